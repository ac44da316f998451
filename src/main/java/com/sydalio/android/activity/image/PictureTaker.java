package com.sydalio.android.activity.image;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.AppActivity;

import java.io.File;

/**
 * Takes a picture with the camera or picks one from the device's pictures (PickImageActivity), lets
 * the user crop it in CropActivity, and hands the cropped file's path to afterCropPic.
 */
public class PictureTaker extends AppActivity {

    public static final int REQUEST_CAPTURE = 0x201;
    /** ActivityBridge starts every screen with request code 1. */
    public static final int REQUEST_PICK = 1;
    public static final int REQUEST_CROP = 0x203;

    /**
     * Where the camera writes the picture: a new entry in the media store.
     */
    Uri captureUri;

    public void doImageCapture() {
        captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public void doImagePick() {
        ActivityBridge.gotoPickPicture(this);
    }

    /**
     * Receives the path of the cropped picture.
     */
    public void afterCropPic(String path) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAPTURE) {
            crop(captureUri);
        } else if (requestCode == REQUEST_PICK && data != null) {
            crop(data.getData());
        } else if (requestCode == REQUEST_CROP && data != null) {
            afterCropPic(data.getStringExtra("path"));
        }
    }

    /**
     * CropActivity reads the picture's rotation from the Uri's path, so a media store entry is
     * handed on as its file where the store names one.
     */
    void crop(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                uri = Uri.fromFile(new File(cursor.getString(0)));
            }
            cursor.close();
        }
        Intent intent = new Intent(this, CropActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP);
    }
}
