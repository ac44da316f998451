/*
 * Connects ChangeSexActivity's two option views and its OK view to the activity's fields and click
 * handlers, and later undoes that. The constructor finds each required view in source, stores it
 * in the target and in a private field, and routes clicks to selected or upload. unbind must be
 * called once only: it clears the target's fields and the listeners, then drops the target.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class ChangeSexActivity_ViewBinding<T extends ChangeSexActivity> implements Unbinder {
  protected T target;

  /**
   * The views are kept here so that unbind can remove their listeners after the activity's fields
   * are set to null.
   */
  private View view2131624077;

  private View view2131624078;

  private View view2131624079;

  @UiThread
  public ChangeSexActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sex_male, "field 'male' and method 'selected'");
    target.male = view;
    view2131624077 = view;
    // DebouncingOnClickListener ignores quick repeated clicks, so a double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_female, "field 'female' and method 'selected'");
    target.female = view;
    view2131624078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_ok, "field 'ok' and method 'upload'");
    target.ok = view;
    view2131624079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.male = null;
    target.female = null;
    target.ok = null;

    // Removing the listeners stops them from holding a reference to the target after unbinding.
    view2131624077.setOnClickListener(null);
    view2131624077 = null;
    view2131624078.setOnClickListener(null);
    view2131624078 = null;
    view2131624079.setOnClickListener(null);
    view2131624079 = null;

    this.target = null;
  }
}
