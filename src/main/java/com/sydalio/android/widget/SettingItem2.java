/*
 * Same settings row as SettingItem, but it inflates widget_setting_item2 and has no getters for
 * the child views. The constructor inflates the layout, then initView shows each part only when
 * its attribute names a resource. The chainable setters fill a part, make it visible and return
 * this.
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

public class SettingItem2 extends LinearLayout {

    ImageView leftImg, rightImg;
    TextView leftText, rightText;

    public SettingItem2(Context context) {
        this(context, null);
    }

    public SettingItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the view fields that initView needs.
        findView();
        // Reads SettingItem's styleable, so both rows accept the same XML attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        initView(a);
        a.recycle();
    }

    private void findView() {
        // A different layout with the same child ids, so the lookups below match SettingItem's.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_setting_item2, this, true);
        leftImg = (ImageView) view.findViewById(R.id.setting_item_left_icon);
        leftText = (TextView) view.findViewById(R.id.setting_item_left_text);
        rightImg = (ImageView) view.findViewById(R.id.setting_item_right_icon);
        rightText = (TextView) view.findViewById(R.id.setting_item_right_text);
    }

    /**
     * Only turns parts visible; unset parts keep their visibility from the layout.
     */
    private void initView(TypedArray a) {
        {
            // A result of 0 means the attribute is absent, since no valid resource id is 0.
            int resId = a.getResourceId(R.styleable.SettingItem_leftIcon, 0);
            if (resId != 0) {
                leftImg.setImageResource(resId);
                leftImg.setVisibility(VISIBLE);
            }
        }
        {
            int resId = a.getResourceId(R.styleable.SettingItem_leftText, 0);
            if (resId != 0) {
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

    public SettingItem2 setLeftImage(int resId) {
        leftImg.setImageResource(resId);
        leftImg.setVisibility(VISIBLE);
        return this;
    }

    public SettingItem2 setLeftText(int resId) {
        // Turns the id into text and delegates, so the visibility step lives in one place.
        return setLeftText(getResources().getString(resId));
    }

    public SettingItem2 setLeftText(String txt) {
        leftText.setText(txt);
        leftText.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Shows the right icon and returns this for chaining, like the other setters.
     */
    public SettingItem2 seRightImage(int resId) {
        rightImg.setImageResource(resId);
        rightImg.setVisibility(VISIBLE);
        return this;
    }

    public SettingItem2 setRightText(int resId) {
        return setRightText(getResources().getString(resId));
    }

    public SettingItem2 setRightText(String txt) {
        rightText.setText(txt);
        rightText.setVisibility(VISIBLE);
        return this;
    }

}
