/*
 * Draws a rounded-rectangle or circular background, with a fill and an outline, behind its text.
 * Fill, outline and text colors are chosen for normal, pressed, selected, selected-pressed and
 * disabled states, and a separate string is kept for the normal, selected and disabled states. The
 * constructor reads colors and radii from attributes, derives missing ones from the base colors,
 * creates the two paints and then applies the selection and enabled state. setSelected, setEnabled
 * and onTouchEvent all work by recoloring the shared paints and swapping text, and onDraw rebuilds
 * the paths lazily after reset clears them.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lzx.applib.R;

public class ShapeTextView extends TextView {

    private static final String TAG = "ShapeTextView";
    /**
     * Alpha for the pressed fill colors that are derived rather than given; 175 is 0xAF.
     */
    public int pressAlpha = 175;

    /**
     * Set from the circle attribute; it raises the default radius and makes onMeasure square the
     * view.
     */
    boolean isCircle = false;

    public int radius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;

    public int textColor;
    public int textDisableColor;
    public int textSelectedColor;
    public int textSelectedPressColor;
    public int textPressColor;

    public int solidColor;
    public int solidDisableColor;
    public int solidSelectedColor;
    public int solidSelectedPressColor;
    public int solidPressColor;

    public int strokeColor;
    public int strokeDisableColor;
    public int strokeSelectedColor;
    public int strokeSelectedPressColor;
    public int strokePressColor;
    int strokeWidth;

    /**
     * The three caches hold what is shown in the normal, selected and disabled states. setText
     * writes into the one matching the current state, and resetText fills the empty ones.
     */
    public String text;//缓存
    public String selectedText;//缓存
    public String disableText;//缓存

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        isCircle = typedArray.getBoolean(R.styleable.ShapeTextView_circle, isCircle);

        text = typedArray.getString(R.styleable.ShapeTextView_text);
        selectedText = typedArray.getString(R.styleable.ShapeTextView_selectedText);
        disableText = typedArray.getString(R.styleable.ShapeTextView_disableText);

        // With circle set and no radius given, the default is 1000 px; each corner falls back to
        // radius when its own attribute is missing.
        radius = typedArray.getDimensionPixelOffset(R.styleable.ShapeTextView_radius, isCircle ? 1000 : 0);
        topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.ShapeTextView_topLeftRadius, radius);
        topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.ShapeTextView_topRightRadius, radius);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.ShapeTextView_bottomLeftRadius, radius);
        bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.ShapeTextView_bottomRightRadius, radius);

        textColor = getTextColors().getDefaultColor();
        solidColor = typedArray.getColor(R.styleable.ShapeTextView_solidColor, Color.TRANSPARENT);
        strokeColor = typedArray.getColor(R.styleable.ShapeTextView_strokeColor, Color.TRANSPARENT);

        // Derived defaults: disabled text and fill keep the RGB of the normal color at alpha 127,
        // and the disabled outline stays the normal outline color.
        textDisableColor = typedArray.getColor(R.styleable.ShapeTextView_textDisableColor, Color.argb(127, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        solidDisableColor = typedArray.getColor(R.styleable.ShapeTextView_solidDisableColor, Color.argb(127, Color.red(solidColor), Color.green(solidColor), Color.blue(solidColor)));
        strokeDisableColor = typedArray.getColor(R.styleable.ShapeTextView_strokeDisableColor, strokeColor);

        textSelectedColor = typedArray.getColor(R.styleable.ShapeTextView_textSelectedColor, textColor);
        solidSelectedColor = typedArray.getColor(R.styleable.ShapeTextView_solidSelectedColor, solidColor);
        strokeSelectedColor = typedArray.getColor(R.styleable.ShapeTextView_strokeSelectedColor, strokeColor);

        textSelectedPressColor = typedArray.getColor(R.styleable.ShapeTextView_textSelectedPressColor, textSelectedColor);
        // Example: a selected fill of 0xFF2196F3 gives a selected-pressed fill of 0xAF2196F3 when
        // solidSelectedPressColor is absent.
        solidSelectedPressColor = typedArray.getColor(R.styleable.ShapeTextView_solidSelectedPressColor, Color.argb(pressAlpha, Color.red(solidSelectedColor), Color.green(solidSelectedColor), Color.blue(solidSelectedColor)));
        strokeSelectedPressColor = typedArray.getColor(R.styleable.ShapeTextView_strokeSelectedPressColor, strokeSelectedColor);


        textPressColor = typedArray.getColor(R.styleable.ShapeTextView_textPressColor, textColor);
        solidPressColor = typedArray.getColor(R.styleable.ShapeTextView_solidPressColor, Color.argb(pressAlpha, Color.red(solidColor), Color.green(solidColor), Color.blue(solidColor)));
        strokePressColor = typedArray.getColor(R.styleable.ShapeTextView_strokePressColor, strokeColor);
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.ShapeTextView_strokeWidth, 1);

        boolean selected = typedArray.getBoolean(R.styleable.ShapeTextView_selected, false);
        typedArray.recycle();
        // Pairs of x and y radii in the order top-left, top-right, bottom-right, bottom-left,
        // which is the order Path.addRoundRect reads them in.
        radiusArray = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        // The paints must exist before the setSelected and setEnabled calls below, since both
        // recolor them.
        initPaint();
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        setSelected(selected);
        // Needed because setSelected returns early on a disabled view; this call applies the
        // disabled colors and text when the view starts out disabled.
        setEnabled(isEnabled());
        setOnClickListener(onClickListener);
    }

    public void setCircle() {
        // Sets every corner to 10000 px. Unlike the circle attribute, it leaves isCircle
        // unchanged, so measurement is not squared.
        radius = 10000;
        topRightRadius = 10000;
        topLeftRadius = 10000;
        bottomRightRadius = 10000;
        bottomLeftRadius = 10000;
        reset();

    }

    private void reset() {
        radiusArray = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        // Clearing solidPath alone makes onDraw rebuild both paths with the new radiusArray, since
        // onDraw checks only solidPath.
        solidPath = null;
    }

    public void initPaint() {


        //solid fill
        solidPaint = new Paint();
        solidPaint.setColor(solidColor);
        solidPaint.setAntiAlias(true);
        solidPaint.setStyle(Paint.Style.FILL);

        //stroke
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs before the enabled check, so empty caches are filled even while the view is
        // disabled.
        resetText();
        // While disabled the disabled look stays; setEnabled(true) applies the selection.
        if (!isEnabled()) return;
        if (selected) {
            solidPaint.setColor(solidSelectedColor);
            strokePaint.setColor(strokeSelectedColor);
            this.setTextColor(textSelectedColor);
            setText(selectedText);
        } else {
            solidPaint.setColor(solidColor);
            strokePaint.setColor(strokeColor);
            this.setTextColor(textColor);
            setText(text);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Like TextView, null is taken as empty text.
        if (text == null) text = "";
        super.setText(text, type);
        // Example: on a disabled view, setText("Wait") replaces only disableText, so enabling the
        // view again shows the cached normal or selected text.
        if (isEnabled()) {
            if (isSelected()) {
                selectedText = text.toString();
            } else {
                this.text = text.toString();
            }
        } else {
            disableText = text.toString();
        }
    }

    public void resetText() {
        // Example: with only android:text "OK" set, the first call makes text, selectedText and
        // disableText all "OK".
        if (TextUtils.isEmpty(text)) text = getText().toString();
        if (TextUtils.isEmpty(selectedText)) selectedText = text;
        if (TextUtils.isEmpty(disableText)) disableText = text;
    }

    Path solidPath;
    Path strokePath;
    Paint solidPaint;
    Paint strokePaint;

    float[] radiusArray;

    @Override
    protected void onDraw(Canvas canvas) {
        // Both paths are built from the size at the draw after they were cleared by reset, which
        // onSizeChanged also calls.
        if (solidPath == null) {
            solidPath = new Path();
            RectF solidRect = new RectF();
            // The fill is inset by the whole stroke width and the outline rectangle by half, so
            // the centered stroke lies inside the bounds. With strokeWidth 2 on a 100-wide view,
            // the fill spans 2 to 98 and the stroke path runs at 1 and 99, so its line covers 0 to
            // 2 and 98 to 100.
            solidRect.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
            solidPath.addRoundRect(solidRect, radiusArray, Path.Direction.CW);

            strokePath = new Path();
            RectF strokeRect = new RectF();
            strokeRect.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f);
            strokePath.addRoundRect(strokeRect, radiusArray, Path.Direction.CW);
        }
        // Fill first, then the outline, then the text through super.onDraw, so the text stays on
        // top.
        canvas.drawPath(solidPath, solidPaint);
        canvas.drawPath(strokePath, strokePaint);

        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Returns early while the paints do not yet exist, as on any call made before initPaint in
        // the constructor.
        if (solidPaint == null) return;
        resetText();
        if (enabled) {
            // Re-running setSelected now that the view is enabled restores the selected or normal
            // colors and text.
            this.setSelected(this.isSelected());
        } else {
            solidPaint.setColor(solidDisableColor);
            strokePaint.setColor(strokeDisableColor);
            this.setTextColor(textDisableColor);
            setText(disableText);
        }
    }
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShapeTextView.this.setSelected(!isSelected());
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so TextView click handling, and with it the toggle listener, still
        // receives the events.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        } else {
            // Down and move show the pressed colors for the current selection; up and cancel
            // restore the state colors through setSelected.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                if (this.isSelected()) {
                    solidPaint.setColor(solidSelectedPressColor);
                    strokePaint.setColor(strokeSelectedPressColor);
                    this.setTextColor(textSelectedPressColor);
                } else {
                    solidPaint.setColor(solidPressColor);
                    strokePaint.setColor(strokePressColor);
                    this.setTextColor(textPressColor);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.setSelected(isSelected());
            }
        }
        // Every event is reported as consumed while enabled, so the view receives the whole
        // gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isCircle) {
            // getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED.
            // The smaller side then becomes an EXACTLY size for both axes. Example: at most 200
            // wide and exactly 80 high gives 80 by 80, while an UNSPECIFIED axis gives 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int childWidthSize = getMeasuredWidth();
            int childHeightSize = getMeasuredHeight();
            int min = Math.min(childWidthSize, childHeightSize);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY);
            heightMeasureSpec = widthMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void copy(ShapeTextView textView) {
        // Copies radii, every state color, stroke width and text size, but not the text caches or
        // isCircle.
        radius = textView.radius;
        topLeftRadius = textView.topLeftRadius;
        topRightRadius = textView.topRightRadius;
        bottomLeftRadius = textView.bottomLeftRadius;
        bottomRightRadius = textView.bottomRightRadius;

        solidColor = textView.solidColor;
        solidDisableColor = textView.solidDisableColor;
        solidPressColor = textView.solidPressColor;
        solidSelectedColor = textView.solidSelectedColor;
        solidSelectedPressColor = textView.solidSelectedPressColor;

        strokeColor = textView.strokeColor;
        strokeDisableColor = textView.strokeDisableColor;
        strokePressColor = textView.strokePressColor;
        strokeSelectedColor = textView.strokeSelectedColor;
        strokeSelectedPressColor = textView.strokeSelectedPressColor;

        textColor = textView.textColor;
        textDisableColor = textView.textDisableColor;
        textPressColor = textView.textPressColor;
        textSelectedColor = textView.textSelectedColor;
        textSelectedPressColor = textView.textSelectedPressColor;
        strokeWidth = textView.strokeWidth;
        // initPaint is not re-run, so the stroke width is pushed straight to the existing paint.
        strokePaint.setStrokeWidth(strokeWidth);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        // Recolors the paints for the copied selection; on a disabled view, setSelected returns
        // before recoloring.
        setSelected(textView.isSelected());
        // Rebuilds radiusArray from the copied corners and clears the paths, so the next draw uses
        // them.
        reset();
    }
}
