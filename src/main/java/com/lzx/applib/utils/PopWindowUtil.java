/*
 * Shows full-width popup windows anchored to the bottom or top of an activity's content view, each
 * entering with its own animation style. getPopupWindow builds the focusable window, makes the
 * back key dismiss it, and hands it to addAnimationToPopupWindow. That method fades the activity
 * window's alpha down to 0.7 and registers a dismiss listener that fades it back to 1. The dimming
 * starts when getPopupWindow runs, before the window is shown.
 */
package com.lzx.applib.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lzx.applib.R;

public class PopWindowUtil {

    public static final String TAG = "PopWindowUtil";


    public static PopupWindow showPopBottomBar(Activity activity, View contentView) {
        PopupWindow popupWindow = getPopupWindow(activity, contentView);
        popupWindow.setAnimationStyle(R.style.pop_bottom_bar_anim_style);  //设置加载动画
        // The content view only supplies the window token; Gravity.BOTTOM with zero offsets places
        // the popup flush with the bottom edge.
        popupWindow.showAtLocation(activity.<View>findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    public static PopupWindow showPopTopBar(Activity activity, View contentView) {
        PopupWindow popupWindow = getPopupWindow(activity, contentView);
        popupWindow.setAnimationStyle(R.style.pop_top_bar_anim_style);
        popupWindow.showAtLocation(activity.<View>findViewById(android.R.id.content), Gravity.TOP, 0, 0);
        return popupWindow;
    }

    public static PopupWindow getPopupWindow(Activity activity, View contentView) {
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); //绑定布局文件
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //监听返回键
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Both the down and up events of the back key are consumed so the activity does
                // not receive them; dismissal happens only on the down event and only while
                // showing, so one press dismisses once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    consumed = true;
                    if (event.getAction() == KeyEvent.ACTION_DOWN && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                return consumed; //设置是否监听成功
            }
        });
        //添加动画
        addAnimationToPopupWindow(popupWindow, activity);
        return popupWindow;
    }

    public static void addAnimationToPopupWindow(PopupWindow popupWindow, final Activity activity) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Starts from the current alpha rather than 0.7, so a popup dismissed mid-fade
                // (say at 0.85) animates from there to 1 without a jump.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(activity.getWindow().getAttributes().alpha, 1f);
                // Both fades read the same duration resource.
                valueAnimator.setDuration(activity.getResources().getInteger(R.integer.anim_pop_duration));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                        layoutParams.alpha = (float) animation.getAnimatedValue();
                        activity.getWindow().setAttributes(layoutParams);
                    }
                });
                valueAnimator.start();
            }
        });

        // Runs immediately on the activity's window, so every popup created here dims the whole
        // activity until its dismiss listener restores full alpha.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(activity.getWindow().getAttributes().alpha, 0.7f);
        valueAnimator.setDuration(activity.getResources().getInteger(R.integer.anim_pop_duration));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(layoutParams);
            }
        });
        valueAnimator.start();
    }


}
