/*
 * A settings row with an optional icon and text on each side. The constructor inflates the row
 * layout, then initView shows each part only when its XML attribute names a resource. Chainable
 * setters set a part, make it visible and return this, and getters expose the child views for
 * further changes. findView must run before initView, since initView writes into the views it
 * finds.
 */
package com.sydalio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydalio.android.R;

public class SettingItem extends LinearLayout {

    ImageView leftImg, rightImg;
    TextView leftText, rightText;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before initView, which uses the four view fields.
        findView();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        initView(a);
        a.recycle();
    }

    private void findView() {
        // The row layout attaches to this view, and the children are looked up through the
        // returned root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_setting_item, this, true);
        leftImg = (ImageView) view.findViewById(R.id.setting_item_left_icon);
        leftText = (TextView) view.findViewById(R.id.setting_item_left_text);
        rightImg = (ImageView) view.findViewById(R.id.setting_item_right_icon);
        rightText = (TextView) view.findViewById(R.id.setting_item_right_text);
    }

    /**
     * Only makes parts visible and never hides them, so any part left unset keeps the visibility
     * it has in the layout.
     */
    private void initView(TypedArray a) {
        {
            // 0 marks an absent attribute, because valid resource ids are never 0.
            int resId = a.getResourceId(R.styleable.SettingItem_leftIcon, 0);
            if (resId != 0) {
                leftImg.setImageResource(resId);
                leftImg.setVisibility(VISIBLE);
            }
        }
        {
            int resId = a.getResourceId(R.styleable.SettingItem_leftText, 0);
            if (resId != 0) {
                // The int overload of setText resolves a string resource id.
                leftText.setText(resId);
                leftText.setVisibility(VISIBLE);
            }
        }
        {
            int resId = a.getResourceId(R.styleable.SettingItem_rightIcon, 0);
            if (resId != 0) {
                rightImg.setImageResource(resId);
                rightImg.setVisibility(VISIBLE);
            }
        }
        {
            int resId = a.getResourceId(R.styleable.SettingItem_rightText, 0);
            if (resId != 0) {
                rightText.setText(resId);
                rightText.setVisibility(VISIBLE);
            }
        }
    }

    public SettingItem setLeftImage(int resId) {
        leftImg.setImageResource(resId);
        leftImg.setVisibility(VISIBLE);
        return this;
    }

    public SettingItem setLeftText(int resId) {
        // Resolves the string first and then delegates, so both overloads share the visibility
        // step.
        return setLeftText(getResources().getString(resId));
    }

    public SettingItem setLeftText(String txt) {
        leftText.setText(txt);
        leftText.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Right-side counterpart of setLeftImage; it also returns this for chaining.
     */
    public SettingItem seRightImage(int resId) {
        rightImg.setImageResource(resId);
        rightImg.setVisibility(VISIBLE);
        return this;
    }

    public SettingItem setRightText(int resId) {
        return setRightText(getResources().getString(resId));
    }

    public SettingItem setRightText(String txt) {
        rightText.setText(txt);
        rightText.setVisibility(VISIBLE);
        return this;
    }

    /**
     * The getters return the live child views, so changes made through them show up in the row
     * directly.
     */
    public ImageView getLeftImg() {
        return leftImg;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public TextView getRightText() {
        return rightText;
    }
}
