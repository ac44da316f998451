/*
 * Builds an AlertDialog whose whole body is a custom inflated layout instead of the platform's own
 * title, message and button areas. The setters only store values on the builder. create() wraps
 * the output of getDialogView() in an AppDialog, and AppDialog sizes and skins its window when it
 * starts. The button click handlers read the builder's dialog field when they run, so they can
 * pass and dismiss a dialog only once create() has assigned it.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzx.applib.R;

public class AppDialogBuilder {

    /**
     * Resolves the string resources in the int overloads and inflates both the dialog layout and
     * any layout id passed to setView.
     */
    Context context;

    CharSequence title;
    View contentView;
    CharSequence message;

    CharSequence positiveText;
    CharSequence negativeText;
    CharSequence neutralText;
    /**
     * Defaults to true, so back-press and outside-touch cancelling stay on unless
     * setCancelable(false) is called.
     */
    boolean cancelable = true;

    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;
    
    DialogInterface.OnCancelListener onCancelListener;
    DialogInterface.OnDismissListener onDismissListener;

    public AppDialogBuilder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The text is resolved through getText at call time, so a styled string resource keeps its
     * spans when shown.
     */
    public AppDialogBuilder setTitle(@StringRes int titleId) {
        return setTitle(context.getText(titleId));
    }

    public AppDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AppDialogBuilder setMessage(@StringRes int messageId) {
        return setMessage(context.getText(messageId));
    }

    public AppDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AppDialogBuilder setPositiveButton(@StringRes int textId,
                                              DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public AppDialogBuilder setPositiveButton(CharSequence text,
                                              DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AppDialogBuilder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    public AppDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener
            listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AppDialogBuilder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(context.getText(textId), listener);
    }

    public AppDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    public AppDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
    
    public AppDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }
    
    public AppDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Inflates with a null parent, so the layout's root gets no layout params from a parent; the
     * frame it is added to supplies them later.
     */
    public AppDialogBuilder setView(int layoutResId){
        return setView(LayoutInflater.from(context).inflate(layoutResId,null));
    }
    public AppDialogBuilder setView(View content){
        this.contentView = content;
        return this;
    }

    /**
     * Set by create() and read by every button's click handler; it holds the most recently created
     * dialog.
     */
    AlertDialog dialog;

    /**
     * The dialog field is assigned before getDialogView runs, so the click handlers built there
     * already find it. Null cancel or dismiss listeners are passed straight through and leave
     * those events unhandled.
     */
    public AlertDialog create() {
        dialog = new AppDialog(context);
        dialog.setView(getDialogView());
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(onCancelListener);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * Fills the fixed layout section by section and hides each section, along with its divider,
     * when its value is empty. For example, with a title, no message, no content view and only a
     * positive button, the message, message divider, content frame, neutral and negative buttons
     * and both button dividers are all hidden.
     */
    public View getDialogView() {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        
        final TextView messageView = (TextView) dialogView.findViewById(R.id.dialog_message);

        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        FrameLayout contentLayout = (FrameLayout) dialogView.findViewById(R.id.dialog_content);
        TextView btn1 = (TextView) dialogView.findViewById(R.id.dialog_btn_1);
        TextView btn2 = (TextView) dialogView.findViewById(R.id.dialog_btn_2);
        TextView btn3 = (TextView) dialogView.findViewById(R.id.dialog_btn_3);
        LinearLayout btnContainer = (LinearLayout) dialogView.findViewById(R.id.dialog_btn_layout);
        
        // TextUtils.isEmpty treats null and "" alike, so an unset title and an empty title both
        // hide the title row.
        if(TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_title_divider).setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if(TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_message_divider).setVisibility(View.GONE);
            // The content frame is hidden only when there is neither a message nor a custom view.
            if(contentView == null) {
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            messageView.setText(message);
            // Center single-line messages, left-align multi-line ones once laid out
            dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A width of 0 means the first layout pass hasn't happened yet, and
                    // getLineCount is only meaningful after the text has been laid out, so the
                    // check waits for a real width.
                    if(dialogView.getWidth() > 0) {
                        int lineCount = messageView.getLineCount();
                        if(lineCount == 1) {
                            messageView.setGravity(Gravity.CENTER);
                        } else {
                            messageView.setGravity(Gravity.LEFT);
                        }
                        // Removing itself stops later layout passes, such as text changes, from
                        // re-running the gravity choice.
                        dialogView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            // When a message is shown, the title divider is hidden even if a title is present.
            dialogView.findViewById(R.id.dialog_title_divider).setVisibility(View.GONE);
        }

        if(contentView != null) {
            // Clears anything the layout placed in the frame, so the custom view is its only
            // child.
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }

        // Buttons map right to left in the layout: positive goes to btn3 with divider 2, neutral
        // to btn2 with divider 1, and negative to btn1, which has no divider of its own. btnCount
        // counts only the visible ones.
        int btnCount = 0;
        if (TextUtils.isEmpty(positiveText)) {
            btn3.setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_btn_divider_2).setVisibility(View.GONE);
        } else {
            setButton(btn3, positiveText, positiveListener);
            btnCount++;
        }

        if (TextUtils.isEmpty(neutralText)) {
            btn2.setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_btn_divider_1).setVisibility(View.GONE);
        } else {
            setButton(btn2, neutralText, neutralListener);
            btnCount++;
        }

        if(TextUtils.isEmpty(negativeText)) {
            btn1.setVisibility(View.GONE);
        } else {
            setButton(btn1, negativeText, negativeListener);
            btnCount++;
        }
        
        // The weight sum matches the number of visible buttons, for example 2 when only positive
        // and negative are set, so those buttons share the row's width.
        btnContainer.setWeightSum(btnCount);
        return dialogView;
    }

    /**
     * Every click first calls the listener, if there is one, with the dialog and a which value of
     * 0 instead of the BUTTON_* constants, and then always dismisses the dialog. A listener
     * therefore cannot keep the dialog open.
     */
    private void setButton(final TextView tv, CharSequence text, final DialogInterface.OnClickListener clickListener) {
        tv.setText(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(dialog, 0);
                }
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
    }

    public static class AppDialog extends AlertDialog {
        protected AppDialog(@NonNull Context context) {
            super(context);
        }

        protected AppDialog(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);
        }

        protected AppDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        /**
         * Runs each time the dialog is shown: the window width comes from the dialog_width
         * dimension, its height wraps the content, and the background drawable replaces the
         * theme's default.
         */
        @Override
        protected void onStart() {
            super.onStart();
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setLayout(width, height);
            getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        }
    }
}
