package com.sydalio.android.activity.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sydalio.android.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Load listener for one url. It caches the loaded bitmap into file.
 */
class PicturesFragment$1 extends SimpleImageLoadingListener {
    final ImageView img;
    final String url;
    final File file;
    final PicturesFragment fragment;

    PicturesFragment$1(PicturesFragment picturesFragment, ImageView imageview, String s, File file1) {
        super();
        fragment = picturesFragment;
        img = imageview;
        url = s;
        file = file1;
    }

    public void onLoadingStarted(String s, View view) {
        // Shows a gray placeholder until the bitmap arrives.
        img.setImageResource(R.color.gray_9);
    }

    /**
     * Storing runs off the loader callback's thread through ThreadExecutor.
     */
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // cache the loaded bitmap to disk if it is still shown and not stored yet
        if (fragment.data.contains(url) && !file.exists())
            ThreadExecutor.execute(new PicturesFragment$1$1(this, bitmap));
    }
}
