/*
 * Wires the find-password screen's code-request and finish buttons to the target activity, on top
 * of the bindings the base login binding sets up. The constructor looks up each view, keeps it in
 * a field and installs a debouncing click listener. unbind runs the parent's cleanup first, then
 * detaches both listeners and drops the view references.
 */
package com.sydalio.android.activity.login;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> extends BaseLoginActivity_ViewBinding<T> {

  @UiThread
  public FindPasswordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Butter Knife's findRequiredView throws when the layout lacks this id; the string names the
    // bound method in that error message.
    view = Utils.findRequiredView(source, R.id.get_identify_code, "method 'sendIdentifyCode'");
    getIdentifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendIdentifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'findPassword'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPassword();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();

    // Removing the listeners releases the anonymous classes, which hold the target activity.
    getIdentifyCodeView.setOnClickListener(null);
    getIdentifyCodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }

  private View getIdentifyCodeView;

  private View finishView;
}
