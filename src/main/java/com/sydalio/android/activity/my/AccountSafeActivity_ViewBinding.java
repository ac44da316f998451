/*
 * Binds AccountSafeActivity's phoneView field and routes debounced clicks on the account_password
 * view to gotoChangePassword. unbind clears the field, removes that listener and drops the target,
 * and it throws if it is called a second time.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.sydalio.android.widget.SettingItem2;

public class AccountSafeActivity_ViewBinding<T extends AccountSafeActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the account_password view, which has no target field, so unbind can still reach it to
   * detach its listener.
   */
  private View view2131624060;

  @UiThread
  public AccountSafeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", SettingItem2.class);
    // The description names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.account_password, "method 'gotoChangePassword'");
    view2131624060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoChangePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneView = null;

    view2131624060.setOnClickListener(null);
    view2131624060 = null;

    this.target = null;
  }
}
