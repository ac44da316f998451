/*
 * Butter Knife binding for ChangeBirthdayActivity: it stores the date picker and the OK and cancel
 * views in the activity, and sends their clicks to upload() and cancel(). The two clickable views
 * are kept in private fields so unbind() can remove their listeners. unbind() then nulls
 * everything and rejects a repeated call.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.DateSelecter;

public class ChangeBirthdayActivity_ViewBinding<T extends ChangeBirthdayActivity> implements Unbinder {
  protected T target;

  private View view2131624121;

  private View view2131624122;

  @UiThread
  public ChangeBirthdayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.dateSelecter = Utils.findRequiredViewAsType(source, R.id.birthday_picker, "field 'dateSelecter'", DateSelecter.class);
    // The birthday_ok view is both the ok field and the trigger of upload().
    view = Utils.findRequiredView(source, R.id.birthday_ok, "field 'ok' and method 'upload'");
    target.ok = view;
    view2131624121 = view;
    // The listener is debounced, so a quick double tap uploads once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
    // The birthday_cancel view is both the cancel field and the trigger of cancel().
    view = Utils.findRequiredView(source, R.id.birthday_cancel, "field 'cancel' and method 'cancel'");
    target.cancel = view;
    view2131624122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binding throws rather than unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateSelecter = null;
    target.ok = null;
    target.cancel = null;

    // Detaching the listeners stops a later tap from calling into the unbound activity.
    view2131624121.setOnClickListener(null);
    view2131624121 = null;
    view2131624122.setOnClickListener(null);
    view2131624122 = null;

    this.target = null;
  }
}
