/*
 * Butter Knife binding for UserInfoPickerActivity: it fills the container, the cancel and save
 * text views and three picker fields, and sends the cancel and save clicks to cancel() and save().
 * The two clickable views are also kept in private fields, so unbind() can detach their listeners.
 * After nulling all six activity fields, unbind() clears the target, and any further call throws.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.CitySelecter;
import com.lzx.applib.widget.DateSelecter;

public class UserInfoPickerActivity_ViewBinding<T extends UserInfoPickerActivity> implements Unbinder {
  protected T target;

  private View view2131624131;

  private View view2131624132;

  @UiThread
  public UserInfoPickerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Kept as a plain View, with no type check.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelView' and method 'cancel'");
    // The view is found first and then cast to TextView, so the same object serves as the field
    // and as the listener's view.
    target.cancelView = Utils.castView(view, R.id.cancel, "field 'cancelView'", TextView.class);
    view2131624131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'saveView' and method 'save'");
    // Throws if the save view is not a TextView.
    target.saveView = Utils.castView(view, R.id.save, "field 'saveView'", TextView.class);
    view2131624132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // All three pickers are required: one missing from the layout makes binding fail, even if the
    // screen uses only one of them.
    target.singlePicker = Utils.findRequiredViewAsType(source, R.id.sex_picker, "field 'singlePicker'", NumberPicker.class);
    target.cityPicker = Utils.findRequiredViewAsType(source, R.id.city_picker, "field 'cityPicker'", CitySelecter.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", DateSelecter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.cancelView = null;
    target.saveView = null;
    target.singlePicker = null;
    target.cityPicker = null;
    target.datePicker = null;

    // Only the two clickable views had listeners, so only these are detached.
    view2131624131.setOnClickListener(null);
    view2131624131 = null;
    view2131624132.setOnClickListener(null);
    view2131624132 = null;

    this.target = null;
  }
}
