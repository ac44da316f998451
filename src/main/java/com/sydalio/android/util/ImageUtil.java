package com.sydalio.android.util;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Shows an image from a url, a file or a drawable in an ImageView. Fresco loads it into a
 * SimpleDraweeView (MImageView); Universal Image Loader loads it into any other ImageView. A null
 * or empty url clears the view.
 */
public class ImageUtil {

    public static void display(ImageView view, String url) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
        } else {
            imageLoader(view).displayImage(url, view);
        }
    }

    public static void displayLocalImage(ImageView view, String filePath) {
        display(view, TextUtils.isEmpty(filePath) ? null : Uri.fromFile(new File(filePath)).toString());
    }

    public static void displayResoureceImage(ImageView view, int resId) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(UriUtil.getUriForResourceId(resId));
        } else {
            view.setImageResource(resId);
        }
    }

    private static synchronized ImageLoader imageLoader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }
}
