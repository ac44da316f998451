/*
 * Top bar made by inflating widget_topbar into itself: a title, a left and a right area each
 * holding an image and a text, and a divider. The constructor inflates first so the child
 * references exist, then applies the XML attributes. Afterwards, chainable setters change text,
 * images, listeners and visibility.
 */
package com.lzx.applib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzx.applib.R;

/**
 * 顶部通用栏
 */
public class TopBar extends LinearLayout {

    TextView title;
    ImageView leftImg, rightImg;
    View leftLayout, rightLayout;
    TextView leftText, rightText;
    View divider;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        findView();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        initView(array);
        array.recycle();
    }

    private void findView() {
        // With attachToRoot set to true the returned root is this bar itself, so the lookups
        // search its inflated children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_topbar, this, true);
        title = (TextView) root.findViewById(R.id.title);
        leftLayout = root.findViewById(R.id.left_layout);
        leftText = (TextView) root.findViewById(R.id.left_text);
        leftImg = (ImageView) root.findViewById(R.id.left_img);
        rightLayout = root.findViewById(R.id.right_layout);
        rightText = (TextView) root.findViewById(R.id.right_text);
        rightImg = (ImageView) root.findViewById(R.id.right_img);
        divider = root.findViewById(R.id.divider);
    }

    private void initView(TypedArray array) {
        // 左侧
        int leftImgId = array.getResourceId(R.styleable.TopBar_leftImageRes, 0);
        int leftStrId = array.getResourceId(R.styleable.TopBar_leftTextRes, 0);
        if (leftImgId != 0) {
            leftImg.setImageResource(leftImgId);
        }
        if (leftStrId != 0) {
            leftText.setText(leftStrId);
        }
        // Any left image or text makes a left click finish the hosting screen; the context must be
        // an Activity for the cast in onClick.
        if (leftImgId != 0 || leftStrId != 0) {
            setLeftOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
        }
        // 右侧
        int rightImgId = array.getResourceId(R.styleable.TopBar_rightImageRes, 0);
        int rightStrId = array.getResourceId(R.styleable.TopBar_rightTextRes, 0);
        if (rightImgId != 0) {
            rightImg.setImageResource(rightImgId);
        }
        if (rightStrId != 0) {
            rightText.setText(rightStrId);
        }
        // 标题
        int titleStrId = array.getResourceId(R.styleable.TopBar_titleRes, 0);
        int titleColor = array.getColor(R.styleable.TopBar_titleTextColor, Color.BLACK);
        // Defaults to 24 px, and is applied only together with a title resource, so a title set
        // later through setTitle keeps the TextView's own size.
        int titleSize = array.getDimensionPixelSize(R.styleable.TopBar_titleTextSize, 24); // 默认为 24px
        title.setTextColor(titleColor);
        if (titleStrId != 0) {
            title.setText(titleStrId);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // 是否显示divider
        boolean showDivider = array.getBoolean(R.styleable.TopBar_showDivider, true);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /******************** 标题 ***********************/
    public TopBar setTitle(String titleStr) {
        title.setText(titleStr);
        return this;
    }

    public TopBar setTitle(int titleRes) {
        return setTitle(getResources().getString(titleRes));
    }

    /******************** 左边 ***********************/
    public TopBar setLeftImage(int leftImg) {
        this.leftImg.setImageResource(leftImg);
        this.leftLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public TopBar setLeftText(int resId) {
        return setLeftText(getResources().getString(resId));
    }

    public TopBar setLeftText(String text) {
        this.leftText.setText(text);
        this.leftLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * A null listener hides the left area, while a non-null one leaves its visibility as it is,
     * unlike setRightOnClickListener.
     */
    public TopBar setLeftOnClickListener(OnClickListener clickListener) {
        leftLayout.setOnClickListener(clickListener);
        if (clickListener == null) {
            leftLayout.setVisibility(View.GONE);
        }
        return this;
    }

    /******************** 右边 ***********************/
    public TopBar setRightImage(int rightImg) {
        this.rightImg.setImageResource(rightImg);
        this.rightLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public TopBar setRightText(int resId) {
        return setRightText(getResources().getString(resId));
    }

    public TopBar setRightText(String text) {
        this.rightText.setText(text);
        this.rightLayout.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Visibility follows the listener: shown when one is given, hidden for null.
     */
    public TopBar setRightOnClickListener(OnClickListener clickListener) {
        rightLayout.setOnClickListener(clickListener);
        if (clickListener == null) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

}
