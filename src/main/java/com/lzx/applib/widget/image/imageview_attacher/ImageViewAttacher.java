package com.lzx.applib.widget.image.imageview_attacher;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the user drag an ImageView with one finger and, when zoomable, pinch it larger or smaller.
 * Pan, zoom and rotation are the view's own transforms (translation, scale, rotation), so whatever
 * draws the parent draws them too.
 */
public class ImageViewAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    private final ImageView imageView;
    private final boolean zoomable;
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private boolean rebase = true;

    public ImageViewAttacher(ImageView imageView, boolean zoomable) {
        this.imageView = imageView;
        this.zoomable = zoomable;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    /**
     * Turns the view by degrees more than it is turned now.
     */
    public void rotate(int degrees) {
        imageView.setRotation((imageView.getRotation() + degrees) % 360);
    }

    public void setScale(float scale) {
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    private float getScale() {
        return imageView.getScaleX();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, since the view's own move changes its local ones.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && !rebase) {
                    imageView.setTranslationX(imageView.getTranslationX() + event.getRawX() - lastX);
                    imageView.setTranslationY(imageView.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                rebase = event.getPointerCount() != 1;
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                rebase = false;
                break;
            default:
                // A finger was added or lifted: the next move starts a new drag.
                rebase = true;
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        setScale(getScale() * detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
