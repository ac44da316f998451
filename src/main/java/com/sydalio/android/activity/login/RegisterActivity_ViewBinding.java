/*
 * Binds the registration screen's code-request button to sendIdentifyCode and its finish button to
 * register, on top of the base login bindings. The constructor looks up each view, keeps it and
 * attaches a debouncing listener. unbind must run after the parent's cleanup; it clears both
 * listeners and nulls both references.
 */
package com.sydalio.android.activity.login;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends BaseLoginActivity_ViewBinding<T> {

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.get_identify_code, "method 'sendIdentifyCode'");
    getIdentifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendIdentifyCode();
      }
    });
    // The same finish id runs register here, so this binding sets what the shared button does on
    // this screen.
    view = Utils.findRequiredView(source, R.id.finish, "method 'register'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();

    getIdentifyCodeView.setOnClickListener(null);
    getIdentifyCodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }

  private View getIdentifyCodeView;

  private View finishView;
}
