/*
 * Fills a right triangle spanning three of the view's four corners, turned in 90-degree steps by
 * the angle attribute, and switches its colour with the selected state. The paint is made on first
 * use, and the path is rebuilt after each size change.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lzx.applib.R;

/**
 * 三角 view
 */
public class TriangleView extends View {
    public static final String TAG = "TriangleView";

    /**
     * Defaults to 0 when unset, and is also the default for the selected colour.
     */
    int solidColor;
    int solidSelectedColor;

    Paint solidPaint;

    Path path;

    /**
     * Rotation in degrees; integer division keeps only whole multiples of 90, so 45 acts as 0.
     */
    int angle; // 方向

    /**
     * Created without attributes, so both colours and the angle stay 0.
     */
    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        solidColor = array.getColor(R.styleable.TriangleView_solidColor, 0);
        solidSelectedColor = array.getColor(R.styleable.TriangleView_solidSelectedColor, solidColor);
        angle = array.getInt(R.styleable.TriangleView_angle, 0);
        array.recycle();
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint and path are created lazily. The path is built from the size at the first draw
        // and again after a size change.
        if (solidPaint == null) {
            initPaint();
        }
        if (path == null) {
            initPath();
        }
        canvas.drawPath(path, solidPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path = null;
    }

    @Override
    public void setSelected(boolean selected) {
        // 首次绘制前也可能被调用
        if (solidPaint == null) {
            initPaint();
        }
        if (selected) {
            solidPaint.setColor(solidSelectedColor);
        } else {
            solidPaint.setColor(solidColor);
        }
        super.setSelected(selected);
    }

    public void initPaint() {
        solidPaint = new Paint();
        solidPaint.setAntiAlias(true);
        solidPaint.setColor(solidColor);
        solidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void initPath() {
        int w = getWidth();
        int h = getHeight();
        // 依附与view的4个顶点，原有角度进行旋转
        int[][] pos = { { 0, 0 }, { w, 0 }, { w, h }, { 0, h } };
        path = new Path();
        // A negative angle turns the other way, so -90 is the same corner as 270.
        int cornerPos = angle / 90 % 4 + 4;
        int[] pos1 = pos[(0 + cornerPos) % 4];
        // Only three points are added, and filling closes the shape back to the first one.
        path.moveTo(pos1[0], pos1[1]);
        int[] pos2 = pos[(1 + cornerPos) % 4];
        path.lineTo(pos2[0], pos2[1]);
        int[] pos3 = pos[(2 + cornerPos) % 4];
        path.lineTo(pos3[0], pos3[1]);
    }
}
