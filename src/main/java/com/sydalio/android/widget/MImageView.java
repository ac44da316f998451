package com.sydalio.android.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class MImageView extends SimpleDraweeView {
    private static final String TAG = "MImageView";

    public MImageView(Context context) {
        this(context, null);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
    }

    @Override
    public void setImageResource(int resId) {
        // The resource id becomes a URI and is handed to Fresco rather than set directly on the
        // view.
        setImageURI(getResUri(resId));
    }

    public static Uri getHttpUri(String url) {
        return Uri.parse(url);
    }

    public static Uri getResUri(int drawableId) {
        return Uri.parse("res://1/" + drawableId);
    }

    public static Uri getFileUri(String filePath) {
        return Uri.parse("file://" + filePath);
    }

    public static Uri getContentUri(String filePath) {
        return Uri.parse("content://" + filePath);
    }

    public static Uri getAssetUri(String url) {
        return Uri.parse("asset://" + url);
    }

}
