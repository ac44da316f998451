/*
 * Shows a row of circular dots, one per ViewPager page, with the current page's dot selected.
 * setViewPager registers a page-change listener and rebuilds the dots from the pager's adapter.
 * That listener maps each pager position to a dot index, deselects the dot stored in curPosition
 * and selects the new one. A SimpleRecyclePagerAdapter gets two fewer dots than it has items, and
 * its positions are shifted back by one and clamped. With one page or none, no dots are built.
 */
package com.lzx.applib.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lzx.applib.R;
import com.lzx.applib.adapter.SimpleRecyclePagerAdapter;
import com.lzx.applib.utils.DpSpDip2Px;
import com.lzx.applib.widget.ShapeTextView;

public class DotPagerIndicator extends LinearLayout implements IViewPagerIndicator {

    public static final String TAG = "DotPagerIndicator";
    private ViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * One entry per dot, in the same order as the child views; the index is a dot index, not a
     * pager position.
     */
    private View[] views;
    /**
     * Dot index that is selected now; the next page change deselects this index first.
     */
    private int curPosition = 0;


    int dotSelectedRes;
    int dotUnselectedRes;
    /**
     * Dot width and height in pixels; defaults to 8dp converted by DpSpDip2Px.
     */
    int dotSize;
    int dotSpace;


    /**
     * With no attributes, dot size, spacing and colours take their defaults.
     */
    public DotPagerIndicator(Context context) {
        this(context, null);
    }

    public DotPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotPagerIndicator);
        dotSelectedRes = ta.getResourceId(R.styleable.DotPagerIndicator_dotSelectedRes, android.R.color.holo_green_light);
        dotUnselectedRes = ta.getResourceId(R.styleable.DotPagerIndicator_dotUnselectedRes, android.R.color.darker_gray);
        dotSize = ta.getDimensionPixelOffset(R.styleable.DotPagerIndicator_dotSize, DpSpDip2Px.getInstance().dip2px(8));
        // When no spacing is given, the gap between dots defaults to the dot size.
        dotSpace = ta.getDimensionPixelOffset(R.styleable.DotPagerIndicator_dotSpace, dotSize);
        ta.recycle();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Removes the listener from the previous pager so its page changes stop moving these dots.
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        init();
    }

    private void init() {
        // 1 的时候 不开启 这个滑动
        removeAllViews();
        // Resetting to 0 keeps the first deselect in the listener on a valid index of the new
        // array.
        curPosition = 0;
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            adapter = viewPager.getAdapter();
            // A SimpleRecyclePagerAdapter gets two fewer dots than its count, for example 5 items
            // give 3 dots.
            int count = adapter.getCount() - (adapter instanceof SimpleRecyclePagerAdapter ? 2 : 0);
            views = new View[count];
            // add image to container
            for (int i = 0; i < count; i++) {
                View img = genImageView();
                addView(img);
                views[i] = img;
            }
            // Syncs the dots with the pager's current item right away instead of waiting for the
            // first swipe.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    public View genImageView() {
        int widthHeight = dotSize;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthHeight, widthHeight);
        // Half the spacing goes on each side, so neighbouring dots end up dotSpace apart; for
        // example 16px spacing gives an 8px margin on each side.
        params.setMargins(dotSpace / 2, 0, dotSpace / 2, 0);

        ShapeTextView img = new ShapeTextView(getContext());
        // Turns the colour resource ids into colour values, one for the unselected field and one
        // for the selected field.
        img.solidColor = getResources().getColor(dotUnselectedRes);
        img.solidSelectedColor = getResources().getColor(dotSelectedRes);
        img.setLayoutParams(params);
        img.setCircle();
        img.setSelected(false);
        return img;
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            int realPosition = position;
            if (adapter instanceof SimpleRecyclePagerAdapter) {
                // Shifts back by one and clamps to the dot range; with 5 items and 3 dots,
                // positions 1, 2 and 3 give dots 0, 1 and 2, while 0 clamps to 0 and 4 clamps to
                // 2.
                realPosition = Math.min(adapter.getCount() - 3, Math.max(0, position - 1));
            }
            // The old dot is deselected before the new one is selected, so when both indexes are
            // the same the dot stays selected.
            onPageUnselected(curPosition);
            DotPagerIndicator.this.onPageSelected(realPosition);
        }
    };

    /**
     * Requires the dots to be built and the index to be inside views.
     */
    public void onPageUnselected(int position) {
        views[position].setSelected(false);
    }

    public void onPageSelected(int position) {
        views[position].setSelected(true);
        this.curPosition = position;
    }
}
