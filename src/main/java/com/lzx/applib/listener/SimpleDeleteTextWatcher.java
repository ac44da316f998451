/*
 * Pairs a delete view with a single-line EditText: clicking the view clears the text, the view
 * shows while there is text, and it hides when focus leaves. The constructor only sets the click
 * and focus listeners, so the caller must add this watcher to the EditText for afterTextChanged to
 * run.
 */
package com.lzx.applib.listener;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public class SimpleDeleteTextWatcher extends SimpleTextWatcher {

    private final EditText editText;
    private final View deleteView;
    public static final String TAG = "SimpleDeleteTextWatcher";

    public SimpleDeleteTextWatcher(EditText editText, View deleteView) {
        this.editText = editText;
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    deleteView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }
        });
        editText.setSingleLine(true);
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Clearing through the delete view arrives here with length 0 and hides the view.
        if (s.length() > 0) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }
}
