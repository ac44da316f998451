/*
 * Shows a list of strings as tags wrapped into rows: a vertical layout of horizontal rows, each
 * filled left to right until the next tag would overflow the width. setTags only stores the list,
 * clears the built flag and requests a redraw. The rows are built in onDraw, when the width is
 * known. Each tag is a ShapeTextView copied from a template made from this view's own attributes,
 * and padding and spacing come from those attributes too. In justify mode a finished row's spare
 * width is spread over its gaps.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lzx.applib.R;
import com.lzx.applib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签控件
 */
public class TextTagView extends LinearLayout {
    public static final String TAG = "TextTagView";

    public static final int TAG_ALIGN_LEFT = 0; // 靠左对齐，空白部分留在行尾
    public static final int TAG_ALIGN_JUSTIFY = 1; // 两端对齐，空白部分平分到标签间距

    private List<String> tags = new ArrayList<String>();

    /**
     * Cleared by setTags and set by buildView, so rows are rebuilt once per new list rather than
     * on every draw.
     */
    private boolean buildView = false;

    private int tagPaddingLeft;
    private int tagPaddingRight;
    private int tagPaddingTop;
    private int tagPaddingBottom;
    /**
     * Fallback for each side's padding when that side's own attribute is absent.
     */
    private int tagPadding;
    private int tagAlign;
    private int spaceVertical;
    private int spaceHorizontal;

    /**
     * Template whose look every tag copies; it is built from the same attributes as this view.
     */
    ShapeTextView demo;

    public TextTagView(Context context) {
        this(context, null);
    }

    public TextTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.backbtn_normal));
        // Rows are built in onDraw, which a LinearLayout showing no dividers would skip.
        setWillNotDraw(false);
        demo = new ShapeTextView(context, attrs);
        /** 属性配置 **/
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextTagView);
        spaceHorizontal = array.getDimensionPixelOffset(R.styleable.TextTagView_spaceHorizontal, 0);
        spaceVertical = array.getDimensionPixelOffset(R.styleable.TextTagView_spaceVertical, 0);
        tagPadding = array.getDimensionPixelOffset(R.styleable.TextTagView_tagPadding, 0);
        tagPaddingLeft = array.getDimensionPixelOffset(R.styleable.TextTagView_tagPaddingLeft, tagPadding);
        tagPaddingRight = array.getDimensionPixelOffset(R.styleable.TextTagView_tagPaddingRight, tagPadding);
        tagPaddingTop = array.getDimensionPixelOffset(R.styleable.TextTagView_tagPaddingTop, tagPadding);
        tagPaddingBottom = array.getDimensionPixelOffset(R.styleable.TextTagView_tagPaddingBottom, tagPadding);
        tagAlign = array.getInt(R.styleable.TextTagView_tagAlign, TAG_ALIGN_LEFT);
        array.recycle();
        // A nonzero minimum height keeps the view from measuring to zero height before it has any
        // rows.
        setMinimumHeight(1);
    }

    public void setTags(List<String> tags) {
        // Null or empty hides the view and keeps the previous list and rows.
        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // 数据设置
        setVisibility(VISIBLE);
        postInvalidate();
        LogUtil.d(TAG, "setTags");
        this.tags = tags;
        buildView = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.d(TAG, "onDraw");
        super.onDraw(canvas);
        if (!buildView && tags.size() > 0) {
            buildView();
        }
    }

    private void buildView() {
        LogUtil.d(TAG, "buildView");
        removeAllViews();
        LinearLayout tagLinearLayout = null;
        // Rows are as wide as this view. Example with width 500, spacing 10 and tags 200, 200 and
        // 120 wide: the second tag fits (200 + 200 + 10 = 410). The third would need 540, so it
        // starts a new row, leaving the first row 90 px spare.
        int rowWidth = getWidth();
        int usedWidth = 0;

        for (String tag : tags) {
            ShapeTextView tagView = new ShapeTextView(getContext());
            tagView.copy(demo);
            tagView.setText(tag);
            tagView.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom);
            // 加入容器，并设置默认间隔
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagView.setLayoutParams(lp);
            tagView.setOnClickListener(clickListener);

            // AT_MOST caps a tag at the row width; the first tag of each row is placed without the
            // fit check.
            tagView.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.AT_MOST));
            int tagMeasuredWidth = tagView.getMeasuredWidth();

            // 非首个且可以放于当前行
            if (usedWidth != 0 && usedWidth + tagMeasuredWidth + spaceHorizontal <= rowWidth) {
                usedWidth += tagMeasuredWidth + spaceHorizontal;
                lp.setMargins(spaceHorizontal, 0, 0, 0);
                tagLinearLayout.addView(tagView, lp);
            } else {
                // 剩余区域看具体对齐方式
                if (tagLinearLayout != null) {
                    // Only a finished row is aligned here, so the last row stays left-aligned in
                    // either mode.
                    dealWithRemainWidth(rowWidth - usedWidth, tagLinearLayout);
                }
                tagLinearLayout = getTagLayout();

                lp.setMargins(0, 0, 0, 0);
                tagLinearLayout.addView(tagView, lp);
                usedWidth = tagMeasuredWidth;
            }
        }
        buildView = true;
    }

    /**
     * Appends a new horizontal row with spaceVertical below it.
     */
    private LinearLayout getTagLayout() {
        LinearLayout tagLayout = new LinearLayout(getContext());
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, spaceVertical);
        addView(tagLayout, lp);
        return tagLayout;
    }

    /**
     * 对于不足一行的tag，调整间距的处理方式
     */
    private void dealWithRemainWidth(int remainWidth, LinearLayout tagLinearLayout) {
        switch (tagAlign) {
        case TAG_ALIGN_LEFT:
            break;
        case TAG_ALIGN_JUSTIFY:
            int childCount = tagLinearLayout.getChildCount();
            // A single tag has no gap to widen, which also avoids dividing by zero below.
            if (childCount == 1) {
            } else {
                // Spare width is split evenly over the gaps, and the integer remainder stays at
                // the row end. 90 px over one gap adds 90 to the second tag's margin; 91 px over
                // two gaps adds 45 to each.
                int offset = remainWidth / (childCount - 1);
                for (int i = 1; i < tagLinearLayout.getChildCount(); i++) {
                    View childAt = tagLinearLayout.getChildAt(i);
                    LinearLayout.LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
                    lp.leftMargin += offset;
                    childAt.setLayoutParams(lp);
                }
            }
            break;
        }
    }

    /**
     * Given to each tag when rows are built, so a listener set afterwards reaches only tags built
     * later.
     */
    private OnClickListener clickListener;

    /**
     * Overridden so clicks go to the tags; the container itself gets no listener.
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
