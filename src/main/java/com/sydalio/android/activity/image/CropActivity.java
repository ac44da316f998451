/*
 * Shows the image whose URI arrives as intent data and lets ImageViewAttacher transform it under a
 * dimmed overlay with a clear circle. The overlay is built once the views are laid out, from the
 * image view's size and a dimension margin. The top bar's right button snapshots the container's
 * drawing cache on the calling thread. That snapshot is squared and written to crop.jpg in the
 * app's picture cache folder on an IO thread. The file path is then returned under "path" with
 * RESULT_OK, or a null path if writing failed. sourceBmp is owned here and recycled on destroy or
 * when inverse replaces it.
 */
package com.sydalio.android.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.lzx.applib.base.BaseApplication;
import com.lzx.applib.utils.BitmapUtil;
import com.lzx.applib.widget.TopBar;
import com.lzx.applib.widget.image.imageview_attacher.ImageViewAttacher;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registered as a global layout listener on the cover view so the overlay is sized from real view
 * dimensions rather than the zero sizes seen in onCreate.
 */
public class CropActivity extends AppActivity implements ViewTreeObserver.OnGlobalLayoutListener {
	protected int layoutId = R.layout.activity_icon_crop;
	private TopBar mTopBar;
	private View container;
	private ImageView img;
	private ImageView cover;
	private int imgWidth;
	private int imgHeight;
	/**
	 * Radius of the clear circle in full-size pixels: half the image width minus the
	 * crop_circle_margin dimension.
	 */
	private int circleRadius;
	private Bitmap sourceBmp;
	private ImageViewAttacher attacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		initTopBar();
		initView();
	}

	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar);
		mTopBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crop();
			}
		});
	}

	protected void initView() {
		container = findViewById(R.id.container);
		img = (ImageView) findViewById(R.id.img);
		cover = (ImageView) findViewById(R.id.cover);
		Uri uri = getIntent().getData();
		// The degree read from the file path is applied through the attacher before display, and
		// the image starts at 1.5 scale.
		int degree = BitmapUtil.readPictureDegree(uri.getPath());
		sourceBmp = BitmapUtil.readBitmap(this, uri);
		img.setImageBitmap(sourceBmp);
		attacher = new ImageViewAttacher(img, true);
		attacher.rotate(degree);
		attacher.setScale(1.5f);
		cover.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void rotate(View view) {
		attacher.rotate(90);
	}

	public void inverse(View view) {
		// The old bitmap is recycled only after the view has been given the new one, so the view
		// is never left drawing a recycled bitmap.
		Bitmap temp = sourceBmp;
		sourceBmp = BitmapUtil.inverse(temp);
		img.setImageBitmap(sourceBmp);
		temp.recycle();
		if (img.getRotation() % 180 != 0) {
			rotate(null);
			rotate(null);
		}
	}

	public void crop() {
		Observable<Bitmap> observable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
			@Override
			public void call(Subscriber<? super Bitmap> subscriber) {
				// Destroying the old cache first makes getDrawingCache rebuild it, so the snapshot
				// shows the current pan, zoom and rotation instead of an earlier frame.
				container.destroyDrawingCache();
				container.setDrawingCacheEnabled(true);
				Bitmap bmp = container.getDrawingCache();
				subscriber.onNext(bmp);
			}
		});
		// The OnSubscribe runs on whichever thread calls crop; only the squaring and the file
		// write move to the IO scheduler.
		observable.observeOn(Schedulers.io()).map(new Func1<Bitmap, String>() {
			@Override
			public String call(Bitmap bitmap) {
				Bitmap bmp = BitmapUtil.getSquareIcon(bitmap);
				String path = BaseApplication.PicCacheFolder + "/crop.jpg";
				boolean store = BitmapUtil.storeBitmap(bmp, new File(path));
				// A failed write yields a null path, which is still delivered to the caller with
				// RESULT_OK.
				if (!store)
					path = null;
				return path;
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String result) {
				Intent data = new Intent();
				data.putExtra("path", result);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sourceBmp != null)
			sourceBmp.recycle();
	}

	public Bitmap getCoverBmp() {
		// The cover is drawn at half size; with a 1080 by 1440 view and a circle radius of 500,
		// the bitmap is 540 by 720, and the hole has radius (500+1)/2 = 250 at 270, 360.
		int scale = 2;
		Bitmap bmp = Bitmap.createBitmap(imgWidth / scale, imgHeight / scale, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// Alpha 127 paints a roughly half-transparent black veil; the CLEAR paint then punches a
		// fully transparent disc through it.
		canvas.drawARGB(127, 0, 0, 0);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawCircle(imgWidth / scale / 2, imgHeight / scale / 2, (circleRadius + 1) / scale, paint);
		return bmp;
	}

	@Override
	public void onGlobalLayout() {
		imgWidth = img.getWidth();
		imgHeight = img.getHeight();
		calRadius();
		cover.setImageBitmap(getCoverBmp());
	}

	private void calRadius() {
		// Example: a 1080 pixel wide image with a 40 pixel margin gives a radius of 540 - 40 =
		// 500.
		circleRadius = imgWidth / 2 - getResources().getDimensionPixelSize(R.dimen.crop_circle_margin);
	}
}
