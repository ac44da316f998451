/*
 * Binds UserInfoEditActivity's views by id. The top bar, edit box and delete view are looked up in
 * the source view and assigned to the target's fields, and the delete view gets a debouncing click
 * listener that calls resetInfo. unbind clears those fields and the listener, and it can run only
 * once: a second call throws IllegalStateException.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.TopBar;

public class UserInfoEditActivity_ViewBinding<T extends UserInfoEditActivity> implements Unbinder {
    protected T target;

    /**
     * A separate reference to the delete view, so unbind can still remove its listener after the
     * target's field has been cleared.
     */
    private View deleteView;

    @UiThread
    public UserInfoEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'infoText'", EditText.class);
        // The description string names both the field and the method, so a missing R.id.delete in
        // the layout produces an error that points at both.
        View view = Utils.findRequiredView(source, R.id.delete, "field 'deleteView' and method 'resetInfo'");
        target.deleteView = view;
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, because unbind is the only place this field is
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.topBar = null;
        target.infoText = null;
        target.deleteView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        this.target = null;
    }
}
