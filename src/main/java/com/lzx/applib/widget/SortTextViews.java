/*
 * Lays out one TextView per string in a grid and lets the user drag them to reorder. The grid is
 * built once, after the first global layout, when the layout's width is known. Each cell is that
 * width divided by the column count, and each row is 100 px tall. One shared touch listener moves
 * the touched view with the finger. Each time the finger enters a new slot, the views in between
 * animate one slot over and the views array is updated to match. getSortData reads the texts back
 * in that array order.
 */
package com.lzx.applib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SortTextViews extends AbsoluteLayout {
    private static final String TAG = "SortTextViews";

    /**
     * Must be set before the first layout pass, because init reads it then and the grid is not
     * rebuilt when it changes later.
     */
    private List<String> data;

    private int numColumn = 2;
    private int vWidth;
    private int vHeight;
    private int vMargin = 0;

    /**
     * Index i holds the view now assigned to slot i; startAnim keeps it in step with each slot
     * change during a drag.
     */
    private View[] views; // 布局顺序
    private View selectView; // 当前被操作view

    public SortTextViews(Context context) {
        this(context, null);
    }

    public SortTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the grid is built only once, after the layout has
                // its width.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                init();
            }
        });
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setNumColumn(int numColumn) {
        this.numColumn = numColumn;
    }

    private void init() {
        removeAllViews();

        views = new View[data.size()];
        for (int i = 0; i < data.size(); i++) {
            String text = data.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextSize(20);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(getParamater(i));
            addView(tv);
            tv.setOnTouchListener(touchListener);
            views[i] = tv;
        }
    }

    private LayoutParams getParamater(int i) {
        // Recomputes the cell size from the current width on every call. With width 600 and 2
        // columns, slot 3 is a 300x100 cell at (300, 100).
        int width = getWidth();
        vWidth = width / numColumn;
        vHeight = 100;

        int x = i % numColumn * vWidth;
        int y = i / numColumn * vHeight;
        LayoutParams lp = new LayoutParams(vWidth, vHeight, x, y);
        return lp;
    }

    OnTouchListener touchListener = new OnTouchListener() {
        // One listener instance serves every view, so these fields track the single drag in
        // progress; lastPosition is -1 before any touch.
        int lastX;
        int lastY;
        int lastPosition = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 相对布局位置
            int x = (int) (v.getX() + event.getX());
            int y = (int) (v.getY() + event.getY());
            // Adding the view's own position turns the touch point into layout coordinates, so the
            // delta is not distorted by the view moving under the finger.
            int dx = x - lastX;
            int dy = y - lastY;

            // 当前所到达位置
            int curPosition = getPosition(x, y);

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on another view while one is being dragged is refused, so only one drag
                // runs at a time.
                if (selectView != null) {
                    return false;
                }
                selectView = v;
                break;
            case MotionEvent.ACTION_MOVE:
                v.setX(v.getX() + dx);
                v.setY(v.getY() + dy);

                if (lastPosition != curPosition) {
                    Log.d(TAG, "onTouch()::" + lastPosition + " -> " + curPosition);
                    startAnim(lastPosition, curPosition);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the dragged view animates into the slot reached by the previous
                // event.
                moveToPosition(selectView, lastPosition);
                selectView = null;
                break;
            }

            // Stored for every action, so ACTION_DOWN seeds the first move's delta and starting
            // slot.
            lastPosition = curPosition;
            lastX = x;
            lastY = y;

            return true;
        }

    };

    /**
     * Slot is column + row * numColumn, capped at the last index; a point outside the layout takes
     * the nearest column and row. With 300x100 cells, (350, 150) gives 1 + 1 * 2 = 3.
     */
    public int getPosition(int x, int y) {
        int i = 0;
        i += Math.max(0, Math.min(x / vWidth, numColumn - 1));
        i += Math.max(0, y / vHeight) * numColumn;
        return Math.min(i, data.size() - 1);
    }

    /**
     * Shifts each view between the two slots one step toward lastPosition, then stores the dragged
     * view at curPosition. Going from 3 to 1, views[2] moves to slot 3, views[1] moves to slot 2,
     * and views[1] becomes the dragged view. The loops walk away from lastPosition, so each entry
     * is read before it is overwritten.
     */
    public void startAnim(int lastPosition, int curPosition) {
        if (lastPosition > curPosition) {
            for (int i = (lastPosition - 1); i >= curPosition; i--) {
                View view = views[i];
                moveToPosition(view, i + 1);
                views[i + 1] = view;
            }
            views[curPosition] = selectView;
        } else {
            for (int i = (lastPosition + 1); i <= curPosition; i++) {
                View view = views[i];
                moveToPosition(view, i - 1);
                views[i - 1] = view;
            }
            views[curPosition] = selectView;
        }
    }

    /**
     * Animates v for one second from where it is to the slot's top-left corner. Its touch listener
     * is detached for the run and reattached at the end, so a view in motion cannot start a drag.
     */
    private void moveToPosition(final View v, int position) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        LayoutParams lp = getParamater(position);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "x", v.getX(), lp.x);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "y", v.getY(), lp.y);
        set.play(animatorX).with(animatorY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setOnTouchListener(null);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setOnTouchListener(touchListener);
            }
        });
        set.start();
    }

    /**
     * Follows the views array, so the result reflects the order after any drags.
     */
    public List<String> getSortData() {
        List<String> data = new ArrayList<String>();
        for (View view : views) {
            data.add(((TextView) view).getText().toString());
        }
        return data;
    }

}
