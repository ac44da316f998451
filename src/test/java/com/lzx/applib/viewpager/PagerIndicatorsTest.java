/*
 * Runs a ViewPager inside a real activity layout with a dot or tab indicator above it, and checks
 * how each indicator follows and drives the pager. setUp builds a fresh activity and pager for
 * each test. show places the indicator over the pager and calls idle, which advances the main
 * looper in 100 ms steps while drawing, so smooth scrolls and the banner's timer finish. The
 * banner test uses the recycling adapter, whose extra edge pages let the pager wrap around. The
 * tab tests use a bare titled adapter and drive clicks, page-scroll callbacks and finger drags.
 */
package com.lzx.applib.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzx.applib.adapter.SimplePagerAdapter;
import com.lzx.applib.adapter.SimpleRecyclePagerAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.base.BaseApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pagers with their indicators, as the banner, the welcome pages and the tabbed screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PagerIndicatorsTest {

    private Activity activity;
    private ViewPager pager;

    static class TextHolder extends SimpleViewHolder<String> {
        TextHolder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        @Override
        public void init(String data, int position) {
            ((TextView) itemView).setText(data);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
    }

    private void show(View indicator) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The indicator gets a 400×40 strip above a 400×300 pager, which sets the widths that tab
        // sizes and touch positions depend on.
        layout.addView(indicator, new LinearLayout.LayoutParams(400, 40));
        layout.addView(pager, new LinearLayout.LayoutParams(400, 300));
        activity.setContentView(layout);
        idle(0);
    }

    /** Lets the time pass, drawing a frame every 100 ms, so smooth scrolls run to their end. */
    private void idle(long ms) {
        // Drawing the decor view into this throwaway bitmap runs the draw pass that a screen on a
        // device would get each frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        for (long t = 0; t <= ms; t += 100) {
            // Each step advances at most 100 ms. With ms = 0 the loop runs once and advances
            // nothing, and 250 ms is taken as 100, 100 and 50.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
            activity.getWindow().getDecorView().draw(canvas);
        }
        // The final idle runs any task that became due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int selectedDot(DotPagerIndicator dots) {
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).isSelected()) {
                // The assertion fails as soon as a second dot is selected, so the helper returns
                // the single selected index, or -1 when no dot is.
                assertEquals("one dot selected", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /** Plain pages titled tab0, tab1, ... */
    private static PagerAdapter titled(final int count) {
        // Each page is a blank View added to the container and returned as its own key, which is
        // why isViewFromObject compares identity.
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    private static String text(Object page) {
        return ((TextView) page).getText().toString();
    }

    @Test
    public void bannerWrapsAroundAndAdvancesOnItsOwn() {
        DotPagerIndicator dots = new DotPagerIndicator(activity, Robolectric.buildAttributeSet().build());
        show(dots);
        SimpleRecyclePagerAdapter<String, TextHolder> adapter = new SimpleRecyclePagerAdapter<String, TextHolder>(pager, Arrays.asList("a", "b", "c")) {
            @Override
            public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TextHolder(parent);
            }
        };
        // The 3000 ms period matches the 3000 ms idles below, so each idle of that length should
        // bring one advance.
        adapter.autoRecycler(3000);
        pager.setAdapter(adapter);
        dots.setViewPager(pager);
        pager.setCurrentItem(1);
        idle(0);
        // Three items give five pages. Pages 1 to 3 hold a, b and c, page 0 repeats c and page 4
        // repeats a, as the next two lines check.
        assertEquals(5, adapter.getCount());
        assertEquals("c", text(adapter.instantiateItem(pager, 0)));
        assertEquals("a", text(adapter.instantiateItem(pager, 4)));
        assertEquals(3, dots.getChildCount());
        // Page 1 is item a, so dot 0 is the selected one.
        assertEquals(0, selectedDot(dots));

        // Jumping to edge page 0, the copy of c, is expected to land on real page 3 with dot 2;
        // edge page 4, the copy of a, lands on page 1.
        pager.setCurrentItem(0, false);
        idle(0);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(2, selectedDot(dots));

        pager.setCurrentItem(4, false);
        idle(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, selectedDot(dots));

        // After 3000 ms the banner moves from page 1 to 2, which selects dot 1. The next 6000 ms
        // bring two moves, 2→3 and then 3→4, and the copy at page 4 sends the pager back to page
        // 1.
        idle(3000);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, selectedDot(dots));
        idle(6000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, selectedDot(dots));
    }

    @Test
    public void plainPagesShowTheirItemsWithADotEach() {
        DotPagerIndicator dots = new DotPagerIndicator(activity, Robolectric.buildAttributeSet().build());
        show(dots);
        List<String> data = Arrays.asList("a", "b");
        pager.setAdapter(new SimplePagerAdapter<String, TextHolder>(activity, data) {
            @Override
            public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TextHolder(parent);
            }
        });
        dots.setViewPager(pager);
        // Building page 1 directly yields the holder's view showing "b", and there is one dot for
        // each data item.
        assertEquals("b", text(pager.getAdapter().instantiateItem(pager, 1)));
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        idle(0);
        assertEquals(1, selectedDot(dots));
    }

    @Test
    public void tabsFollowThePagerAndMoveIt() {
        // Red marks the selected tab and blue the others, and three tabs are visible at a time.
        ViewPagerIndicator tabs = new ViewPagerIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.lzx.applib.R.attr.textSelectedColor, "#ff0000")
                .addAttribute(com.lzx.applib.R.attr.textUnselectedColor, "#0000ff")
                .addAttribute(com.lzx.applib.R.attr.tabVisibleCount, "3").build());
        // This tab bar gets an opaque background, whereas the last test leaves its bar without
        // one.
        tabs.setBackgroundColor(Color.WHITE);
        show(tabs);
        pager.setAdapter(titled(3));
        tabs.setViewPager(pager);
        idle(0);
        // Drawing the tab strip by itself into a canvas of its own 400×40 size.
        tabs.draw(new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(3, tabs.getChildCount());
        TextView tab0 = (TextView) tabs.getChildAt(0);
        TextView tab2 = (TextView) tabs.getChildAt(2);
        assertEquals("tab2", tab2.getText().toString());
        // 0xffff0000 is the red given as textSelectedColor, so tab 0 starts as the selected tab.
        assertEquals(0xffff0000, tab0.getCurrentTextColor());

        // Clicking tab 2 is expected to move the pager there, and the 1000 ms idle lets the smooth
        // scroll end before the checks.
        tab2.performClick();
        idle(1000);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab2.isSelected());
        assertEquals(0xffff0000, tab2.getCurrentTextColor());
        assertEquals(0xff0000ff, tab0.getCurrentTextColor());

        // At offset 0.5 between pages 0 and 1, both tabs show 0xff800080: the red and blue
        // channels each land halfway, at about 0x80.
        tabs.onPageScrolled(0, 0.5f, 0);
        assertEquals(0xff800080, tab0.getCurrentTextColor());
        assertEquals(0xff800080, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void dotsMadeInCodeMarkTheShownPageAndFollowAShorterAdapter() {
        // Built with the context-only constructor, with no attribute set.
        DotPagerIndicator dots = new DotPagerIndicator(activity);
        show(dots);
        pager.setAdapter(titled(3));
        // The current item is set before setViewPager, so the dots must read the pager's existing
        // position and mark dot 2.
        pager.setCurrentItem(2);
        dots.setViewPager(pager);
        assertEquals(3, dots.getChildCount());
        assertEquals(2, selectedDot(dots));

        // Binding again to a two-page adapter is expected to drop the third dot.
        pager.setAdapter(titled(2));
        dots.setViewPager(pager);
        pager.setCurrentItem(1);
        idle(0);
        assertEquals(2, dots.getChildCount());
        assertEquals(1, selectedDot(dots));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // One pointer at (x, 20), inside the 40 px height of the indicator, with both the down
        // time and the event time set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
    }

    @Test
    public void tabsWithoutBackgroundShowAndScrollWithTheFinger() {
        ViewPagerIndicator tabs = new ViewPagerIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.lzx.applib.R.attr.tabVisibleCount, "3").build());
        show(tabs);
        pager.setAdapter(titled(6));
        tabs.setViewPager(pager);
        idle(0);
        assertEquals(6, tabs.getChildCount());

        // The finger goes down at x = 300 and moves left twice by 50, a 100 px drag, which is
        // expected to leave the strip scrolled 100 px once idle(1000) lets any settling end.
        touch(tabs, MotionEvent.ACTION_DOWN, 300);
        touch(tabs, MotionEvent.ACTION_MOVE, 250);
        touch(tabs, MotionEvent.ACTION_MOVE, 200);
        idle(1000);
        assertEquals(100, tabs.getScrollX());
    }
}
