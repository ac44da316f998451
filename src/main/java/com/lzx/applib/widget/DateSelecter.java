/*
 * Three NumberPickers for year, month and day, where the day range follows the selected year and
 * month. The current values live in three fields; resetYear pushes them into the pickers top-down,
 * and the change listener refills the lower pickers and then reports the old and new dates as
 * "y-m-d" strings. init() replaces the date and the listener together.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateSelecter extends LinearLayout {
    OnDateChangeListener dateChangeListener;
    /**
     * Defaults to 1900-1-1, the lowest date the year picker allows.
     */
    private int currentYear = 1900, currentMonth = 1, currentDay = 1;
    private NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (oldVal != newVal) {
                // Captured before any field changes, so the listener receives the date as it was
                // before this scroll.
                String oldDate = getSelectedDay();
                if (picker == yearPicker) {
                    // Keeps the month and clamps the day for the new year; for example, Feb 29
                    // 2012 changed to 2013 becomes Feb 28.
                    resetMonth(newVal);
                    currentYear = newVal;
                } else if (picker == monthPicker) {
                    // resetDay gets the new month before currentMonth is updated; for example, Jan
                    // 31 2015 changed to February clamps the day to 28.
                    resetDay(currentYear, newVal);
                    currentMonth = newVal;
                } else if (picker == dayPicker) {
                    currentDay = newVal;
                }
                String newDate = getSelectedDay();
                if(dateChangeListener != null){
                    dateChangeListener.onDateChange(oldDate, newDate);
                }
            }
        }
    };

    public DateSelecter(Context context) {
        this(context, null);
    }

    public DateSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWeightSum(3);
        setOrientation(HORIZONTAL);
        yearPicker = new NumberPicker(getContext());
        monthPicker = new NumberPicker(getContext());
        dayPicker = new NumberPicker(getContext());

        initPicker(yearPicker);
        initPicker(monthPicker);
        initPicker(dayPicker);
        resetYear();
    }

    private void initPicker(NumberPicker picker) {
        LayoutParams lp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        picker.setOnValueChangedListener(onValueChangeListener);
        addView(picker, lp);
    }

    /**
     * The year range runs from 1900 up to the current year, capped at 2016.
     */
    private void resetYear() {
        int min = 1900;
        int max = Calendar.getInstance().get(Calendar.YEAR);
        max = Math.min(max, 2016);
        initPicker(yearPicker, min, max);
        // Must follow initPicker, which moves the value to the minimum.
        yearPicker.setValue(currentYear);
        resetMonth(currentYear);
    }

    private void resetMonth(int year) {
        initPicker(monthPicker, 1, 12);
        resetDay(year, currentMonth);
        monthPicker.setValue(currentMonth);
    }

    private void resetDay(int year, int month) {
        initPicker(dayPicker, 1, getDayOfMonth(year, month));
        // Clamps the remembered day to the new month length, so a stored 31 becomes 30 for April.
        currentDay = Math.min(currentDay, getDayOfMonth(year, month));
        dayPicker.setValue(currentDay);
    }

    /**
     * Numbers are not zero-padded, so March 7 2015 reads "2015-3-7".
     */
    public String getSelectedDay() {
        return currentYear + "-" + currentMonth + "-" + currentDay;
    }

    public void setDateChangeListener(OnDateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    /**
     * The new listener is assigned only after the pickers are refilled.
     */
    public void init(int currentYear, int currentMonth, int currentDay, OnDateChangeListener onDateChangedListener) {
        this.currentYear = currentYear;
        this.currentMonth = currentMonth;
        this.currentDay = currentDay;
        resetYear();
        this.dateChangeListener = onDateChangedListener;
    }

    public interface OnDateChangeListener {
        public void onDateChange(String oldDate, String newDate);
    }

    public NumberPicker yearPicker, monthPicker, dayPicker;

    /**
     * Collapsing to 0..0 first clears the old range before the new bounds are applied. Wrapping is
     * off, so scrolling stops at min and max instead of jumping from December to January.
     */
    public void initPicker(NumberPicker picker, int min, int max) {
        picker.setMaxValue(0);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(min);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Same reflective divider change as in CitySelecter: the height is stored in pixels, and
     * failures are silently ignored.
     */
    public static void setDividerColorAndHeight(NumberPicker picker, int color, int height) {
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            Field selectionDividerHeight = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            selectionDivider.setAccessible(true);
            selectionDividerHeight.setAccessible(true);

            ColorDrawable colorDrawable = new ColorDrawable(color);
            selectionDivider.set(picker, colorDrawable);
            selectionDividerHeight.set(picker, height);
        } catch (Exception e) {
        }
    }

    /**
     * month is 1-based and is converted to Calendar's 0-based field; for example, (2016, 2) gives
     * 29 and (2015, 2) gives 28.
     */
    public static int getDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 first, so today's day (say the 31st) cannot roll a short month into the next.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
