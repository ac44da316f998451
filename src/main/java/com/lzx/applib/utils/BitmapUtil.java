/*
 * Static helpers that save, load, crop, mirror, scale and encode Android Bitmaps. Loading reads
 * the bounds first and downsamples large images by a power of two, so the longer side lands near
 * 1024 px. The share-thumbnail path shrinks the bitmap and re-encodes it as JPEG at falling
 * quality until it fits a 32 KB limit. Only getShareThumbBitmap recycles a bitmap, and only its
 * own scaled copy.
 */
package com.lzx.applib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	public static final String TAG = BitmapUtil.class.getSimpleName();
	
	/**
	 * Target longest side, in pixels, for share thumbnails; getShareThumbBitmap divides by it.
	 */
	public static final int SHARE_IMAGE_SIZE = 256;
	/**
	 * Byte ceiling for share thumbnails, 32 × 1024.
	 */
	public static final int SHARE_BYTE_LIMIT = 32768;

	/**
	 * A null or empty path only logs; nothing is written and no result is returned.
	 */
	public static void storeBitmap(Bitmap bitmap, String path) {
		if (TextUtils.isEmpty(path)) {
			Log.d(TAG, "StoreBitmap Fail: path is Empty");
		} else {
			storeBitmap(bitmap, new File(path));
		}
	}

	/**
	 * Writes PNG, for which the quality value 90 has no effect. Returns true only if compress and
	 * close finish without an exception; on any exception the file is deleted so no partial image
	 * is left.
	 */
	public static boolean storeBitmap(Bitmap bitmap, File pictureFile) {
		boolean result = false;

		if (pictureFile == null) {
			Log.d(TAG, "Error creating media file, check storage permissions: ");
		} else {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(pictureFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.close();
				result = true;
			} catch (Exception e) {
				pictureFile.delete();
			} finally {
				// Covers the exception path, where the close above was never reached.
				StreamUtil.closeSafely(fos);
			}

		}
		return result;
	}

	/**
	 * 获取正方形图标
	 */
	public static Bitmap getSquareIcon(Bitmap bmp) {
		return getIcon(bmp, false, -1);
	}

	/**
	 * 获取圆形图标
	 */
	public static Bitmap getRoundIcon(Bitmap bmp, int radius) {
		return getIcon(bmp, true, radius);
	}

	/**
	 * Crops the vertical centre into a width×width square. For 100×140, dh = 20, so rows 20 to 120
	 * are used. radius only applies when round is true.
	 */
	private static Bitmap getIcon(Bitmap bmp, boolean round, int radius) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		Bitmap temp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);
		int dh = (height - width) / 2;
		Rect src = new Rect(0, dh, width, height - dh);
		Rect dst = new Rect(0, 0, width, width);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rectF = new RectF(dst);
		// The shape is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the mask
		// is opaque, giving a circle or a full square.
		if (round) {
			canvas.drawCircle(width / 2, width / 2, radius, paint);
		} else {
			canvas.drawRect(rectF, paint);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, src, dst, paint);
		return temp;
	}

	public static Bitmap readBitmapFromFile(Context context, String path) {
		return readBitmap(context, Uri.fromFile(new File(path)));
	}

	public static Bitmap readBitmapFromFile(Context context, File file) {
		return readBitmap(context, Uri.fromFile(file));
	}

	/**
	 * 将 URI 转换为 本地图片
	 */
	public static Bitmap readBitmap(Context context, Uri uri) {
		try {
			Log.v("test", "uri.getPath() : " + uri.getPath());
			InputStream in = context.getContentResolver().openInputStream(uri);

			// 通过这个bitmap获取图片的宽高
			BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
			onlyBoundsOptions.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
			// are decoded.
			BitmapFactory.decodeStream(in, null, onlyBoundsOptions);

			// This stream has already been read, so it is closed and a fresh one is opened for the
			// real decode.
			in.close();
			int initialSize = 1;
			if (onlyBoundsOptions.outHeight > 1024 || onlyBoundsOptions.outWidth > 1024) {
				final int longestSide = Math.max(onlyBoundsOptions.outHeight, onlyBoundsOptions.outWidth);
				// The exponent is log2(longest / 1024), rounded. For a 3000-px side: 1024/3000 ≈
				// 0.341, which gives ≈ 1.55, rounded to 2, so the sample size is 4 and the result
				// is about 750 px. A 1500-px side gives 0.55, rounded to 1, so the sample size is
				// 2.
				initialSize = (int) Math.pow(2, (int) Math.round(Math.log(1024.0 / longestSide) / Math.log(0.5)));
			}

			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

			bitmapOptions.inSampleSize = initialSize;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			in.close();
			return bitmap;
		} catch (FileNotFoundException fnfe) {
			Log.e(TAG, "file " + uri.toString() + " not found");
		} catch (IOException ioe) {
			Log.e(TAG, "file " + uri.getPath() + " not io");
		}
		// Reached when the URI cannot be opened or reading fails, so callers get null.
		return null;
	}

	/**
	 * 左右翻转bmp
	 */
	public static Bitmap inverse(Bitmap bmp) {
		int bmpH = bmp.getHeight();
		int bmpW = bmp.getWidth();

		Bitmap newBmp = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(newBmp);
		Paint p = new Paint();
		Matrix m = new Matrix();
		// Scaling x by -1 about the centre mirrors left to right and keeps the image inside the
		// same bounds.
		m.postScale(-1, 1, bmpW / 2f, bmpH / 2f);
		c.drawBitmap(bmp, m, p);

		return newBmp;
	}

	/**
	 * 解决图片旋转问题
	 * 
	 * @param picPath
	 *            图片路径
	 * @return 图片旋转度数
	 */
	public static int readPictureDegree(String picPath) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(picPath);
			// A missing tag reads as ORIENTATION_NORMAL; flipped and transposed orientations also
			// fall through to 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			// If the file cannot be read, the result is 0, the same as for an upright image.
			e.printStackTrace();
		}

		return degree;
	}

	/**
	 * 缩放图片
	 * 
	 * @param bmp
	 * @param f
	 *            缩放因子（缩小10倍，变为原图1/10就设为10）
	 * @return 缩放后的图片
	 */
	public static Bitmap getScaleBitmap(Bitmap bmp, float f) {
		// Sizes are truncated: 1005×500 with f = 10 gives 100×50. A value of f below 1 enlarges
		// the image.
		Bitmap scaled = Bitmap.createBitmap((int) (bmp.getWidth() / f), (int) (bmp.getHeight() / f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaled);
		// Scaling the canvas fits the whole source into the smaller bitmap.
		canvas.scale(1.0f / f, 1.0f / f);
		canvas.drawBitmap(bmp, 0, 0, new Paint());
		return scaled;
	}

	/* byte 转 Bitmap */
	public static Bitmap Byte2Bitmap(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/* Bitmap 转 byte，默认质量为80 */
	public static byte[] Bitmap2Bytes(final Bitmap bm) {
		return Bitmap2Bytes(bm, 80);
	}

	/* bitmap转byte数据 */
	public static byte[] Bitmap2Bytes(final Bitmap bm, final int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG keeps no alpha channel.
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}

	/**
	 * 获取限制大小的图片:max=32K
	 */
	public static byte[] getShareThumbBitmap(Bitmap bmp) {
		byte[] result = null;
		if (bmp != null) {
			// A bitmap that already encodes below the limit at quality 80 is returned as these
			// bytes, unscaled.
			result = Bitmap2Bytes(bmp);
			int byteSize = result.length;
			if (byteSize >= SHARE_BYTE_LIMIT) {
				int max = Math.max(bmp.getHeight(), bmp.getWidth());
				// This is integer division before the float conversion. 1000 px gives f = 3 and a
				// 333-px side; a side under 256 px gives f = 1 and keeps its size.
				float f = Math.max(1, max / SHARE_IMAGE_SIZE);
				// RGB_565 drops alpha and uses half the memory of ARGB_8888.
				Bitmap scaled = Bitmap.createBitmap((int) (bmp.getWidth() / f), (int) (bmp.getHeight() / f), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(scaled);
				canvas.scale(1.0f / f, 1.0f / f);
				canvas.drawBitmap(bmp, 0, 0, new Paint());
				int quality = 80;
				// Quality steps down by 10, starting at 80, until the bytes fit within
				// SHARE_BYTE_LIMIT or quality 0 is reached.
				while (true) {
					result = Bitmap2Bytes(scaled, quality);
					// Quality runs 80, 70, … 0, so there are at most nine encodes; the quality-0
					// result is returned even if it is still over the limit.
					if (result.length <= SHARE_BYTE_LIMIT || quality == 0) {
						break;
					}
					quality = quality - 10;
				}
				// Only the scaled copy is recycled; the caller's bmp is left alone.
				scaled.recycle();
			}

		}
		return result;
	}
}
