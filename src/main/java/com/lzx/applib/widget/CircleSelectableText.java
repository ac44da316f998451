/*
 * A TextView that draws a circle behind its centred text: a filled circle when selected and an
 * outlined ring when not. The text colour switches with the selection state. Both colour pairs and
 * the initial selection come from styleable attributes read once in the constructor.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lzx.applib.R;
import com.lzx.applib.utils.DpSpDip2Px;

public class CircleSelectableText extends TextView {
	public static final String TAG = CircleSelectableText.class.getSimpleName();
	int selectedBg;
	int unselectedBg;
	int textSelectedColor;
	int textUnselectedColor;
	int strokeWidth;

	Paint selectPaint;
	Paint unselectPaint;

	public CircleSelectableText(Context context) {
		this(context, null);
	}

	public CircleSelectableText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Every colour attribute defaults to 0, which is fully transparent, so an unset attribute
		// draws nothing or shows invisible text.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleSelectableText);
		// 选择时，背景
		selectedBg = typedArray.getColor(
				R.styleable.CircleSelectableText_selectedBg, 0);
		// 非选择时背景
		unselectedBg = typedArray.getColor(
				R.styleable.CircleSelectableText_unselectedBg, 0);
		textSelectedColor = typedArray.getColor(
				R.styleable.CircleSelectableText_textSelectedColor, 0);
		textUnselectedColor = typedArray.getColor(
				R.styleable.CircleSelectableText_textUnselectedColor, 0);
		boolean isSelected = typedArray.getBoolean(
				R.styleable.CircleSelectableText_selected, false);
		typedArray.recycle();

		// The outline is 1dp wide, converted to pixels for the device.
		strokeWidth = DpSpDip2Px.getInstance().dip2px(
				1);
		// This first call sets the text colour for the initial state; invalidate only schedules a
		// redraw, so the paints not existing yet causes no draw here.
		setSelected(isSelected);

		selectPaint = new Paint();
		selectPaint.setColor(selectedBg);
		selectPaint.setAntiAlias(true);
		selectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		unselectPaint = new Paint();
		unselectPaint.setColor(unselectedBg);
		unselectPaint.setAntiAlias(true);
		unselectPaint.setStyle(Paint.Style.STROKE);
		unselectPaint.setStrokeWidth(strokeWidth);

		// Clears any view background so that only the circle shows behind the text.
		setBackgroundColor(Color.TRANSPARENT);
		setSelected(isSelected);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			this.setTextColor(textSelectedColor);
		} else {
			this.setTextColor(textUnselectedColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float xCenter = getWidth() / 2.0f;
		float yCenter = getHeight() / 2.0f;
		// The radius is half the view's shorter side. An unselected ring shrinks by the stroke
		// width so its stroke, which is centred on the path, stays inside the bounds. For example,
		// a 100x60 px view with a 3 px stroke gets radius 30 when selected and 27 when not.
		float radius = Math.min(xCenter, yCenter)
				- (isSelected() ? 0 : strokeWidth);
		canvas.drawCircle(xCenter, yCenter, radius, isSelected() ? selectPaint
				: unselectPaint);
		// The text is drawn after the circle so that it sits on top of it.
		super.onDraw(canvas);
	}
}
