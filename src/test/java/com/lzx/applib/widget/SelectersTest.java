/*
 * Drives the city picker, the date picker and the drag-to-sort labels directly inside an activity.
 * pick acts as a user turning a wheel: it sets the value and then calls the listener the selecter
 * put on that wheel, because a programmatic NumberPicker.setValue does not notify it. The city
 * tests check that each wheel narrows to the place above it, and that no static reference keeps a
 * selecter alive. The date test checks that the day is kept within the month, and the sort test
 * drags labels with raw touch events.
 */
package com.lzx.applib.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.lzx.applib.base.BaseApplication;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The place and date pickers of the profile screens, and the drag-to-sort labels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SelectersTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the user does: turns the wheel to a value. */
    private static void pick(NumberPicker picker, int value) {
        // The old value is read before setValue so that the listener gets the true old and new
        // pair.
        int old = picker.getValue();
        picker.setValue(value);
        // The shadow exposes the listener the selecter registered, so this runs the selecter's own
        // handling of the change.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void cityPickerNarrowsEachLevelToThePlaceAbove() {
        CitySelecter selecter = new CitySelecter(activity);
        final List<Integer> changes = new ArrayList<>();
        // Records only the new value of each change that the selecter reports to its outer
        // listener.
        selecter.setOnValueChangeListener((picker, oldVal, newVal) -> changes.add(newVal));
        assertEquals("北京市", selecter.provincePicker.getDisplayedValues()[1]);
        // Before any pick, the selected place is an empty string.
        assertEquals("", selecter.getSelectedCity());

        // Province 3 narrows the city wheel to three cities, and city 1 narrows the county wheel
        // to two counties; the three picks show up in the change list in order.
        pick(selecter.provincePicker, 3);
        assertArrayEquals(new String[]{"广州市", "深圳市", "珠海市"}, selecter.cityPicker.getDisplayedValues());
        pick(selecter.cityPicker, 1);
        assertArrayEquals(new String[]{"福田区", "南山区"}, selecter.countyPicker.getDisplayedValues());
        pick(selecter.countyPicker, 1);
        assertEquals("广东省 深圳市 南山区", selecter.getSelectedCity());
        assertEquals(Arrays.asList(3, 1, 1), changes);

        // Going back to province 1 is expected to reset the lower wheels to that province's first
        // city and first county.
        pick(selecter.provincePicker, 1);
        assertEquals("北京市 北京市 东城区", selecter.getSelectedCity());
    }

    @Test
    public void cityListOutlivesNoSelecter() throws Exception {
        // Clearing the static provider by reflection makes this test's selecter load the city list
        // afresh instead of reusing one from an earlier test.
        Field provider = CitySelecter.class.getDeclaredField("provider");
        provider.setAccessible(true);
        provider.set(null, null);
        // The selecter is built on a ContextWrapper and held only through the weak reference, so
        // it can be collected if nothing static holds it or its context.
        WeakReference<CitySelecter> first = new WeakReference<>(new CitySelecter(new ContextWrapper(activity)));
        // System.gc is only a request, so it is repeated up to 20 times until the reference
        // clears.
        for (int i = 0; i < 20 && first.get() != null; i++) {
            System.gc();
        }
        assertNull(first.get());
        // A selecter made after the first one is collected must still get the full province list.
        assertEquals("北京市", new CitySelecter(activity).provincePicker.getDisplayedValues()[1]);
    }

    @Test
    public void dateKeepsTheDayWithinTheMonth() {
        DateSelecter selecter = new DateSelecter(activity);
        final List<String> changes = new ArrayList<>();
        // Months count from 1, so 2 is February, and 2000 is a leap year, which lets the day wheel
        // reach 29.
        selecter.init(2000, 2, 29, (oldDate, newDate) -> changes.add(oldDate + ">" + newDate));
        assertEquals(2016, selecter.yearPicker.getMaxValue());
        assertEquals(29, selecter.dayPicker.getMaxValue());

        // Moving to 2001, not a leap year, pulls the day down to 28; March then allows 31. Each
        // change is reported as old>new in year-month-day form without zero padding.
        pick(selecter.yearPicker, 2001);
        assertEquals("2001-2-28", selecter.getSelectedDay());
        assertEquals(28, selecter.dayPicker.getValue());
        pick(selecter.monthPicker, 3);
        assertEquals(31, selecter.dayPicker.getMaxValue());
        pick(selecter.dayPicker, 31);
        assertEquals(Arrays.asList("2000-2-29>2001-2-28", "2001-2-28>2001-3-28", "2001-3-28>2001-3-31"), changes);
    }

    /** A touch at (x, y) in the view, at the current time. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingALabelToAnotherSlotReordersThem() {
        SortTextViews sort = new SortTextViews(activity);
        sort.setData(Arrays.asList("a", "b", "c", "d"));
        activity.setContentView(sort);
        // Idling lets the layout pass run, so the labels have positions before getPosition and
        // getX are read.
        shadowOf(Looper.getMainLooper()).idle();
        View d = sort.getChildAt(3);
        // getPosition maps a parent point to a slot: 10 px in from d's corner lands in slot 3.
        assertEquals(3, sort.getPosition((int) d.getX() + 10, (int) d.getY() + 10));

        touch(d, MotionEvent.ACTION_DOWN, 10, 10);
        // Offsetting by d's position places the finger at parent point (10, 10) as seen from d's
        // starting corner, which is over slot 0.
        touch(d, MotionEvent.ACTION_MOVE, 10 - d.getX(), 10 - d.getY());
        touch(d, MotionEvent.ACTION_UP, 10, 10);
        // Two seconds let the settle animations finish before the order and positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // d moves to the front and the others shift one slot right, so d rests at (0, 0) and a
        // sits one label width in.
        assertEquals(Arrays.asList("d", "a", "b", "c"), sort.getSortData());
        assertEquals(0f, d.getX(), 0);
        assertEquals(0f, d.getY(), 0);
        View a = sort.getChildAt(0);
        assertEquals(a.getWidth(), a.getX(), 0);

        // A point just past the right edge in the top row is expected to map to slot 1.
        assertEquals(1, sort.getPosition(sort.getWidth() + 10, 10));
        touch(a, MotionEvent.ACTION_DOWN, 10, 10);
        // a starts one width in, so moving three widths left ends past the left edge; the expected
        // order puts a back in slot 0.
        touch(a, MotionEvent.ACTION_MOVE, 10 - 3 * a.getWidth(), 10);
        touch(a, MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("a", "d", "b", "c"), sort.getSortData());
    }
}
