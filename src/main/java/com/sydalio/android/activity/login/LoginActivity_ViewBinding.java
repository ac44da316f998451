/*
 * Binds the login screen's finish button to login and its forgot-password link to
 * gotoFindPassword, on top of the base login bindings. Each view is looked up, stored and given a
 * debouncing click listener. unbind runs the parent cleanup, then detaches both listeners and
 * nulls the fields.
 */
package com.sydalio.android.activity.login;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseLoginActivity_ViewBinding<T> {

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The finish id is bound here to login, while the sibling bindings bind it to their own
    // methods, so each screen's binding decides what the shared button does.
    view = Utils.findRequiredView(source, R.id.finish, "method 'login'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'gotoFindPassword'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoFindPassword();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();

    finishView.setOnClickListener(null);
    finishView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }

  private View finishView;

  private View forgetPwdView;
}
