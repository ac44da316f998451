/*
 * Draws a pill-shaped shape behind its text. When selected, the shape is filled and stroked in
 * selectedBg; otherwise only a one-pixel outline in unselectedBg is drawn, and the text color
 * follows the same state. getPath builds the shape lazily from the view size and onSizeChanged
 * clears it. onDraw paints the shape before calling super, so the text is drawn on top.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lzx.applib.R;

/**
 * 半圆角矩形Textview
 */

public class HalfRoundText extends TextView {
    int selectedBg;
    int unselectedBg;

    int textSelectedColor;
    int textUnselectedColor;

    Paint selectPaint;
    Paint unselectPaint;
    int strokeWidth;

    public HalfRoundText(Context context) {
        this(context, null);
    }

    public HalfRoundText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfRoundText);
        // Colors default to 0, which is fully transparent, when an attribute is absent.
        selectedBg = typedArray.getColor(R.styleable.HalfRoundText_selectedBg, 0);
        unselectedBg = typedArray.getColor(R.styleable.HalfRoundText_unselectedBg, 0);

        textSelectedColor = typedArray.getColor(R.styleable.HalfRoundText_textSelectedColor, 0);
        textUnselectedColor = typedArray.getColor(R.styleable.HalfRoundText_textUnselectedColor, 0);
        boolean selected = typedArray.getBoolean(R.styleable.HalfRoundText_selected, false);
        typedArray.recycle();

        strokeWidth = 1;

        selectPaint = new Paint();
        selectPaint.setColor(selectedBg);
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        unselectPaint = new Paint();
        unselectPaint.setColor(unselectedBg);
        unselectPaint.setAntiAlias(true);
        unselectPaint.setStyle(Paint.Style.STROKE);
        unselectPaint.setStrokeWidth(strokeWidth);

        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setTextColor(textSelectedColor);
        } else {
            setTextColor(textUnselectedColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reapplied on every draw, so any background set from outside is replaced with transparent
        // and only the path shows.
        setBackgroundColor(Color.TRANSPARENT);
        canvas.drawPath(getPath(), isSelected() ? selectPaint : unselectPaint);
        super.onDraw(canvas);
    }

    Path path;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path = null;
    }

    /**
     * The path is built from the size at the first draw and kept until the size changes.
     */
    Path getPath() {
        // Rebuilds only after onSizeChanged has cleared the cached path.
        if (path == null) {
            // Insets the shape by strokeWidth on every side, and the half height hH is the radius
            // of both end arcs. Example: a 102 by 42 view gives w 100, h 40 and hH 20. That makes
            // a top edge from x 20 to 80, a right arc in the square from x 60 to 100 and a left
            // arc in 0 to 40, all then moved by 1 pixel.
            int w = getWidth() - strokeWidth * 2;
            int h = getHeight() - strokeWidth * 2;
            float hH = h / 2f;
            path = new Path();
            path.moveTo(hH, 0);
            path.lineTo(w - hH, 0);
            path.arcTo(new RectF(w - h, 0, w, h), -90, 180);
            path.lineTo(hH, h);
            path.arcTo(new RectF(0, 0, h, h), 90, 180);
            path.offset(strokeWidth, strokeWidth);
        }
        return path;
    }
}
