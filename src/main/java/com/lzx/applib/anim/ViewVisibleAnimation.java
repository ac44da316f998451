/*
 * Listener that sets a view's visibility to one value when an animation starts and to another when
 * it ends, so a fade-in can show the view first and a fade-out can hide it afterwards. Repeats
 * leave visibility unchanged.
 */
package com.lzx.applib.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画配合view.setVisibility使用的回调
 */
public class ViewVisibleAnimation implements Animation.AnimationListener {

    View view;
    int visibleBefore;
    int visibleAfter;

    public ViewVisibleAnimation(View view, int visibleBefore, int visibleAfter) {
        this.view = view;
        this.visibleBefore = visibleBefore;
        this.visibleAfter = visibleAfter;
    }

    @Override public void onAnimationStart(Animation animation) {
        view.setVisibility(visibleBefore);
    }

    @Override public void onAnimationEnd(Animation animation) {
        view.setVisibility(visibleAfter);
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
