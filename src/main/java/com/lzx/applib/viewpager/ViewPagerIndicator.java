/*
 * Draws a horizontally scrolling strip of text tabs, one per ViewPager page and titled from
 * getPageTitle, with a filled bar under the current tab. The tabs are built on the first onDraw
 * that finds a pager with an adapter, because their widths come from the view width divided by the
 * visible tab count. As the pager moves, onPageScrolled calls scroll(), which moves the bar,
 * blends the text colours of the two tabs involved, resizes the bar when autoLineWidth is on, and
 * scrolls the strip to keep the current tab centred. Clicking a tab jumps the pager, and
 * changeByClick mutes intermediate scroll callbacks until the pager goes idle. Drags and flings on
 * the strip scroll it through a GestureDetector and a Scroller.
 */
package com.lzx.applib.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lzx.applib.R;
import com.lzx.applib.utils.DpSpDip2Px;
import com.lzx.applib.utils.LinearGradientUtil;
import com.lzx.applib.utils.LogUtil;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "ViewPagerIndicator";
    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 路径
     */
    private Path mPath;
    /**
     * tab数量
     */
    private static final int DEFAULT_TAB_COUNT = 4;
    /**
     * 滚动的偏移量
     */
    private float mTranslationX;
    /**
     * 第一个Tab的偏移量
     */
    private int mInitTranslationX;
    /**
     * Fixed bar width in pixels; zero or less makes the bar as wide as a tab.
     */
    private float mLineWidth;
    /**
     * When on, the bar width follows the width of the title text and is interpolated between tabs
     * in setLineWidth.
     */
    private boolean autoLineWidth = false;
    /**
     * Lower bound for the auto width; the default of -1 never beats a measured text width, which
     * is at least 0.
     */
    private int minLineWidth = -1;
    /**
     * 设置可见的tab数量
     */
    private int mTabVisibleCount = DEFAULT_TAB_COUNT;
    /**
     * Bar thickness; the path runs from y=0 up to -mLineHeight.
     */
    private float mLineHeight;
    /**
     * setTextColor asks it for the current tab with 1 - offset and for the next tab with offset,
     * so the two tabs trade colours as offset goes from 0 to 1.
     */
    private LinearGradientUtil linearGradientUtil;
    private int COLOR_TEXT_SELECTED = 0xffff0000;
    private int COLOR_TEXT_NORMAL = 0xff000000;
    private int TEXT_SIZE = 16;
    private int COLOR_LINE = 0xffff0000;
    ViewPager mViewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.d(TAG, "ViewPagerIndicator");
        setOrientation(LinearLayout.HORIZONTAL);
        // Tabs are built in onDraw, which a LinearLayout with no background would skip.
        setWillNotDraw(false);

        mScroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        // Height defaults to 10px when the attribute is missing.
        float lineHeight = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_lineHeight, 10);
        float lineWidth = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_lineWidth, 0);
        float textSize = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_textSize, TEXT_SIZE);
        int textSelectedColor = ta.getColor(R.styleable.ViewPagerIndicator_textSelectedColor, COLOR_TEXT_SELECTED);
        // Line colour falls back to the selected text colour.
        int lineColor = ta.getColor(R.styleable.ViewPagerIndicator_lineColor, textSelectedColor);
        int textNormalColor = ta.getColor(R.styleable.ViewPagerIndicator_textUnselectedColor, COLOR_TEXT_NORMAL);
        int visibleCount = ta.getInt(R.styleable.ViewPagerIndicator_tabVisibleCount, DEFAULT_TAB_COUNT);
        boolean autoLineWidth = ta.getBoolean(R.styleable.ViewPagerIndicator_autoLineWidth, false);
        minLineWidth = ta.getDimensionPixelSize(R.styleable.ViewPagerIndicator_minLineWidth, -1);
        ta.recycle();

        mTabVisibleCount = visibleCount;
        this.COLOR_TEXT_NORMAL = textNormalColor;
        this.COLOR_TEXT_SELECTED = textSelectedColor;
        this.COLOR_LINE = lineColor;
        // The size attribute is read in pixels and converted back to sp, because
        // TextView.setTextSize(float) takes sp.
        this.TEXT_SIZE = DpSpDip2Px.getInstance().px2sp(textSize);
        this.mLineHeight = lineHeight;
        this.mLineWidth = lineWidth;
        this.autoLineWidth = autoLineWidth;
        // 初始化画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(COLOR_LINE );
        mPaint.setStyle(Paint.Style.FILL);
        // Rounds the bar's corners with a 3px radius.
        mPaint.setPathEffect(new CornerPathEffect(3));
        linearGradientUtil = new LinearGradientUtil(COLOR_TEXT_NORMAL, COLOR_TEXT_SELECTED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtil.d(TAG, "onSizeChanged() called with: w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");

        // 初始时的偏移量
        mInitTranslationX = 0;
        // The bar depends on the tab width, which depends on the new view width, so the path is
        // rebuilt.
        resetPath();
    }

    /**
     * Builds the bar as a rectangle in tab-local coordinates, centred in one tab: with a 200px tab
     * and a 120px bar, dW is 80, so the bar spans x from 40 to 160 and dispatchDraw moves it into
     * place.
     */
    private void resetPath() {
        if (mPath == null)
            mPath = new Path();
        else
            mPath.reset();
        float tabWidth = getTabWidth();
        float lineWidth = getLineWidth();
        float dW = (tabWidth - lineWidth);
        mPath.moveTo(dW / 2, 0);
        mPath.lineTo(tabWidth - dW / 2, 0);
        mPath.lineTo(tabWidth - dW / 2, -mLineHeight);
        mPath.lineTo(dW / 2, -mLineHeight);
        mPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.d(TAG, "onDraw");
        if (!init)
            init();
        super.onDraw(canvas);
    }

    /**
     * Becomes true on the first successful init and stays true, so a later setViewPager or adapter
     * change rebuilds no tabs unless init() is called directly.
     */
    boolean init = false;

    public void init() {
        LogUtil.d(TAG, "init1");
        // Returns with init still false, so the next onDraw tries again.
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        LogUtil.d(TAG, "init2");
        init = true;
        initTitleView();
        highLightTextView(mViewPager.getCurrentItem());
        // Puts the bar and the strip scroll on the current page with zero offset.
        scroll(mViewPager.getCurrentItem(), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        LogUtil.d(TAG, "dispatchDraw");
        canvas.save();
        // 画笔平移到正确的位置

        canvas.translate(mInitTranslationX + mTranslationX, getHeight() + 1);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();

        // The bar is painted before the children, so the tab text draws on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * Only registers this listener; the tabs are built by onDraw while init is still false.
     */
    public void setViewPager(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置title的内容
     */
    public void initTitleView() {
        LogUtil.d(TAG, "initTitleView", mViewPager.getAdapter().getCount());
        removeAllViews();
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            String title = mViewPager.getAdapter().getPageTitle(i).toString();
            LogUtil.d(TAG, "initTitleView", title);
            TextView tv = genTextView();
            tv.setText(title);
            addView(tv);
        }
        // Runs after the loop because setItemClick attaches listeners to the children that exist
        // at that moment.
        setItemClick();
    }

    private TextView genTextView() {
        TextView tv = new TextView(getContext());
// 设置布局参数.
        LayoutParams lp = new LayoutParams(
                0, LayoutParams.MATCH_PARENT);
        // Each tab is exactly one tab width wide, and the padding is 1/16 of it on each side, for
        // example 12px for a 200px tab (integer division).
        lp.width = (int) getTabWidth();
        tv.setPadding(lp.width / 16, 0, lp.width / 16, 0);
        tv.setLayoutParams(lp);
        tv.setTextColor(COLOR_TEXT_NORMAL);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TEXT_SIZE);
        tv.setSingleLine();
        // A marquee only runs on a selected TextView, which is why highLightTextView and
        // resetTextViewColor also switch setSelected.
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setLayoutParams(lp);
        return tv;
    }

    private void setItemClick() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {//为每个Tab设置点击事件
                @Override
                public void onClick(View view) {
                    // change by click
                    // Tapping the current tab starts no page scroll, so nothing would clear the flag.
                    changeByClick = index != mViewPager.getCurrentItem();
                    // Moves the bar to the tapped tab at once, before the pager finishes its
                    // animated change.
                    scroll(index, 0);
                    mViewPager.setCurrentItem(index, true);
                    LogUtil.d(TAG, view.getWidth(), view.getHeight(), ((TextView) view).getText());
                }
            });
        }
    }

    /**
     * Measures the tab's title with that tab's own Paint and raises the result to at least
     * minLineWidth.
     */
    private float getItemLineWidth(int curItem) {
        TextView curChild = (TextView) getChildAt(curItem);
        float width = curChild.getPaint().measureText(curChild.getText().toString());
        return Math.max(minLineWidth, width);

    }

    /**
     * 重置颜色
     */
    private void resetTextViewColor() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {//重置颜色
                ((TextView) view).setTextColor(COLOR_TEXT_NORMAL);
                ((TextView) view).setSelected(false);
            }
        }
    }

    private void highLightTextView(int pos) {
        View view = getChildAt(pos);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(COLOR_TEXT_SELECTED);
            ((TextView) view).setSelected(true);
        }
    }

    private float getTabWidth() {
        // For example, an 800px wide strip with 4 visible tabs gives 200px per tab.
        return (float) (1.0 * getWidth() / mTabVisibleCount);
    }
    private float getLineWidth() {
        // autoLineWidth wins over a fixed width; otherwise a width of zero or less means the full
        // tab width.
        return autoLineWidth ? currentPathWidth : (mLineWidth <= 0 ? getTabWidth() : mLineWidth);
    }

    /**
     * 设置可见的tab的数量
     *
     * @param count
     */
    public void setVisibleTabCount(int count) {
        // Only stores the count; tabs already built and the bar path keep their widths until they
        // are rebuilt.
        this.mTabVisibleCount = count;
    }

    /**
     * Bar width used when autoLineWidth is on; set by setLineWidth before resetPath reads it.
     */
    float currentPathWidth;

    /**
     * Set when a different tab is clicked; while true, onPageScrolled ignores the pager's scroll
     * steps, and onPageScrollStateChanged clears it when the pager goes idle.
     */
    boolean changeByClick = false;

    /**
     * 根据当前位置和移动的偏移量，设置滚动值
     */
    private void scroll(int position, float offset) {
        // 不断改变偏移量，invalidate
        float tabWidth = getTabWidth();
        // position is the page index and offset the fraction toward the next page. For example,
        // page 1 at offset 0.5 with 200px tabs gives 300px.
        mTranslationX = (position + offset) * tabWidth;
        // 改变Line的显示宽度
        setLineWidth(position, offset);
        setTextColor(position, offset);
        // 容器移动
        float sC = position + offset;
        // The strip scrolls only when there are more pages than visible tabs.
        if (getCount() > mTabVisibleCount) {
            int sx;
            // With 4 visible tabs the threshold is 1.5; position 1 stays at 0, and position 3 with
            // 200px tabs gives (3 - 1.5) * 200 = 300px, which places the tab in the centre.
            if (sC < ((mTabVisibleCount - 1) / 2f))
            {
                sx = 0;
            } else {
                sx =  (int) ((sC - ((mTabVisibleCount - 1) / 2f)) * tabWidth);
            }
            scrollTo(sx, 0);
        }
        invalidate();
    }

    private void setLineWidth(int position, float offset) {
        // The last tab has no next tab to blend toward, so its bar width stays as it was; for
        // example 80px to 120px at offset 0.25 gives 90px.
        if (autoLineWidth && position < getChildCount() - 1) {
            float currentLineWidth = getItemLineWidth(position);
            float nextLineWidth = getItemLineWidth(position + 1);
            float offsetNextWidth = nextLineWidth - currentLineWidth;
            currentPathWidth = currentLineWidth + offsetNextWidth * offset;
            resetPath();
        }
    }

    private void setTextColor(int position, float offset) {
        // As with the bar width, the last tab is left alone because there is no next tab to blend
        // with.
        if (position < getChildCount() - 1) {
            int nextColor = linearGradientUtil.getColor(offset);

            int currentColor = linearGradientUtil.getColor((1 - offset));
            TextView currentTab = (TextView) getChildAt(position);
            currentTab.setTextColor(currentColor);
            TextView nextTab = (TextView) getChildAt(position + 1);
            nextTab.setTextColor(nextColor);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        int min = 0;
        // The largest scroll is the total tab width minus the view width, for example 6 tabs of
        // 200px in 800px give 400; when the tabs fit, max is negative and the result becomes 0.
        int max = (int) (getTabWidth() * getChildCount() - getWidth());
        super.scrollTo(Math.max(Math.min(max, x), min), 0);
    }

    public int getCount() {
        return mViewPager.getAdapter().getCount();
    }
    float downX = 0;

    /**
     * 拦截触摸事件处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        final float x = ev.getX();
        // Fed here as well, so the detector sees ACTION_DOWN even when a tab child goes on to
        // handle the touch.
        gestureDetector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                float move = Math.abs(x - downX);
                // Once the horizontal movement passes the touch slop, the strip takes over the
                // gesture from the tab under the finger, so a drag does not end as a click.
                if (move >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    Scroller mScroller;
    GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returns true so the strip keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a fling runs, each frame takes the next x from the Scroller, and the overridden
        // scrollTo clamps it.
        if (!mScroller.isFinished()) {
            mScroller.computeScrollOffset();
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Clears the click flag and snaps the bar and strip to the page the pager settled on.
            changeByClick = false;
            scroll(mViewPager.getCurrentItem(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.d(TAG, "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
        if (!changeByClick) {
            scroll(position, positionOffset);
        }

    }

    @Override
    public void onPageSelected(int position) {

        //重置颜色
        resetTextViewColor();
        // Resets every tab first so that only the selected page keeps the highlight.
        highLightTextView(position);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // scrollBy goes through the overridden scrollTo, so the drag stays inside the scroll
            // range.
            scrollBy((int) distanceX, 0);
            // The strip follows the finger; a fling still running stops.
            mScroller.forceFinished(true);
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // The velocity is negated because the scroll offset moves opposite to the finger; the
            // Scroller's upper limit is the full tab width, and computeScroll's scrollTo clamps it
            // further.
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, (int) (getTabWidth() * getCount()),
                    0, 0);
            return false;
        }
    }
}
