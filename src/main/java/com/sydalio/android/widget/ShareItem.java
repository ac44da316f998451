/*
 * A share entry made of an icon and a label. The attribute constructor inflates item_share and
 * fills both from XML, using the launcher icon when no icon is given. Only that constructor
 * inflates anything; the one-argument constructor leaves shareIcon and shareText null.
 */
package com.sydalio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydalio.android.R;

public class ShareItem extends LinearLayout {

    ImageView shareIcon;
    TextView shareText;

    public ShareItem(Context context) {
        super(context);
    }

    public ShareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_share, this, true);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        shareText = (TextView) findViewById(R.id.share_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShareItem);
        int icon = a.getResourceId(R.styleable.ShareItem_shareIcon, R.mipmap.ic_launcher);
        // Returns null when the attribute is unset, and the label then shows no text.
        String text = a.getString(R.styleable.ShareItem_shareText);
        a.recycle();

        shareIcon.setImageResource(icon);
        shareText.setText(text);

    }


}
