package com.sydalio.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sydalio.android.R;
import com.sydalio.android.adapter.holder.SimpleDoCommentHolder;
import com.sydalio.android.api.bean.CommentInfo;
import com.sydalio.android.interfaces.IAction;
import com.lzx.applib.utils.PopWindowUtil;

/**
 * Shows the reply box for one comment as a bar at the bottom of the screen. The box is kept
 * between showings, so text typed for the same comment stays.
 */
public class CommentWindowUtil {

    SimpleDoCommentHolder holder;
    PopupWindow popupWindow;

    /**
     * Opens the reply box for target over the window that anchor belongs to; action runs once
     * the reply is posted.
     */
    public void showCommentWindow(Activity activity, View anchor, CommentInfo target, IAction action) {
        dismissWindow();
        if (holder == null) {
            // The holder casts its context to Activity, so it is inflated with the activity.
            holder = SimpleDoCommentHolder.getHolder(activity);
        }
        holder.setCommentAction(action);
        holder.init(target, 0);
        popupWindow = PopWindowUtil.getPopupWindow(activity, holder.itemView);
        popupWindow.setAnimationStyle(R.style.pop_bottom_bar_anim_style);
        // The bar moves up above the soft keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
