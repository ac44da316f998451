package com.sydalio.android.activity.image;

import android.graphics.Bitmap;

import com.lzx.applib.utils.BitmapUtil;

/**
 * Writes the loaded bitmap to the listener's file on ThreadExecutor's single thread.
 */
class PicturesFragment$1$1 implements Runnable {
    final PicturesFragment$1 parent;

    PicturesFragment$1$1(PicturesFragment$1 listener, Bitmap bitmap) {
        parent = listener;
        bmp = bitmap;
    }

    final Bitmap bmp;

    public void run() {
        BitmapUtil.storeBitmap(bmp, parent.file);
    }
}
