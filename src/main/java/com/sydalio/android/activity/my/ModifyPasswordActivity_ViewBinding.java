/*
 * Attaches ModifyPasswordActivity's two password rows to their fields: each row has a container,
 * an EditText and a delete view. Taps on the ok button go to commit(). The constructor does every
 * lookup at once, and unbind() reverses them; unbind() can run only once because it clears target
 * at its end.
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

/**
 * Binds ModifyPasswordActivity's views and wires the ok button to commit(). Every view is
 * required, so a missing id fails here at bind time.
 */
public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind() can later detach the click listener from the ok button.
   */
  private View view2131624134;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.newPassword = Utils.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPasswordText = Utils.findRequiredViewAsType(source, R.id.new_password_text, "field 'newPasswordText'", EditText.class);
    target.newPasswordDelete = Utils.findRequiredView(source, R.id.new_password_delete, "field 'newPasswordDelete'");
    target.oldPassword = Utils.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPasswordText = Utils.findRequiredViewAsType(source, R.id.old_password_text, "field 'oldPasswordText'", EditText.class);
    target.oldPasswordDelete = Utils.findRequiredView(source, R.id.old_password_delete, "field 'oldPasswordDelete'");
    view2131624134 = Utils.findRequiredView(source, R.id.modify_password_ok, "method 'commit'");
    // The debouncing listener guards against a quick double tap calling commit() twice.
    view2131624134.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newPassword = null;
    target.newPasswordText = null;
    target.newPasswordDelete = null;
    target.oldPassword = null;
    target.oldPasswordText = null;
    target.oldPasswordDelete = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer holds the activity.
    view2131624134.setOnClickListener(null);
    view2131624134 = null;

    this.target = null;
  }
}
