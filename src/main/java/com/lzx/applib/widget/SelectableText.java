/*
 * Switches the text color and background resource with the selection state. The constructor reads
 * both pairs from attributes and applies the initial state through setSelected.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lzx.applib.R;

public class SelectableText extends TextView {
    public static final String TAG = "SelectableText";
    int selectedBg;
    int unselectedBg;

    int textSelectedColor;
    int textUnselectedColor;

    public SelectableText(Context context) {
        this(context, null);
    }

    public SelectableText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectableText);
        selectedBg = typedArray.getResourceId(R.styleable.SelectableText_selectedBg, 0);
        unselectedBg = typedArray.getResourceId(R.styleable.SelectableText_unselectedBg, 0);

        // An absent text color attribute yields 0, which is fully transparent.
        textSelectedColor = typedArray.getColor(R.styleable.SelectableText_textSelectedColor, 0);
        textUnselectedColor = typedArray.getColor(R.styleable.SelectableText_textUnselectedColor, 0);
        boolean selected = typedArray.getBoolean(R.styleable.SelectableText_selected, false);
        typedArray.recycle();

        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setTextColor(textSelectedColor);
            // A background id of 0 leaves the current background unchanged rather than clearing
            // it.
            if (selectedBg != 0) {
                setBackgroundResource(selectedBg);
            }
        } else {
            setTextColor(textUnselectedColor);
            if (unselectedBg != 0) {
                setBackgroundResource(unselectedBg);
            }
        }
        // Requests a redraw through the message queue, which postInvalidate allows from any
        // thread.
        postInvalidate();
    }
}
