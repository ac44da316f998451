/*
 * Turns raw touch events on a view into gestures for a GestureCallback: horizontal drags, vertical
 * drags on the left or right quarter, single and double taps, long presses with elapsed time, and
 * pinch scaling. attach waits for the first layout, then feeds every touch to a GestureDetector
 * and a ScaleGestureDetector that share one GestureAttacher as their listener. The scroll
 * direction is chosen once per gesture: onDown arms SCROLL_WAIT, the first scroll far enough from
 * the down point picks a type, and later scrolls report distances relative to where that choice
 * was made.
 */
package com.lzx.applib.attacher;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.PointUtil;

public class GestureAttacher extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = "GestureAttacher";

    /**
     * Only SCROLL_WAIT and the three active types lead to callbacks; SCROLL_NONE ignores the
     * remaining scrolls of the gesture.
     */
    private static final int SCROLL_NONE = -2;  //不滚动
    private static final int SCROLL_WAIT = -1;  //等待滚动
    private static final int SCROLL_V_LEFT = 0; //左区域垂直滚动
    private static final int SCROLL_V_RIGHT = 1;//右区域垂直滚动
    private static final int SCROLL_H = 2;      //水平滚动

    private final GestureCallback callback;
    /**
     * downX/downY hold the touch-down point; borderBeginX/Y hold where the finger was when the
     * scroll type was chosen, and disAll is measured from there.
     */
    private float downX, downY, borderBeginX, borderBeginY;
    /**
     * -1 means no long press is active; otherwise it holds the elapsedRealtime at which the long
     * press was detected.
     */
    private long longPressBeginTime = -1;
    /**
     * Running product of scale factors within one pinch.
     */
    private float scale;
    /**
     * border is one tenth of the width and is the finger travel needed before a scroll type is
     * chosen, e.g. 1080 px wide gives 108 px.
     */
    private int width, height, border; //视图区域单位

    /**
     * Starts as SCROLL_NONE, so scroll events that arrive before any onDown report nothing.
     */
    private int scrollType = SCROLL_NONE;

    public GestureAttacher(int width, int height, GestureCallback callback) {
        LogUtil.d(TAG, "GestureAttacher() called with: width = [" + width + "], height = [" + height + "]");
        this.width = width;
        this.height = height;
        this.border = width / 10;
        this.callback = callback;
    }

    /**
     * Uses a one-shot layout listener so the view has a size when the attacher is built. The touch
     * listener it installs replaces any OnTouchListener already set on the view.
     */
    public static void attach(final View view, final GestureCallback callback) {
        view.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    final GestureAttacher attacher =
                        new GestureAttacher(view.getWidth(), view.getHeight(),callback);
                    final GestureDetector detector = new GestureDetector(view.getContext(), attacher);
                    final ScaleGestureDetector scaleDetector =
                        new ScaleGestureDetector(view.getContext(), attacher);
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override public boolean onTouch(View v, MotionEvent event) {
                            // The view can still measure 0 at first layout, which would make
                            // border and the quarter bands 0, so the size is fetched again on each
                            // touch until both values are non-zero.
                            if (attacher.width == 0 || attacher.height == 0) {
                                attacher.setViewSize(view.getWidth(), view.getHeight());
                            }
                            // Both detectors see every event, so a pinch and a drag can be
                            // recognised from the same stream. Returning true keeps the whole
                            // gesture coming to this listener.
                            detector.onTouchEvent(event);
                            scaleDetector.onTouchEvent(event);
                            // While a long press is active, every later touch event reports the
                            // time elapsed since it began; the next onDown clears it.
                            if (attacher.longPressBeginTime != -1) {
                                attacher.onLongPressTime(
                                    SystemClock.elapsedRealtime() - attacher.longPressBeginTime);
                            }
                            return true;
                        }
                    });
                    // Removing itself keeps later layouts from creating further attachers and
                    // detectors.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
    }

    public void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.border = width / 10;
    }

    /**
     * Begins each gesture: stores the down point, re-arms scroll classification and ends the
     * timing of any earlier long press.
     */
    @Override public final boolean onDown(MotionEvent e) {
        LogUtil.d(TAG, "onDown");
        downX = e.getX();
        downY = e.getY();
        scrollType = SCROLL_WAIT;
        longPressBeginTime = -1;
        return super.onDown(e);
    }

    @Override public final void onLongPress(MotionEvent e) {
        LogUtil.d(TAG, "onLongPress");
        // The callback first receives 0; the touch listener in attach then reports growing
        // durations on each following event.
        longPressBeginTime = SystemClock.elapsedRealtime();
        onLongPressTime(0);
        super.onLongPress(e);
    }

    @Override public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
        float distanceY) {
        LogUtil.d(TAG, "onScroll");
        // A SCROLL_WAIT event only tries to classify and reports nothing. For the active types,
        // disCur is the detector's per-event delta (previous minus current) and disAll is the
        // start point minus the current point, so both are positive when moving up or left.
        switch (scrollType) {
            case SCROLL_WAIT:
                initScrollType(e2);
                break;
            case SCROLL_V_LEFT:
                onScrollVerticalLeft(distanceY, borderBeginY - e2.getY());
                break;
            case SCROLL_V_RIGHT:
                onScrollVerticalRight(distanceY, borderBeginY - e2.getY());
                break;
            case SCROLL_H:
                onScrollHorizontal(distanceX, borderBeginX - e2.getX());
                break;
            default:
                break;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override public final boolean onDoubleTap(MotionEvent e) {
        LogUtil.d(TAG, "onDoubleTap");
        if (callback != null) {
            callback.onDoubleTap(e);
        }
        return super.onDoubleTap(e);
    }

    @Override public final boolean onSingleTapConfirmed(MotionEvent e) {
        LogUtil.d(TAG, "onSingleTapConfirmed");
        if (callback != null) {
            callback.onSingleTap(e);
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override public final boolean onContextClick(MotionEvent e) {
        LogUtil.d(TAG, "onContextClick");
        return super.onContextClick(e);
    }

    /**
     * Does nothing until the distance from the down point reaches border, so small jitters keep
     * waiting. Once it does, an absolute gradient below 1 picks horizontal. Otherwise downX picks
     * the side: with width 1001, width/4 is 250 and (width/4)*3 is 750, so downX 200 is left, 800
     * is right and 500 disables scrolling for this gesture.
     */
    private void initScrollType(MotionEvent e) {
        final float dis = PointUtil.getDistance(downX, downY, e.getX(), e.getY());
        LogUtil.d(TAG, "initScrollType: ", dis, border);
        if (dis >= border) {
            float gradient = Math.abs(PointUtil.getGradient(downX, downY, e.getX(), e.getY()));
            if (1 > gradient) {
                scrollType = SCROLL_H;
            } else if (downX < width / 4) {
                scrollType = SCROLL_V_LEFT;
            } else if (downX > (width / 4) * 3) {
                scrollType = SCROLL_V_RIGHT;
            } else {
                scrollType = SCROLL_NONE;
            }
            LogUtil.d(TAG, "initScrollType: ", gradient, scrollType);
            // The origin is taken here rather than at the down point, so disAll starts near zero
            // and leaves out the travel spent deciding.
            borderBeginX = e.getX();
            borderBeginY = e.getY();
        }
    }

    /**
     * The public forwarding methods can also be called directly to push values to the callback,
     * with the same null check.
     */
    public final void onScrollHorizontal(float disCur, float disAll) {
        LogUtil.d(TAG, "onScrollHorizontal", disCur, disAll);
        if (callback != null) {
            callback.onScrollHorizontal(disCur, disAll);
        }
    }

    public final void onScrollVerticalLeft(float disCur, float disAll) {
        LogUtil.d(TAG, "onScrollVerticalLeft", disCur, disAll);
        if (callback != null) {
            callback.onScrollVerticalLeft(disCur, disAll);
        }
    }

    public final void onScrollVerticalRight(float disCur, float disAll) {
        LogUtil.d(TAG, "onScrollVerticalRight", disCur, disAll);
        if (callback != null) {
            callback.onScrollVerticalRight(disCur, disAll);
        }
    }

    /**
     * time is 0 when the long press is detected and is then the elapsed milliseconds from
     * SystemClock.elapsedRealtime.
     */
    public final void onLongPressTime(long time) {
        LogUtil.d(TAG, "onLongPressTime", time);
        if (callback != null) {
            callback.onLongPress(time);
        }
    }

    @Override public final boolean onScale(ScaleGestureDetector detector) {
        // Accumulates factors across one pinch, e.g. 1.1 then 1.2 gives 1.32, which is passed as
        // scaleAll.
        scale *= detector.getScaleFactor();
        LogUtil.d(TAG, "onScale", detector.getScaleFactor(), scale);
        if (callback != null) {
            callback.onScale(detector.getScaleFactor(), scale);
        }
        return true;
    }

    /**
     * Returning true accepts the pinch so onScale calls follow; scale restarts at 1 here and again
     * at the end.
     */
    @Override public boolean onScaleBegin(ScaleGestureDetector detector) {
        LogUtil.d(TAG, "onScaleBegin");
        scale = 1;
        return true;
    }

    @Override public void onScaleEnd(ScaleGestureDetector detector) {
        LogUtil.d(TAG, "onScaleEnd");
        scale = 1;
    }

    /**
     * Receives every recognised gesture; implementations can extend SimpleGestureCallback to
     * override only what they need.
     */
    public interface GestureCallback {

        //滚动
        void onScrollHorizontal(float disCur, float disAll);

        //滚动
        void onScrollVerticalLeft(float disCur, float disAll);

        //滚动
        void onScrollVerticalRight(float disCur, float disAll);

        //点击
        void onSingleTap(MotionEvent e);

        //双击
        void onDoubleTap(MotionEvent e);

        //长按
        void onLongPress(long time);

        //缩放
        void onScale(float scaleCur, float scaleAll);
    }

    /**
     * No-op implementation of every GestureCallback method.
     */
    public static class SimpleGestureCallback implements GestureCallback {

        /**
         * @param disCur 当次滚动距离
         * @param disAll 总共的滚动距离
         */
        @Override public void onScrollHorizontal(float disCur, float disAll) {

        }

        /**
         * @param disCur 当次滚动距离
         * @param disAll 总共的滚动距离
         */
        @Override public void onScrollVerticalLeft(float disCur, float disAll) {

        }

        /**
         * @param disCur 当次滚动距离
         * @param disAll 总共的滚动距离
         */
        @Override public void onScrollVerticalRight(float disCur, float disAll) {

        }

        /**
         * 单击
         *
         * @param e
         */
        @Override public void onSingleTap(MotionEvent e) {

        }

        /**
         * 双击
         *
         * @param e
         */
        @Override public void onDoubleTap(MotionEvent e) {

        }

        /**
         * 长按
         *
         * @param time 长按开始时为0，之后每次触摸事件都会回调从长按开始到现在的时长
         */
        @Override public void onLongPress(long time) {

        }

        /**
         * 缩放
         *
         * @param scaleCur 缩放比率
         * @param scaleAll 本次缩放手势的总比率
         */
        @Override public void onScale(float scaleCur, float scaleAll) {

        }
    }
}
