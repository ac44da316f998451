/*
 * Binds the activate button to activate() on top of the shared login-screen bindings set up by the
 * parent constructor.
 */
package com.sydalio.android.activity.login;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class ActivateActivity_ViewBinding<T extends ActivateActivity> extends BaseLoginActivity_ViewBinding<T> {
  private View view2131624134;

  @UiThread
  public ActivateActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // The finish view is also bound as finishView by the parent; this adds only its click handler.
    view = Utils.findRequiredView(source, R.id.finish, "method 'activate'");
    view2131624134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activate();
      }
    });
  }

  @Override
  public void unbind() {
    // The parent clears the target fields first; this then detaches the activate listener it kept.
    super.unbind();
    view2131624134.setOnClickListener(null);
    view2131624134 = null;
  }
}
