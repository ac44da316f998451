package com.sydalio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin divider under every row of a list, inset on the left and right by the margins set.
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    Paint paint = new Paint();
    int height;
    int marginLeft, marginRight;

    public SimpleItemDecoration(Context context) {
        paint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
        // Half a dp, at least one pixel.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
    }

    /**
     * Insets of the divider in pixels.
     */
    public void setMargin(int left, int right) {
        marginLeft = left;
        marginRight = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
