/*
 * Animates a TextView between a collapsed and an expanded line count. expand sets the new line
 * limit at once and measures the height that limit needs. A ValueAnimator then steps the view's
 * fixed height from the current height to that target over expandTime milliseconds. The overridden
 * line setters keep maxLines in step with the limit given to TextView, and change compares it with
 * getLineCount to pick the direction. The expanding flag drops any call made while an animation
 * runs.
 */
package com.lzx.applib.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.lzx.applib.R;
import com.lzx.applib.listener.SimpleAnimatorListener;

/**
 * 可以折叠的TextView
 * ex)
 * ExpandTextView textView
 * textView.change();
 * textView.expand。。。
 */
public class ExpandTextView extends TextView {
    /**
     * Animation length in milliseconds; the expandTime attribute replaces the default of 1000.
     */
    int expandTime = 1000;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        expandTime = typedArray.getInt(R.styleable.ExpandTextView_expandTime, expandTime);
        typedArray.recycle();
        // Records the collapsed size from maxLines through the overridden getter. Because maxLines
        // has no initializer, it keeps any value the line setters stored during the super
        // constructor.
        minLines = getMaxLines();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
    }

    private int maxLines;
    private int minLines;

    private boolean expanding = false;

    public void expand(int newLines) {
        if (expanding) return;
        expanding = true;
        setLines(newLines);
        // Measures with the current width and the parent's height as upper bounds, so
        // getMeasuredHeight gives the height for the new line limit; the parent must be a View for
        // the cast to succeed.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(((View) getParent()).getHeight(), MeasureSpec.AT_MOST));
        int from = getHeight();
        int to = getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ExpandTextView.this.setHeight(value);
            }
        });
        valueAnimator.setDuration(expandTime);
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanding = false;
            }
        });
        valueAnimator.start();
    }

    public void change() {
        // Example with minLines 3 and 8 text lines: the first call grows the view to 8, after
        // which maxLines equals 8 and the next call shrinks it back to 3.
        if (maxLines == getLineCount()) {
            expand(minLines);
        } else {
            expand(getLineCount());
        }
    }

    public boolean canExpland() {
        int lines = getLineCount();
        return minLines < lines;
    }

    public boolean isExpanding() {
        return expanding;
    }
}
