/*
 * Binds ChangeGradeActivity's six grade fields and its ok view, and routes debounced clicks on ok
 * to upload. unbind nulls these fields, detaches the ok listener and drops the target, and it
 * throws if it is called twice.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class ChangeGradeActivity_ViewBinding<T extends ChangeGradeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the upload listener from the ok view.
   */
  private View view2131624071;

  @UiThread
  public ChangeGradeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The grade views are bound as plain Views without listeners; ChangeGradeActivity attaches its
    // own click listeners in onCreate, and unbind does not remove them.
    target.grade1 = Utils.findRequiredView(source, R.id.grade_1, "field 'grade1'");
    target.grade2 = Utils.findRequiredView(source, R.id.grade_2, "field 'grade2'");
    target.grade3 = Utils.findRequiredView(source, R.id.grade_3, "field 'grade3'");
    target.grade4 = Utils.findRequiredView(source, R.id.grade_4, "field 'grade4'");
    target.grade5 = Utils.findRequiredView(source, R.id.grade_5, "field 'grade5'");
    target.grade6 = Utils.findRequiredView(source, R.id.grade_6, "field 'grade6'");
    view = Utils.findRequiredView(source, R.id.grade_ok, "field 'ok' and method 'upload'");
    target.ok = view;
    view2131624071 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grade1 = null;
    target.grade2 = null;
    target.grade3 = null;
    target.grade4 = null;
    target.grade5 = null;
    target.grade6 = null;
    target.ok = null;

    // The listener is removed through the stored reference, because target.ok has already been
    // nulled above.
    view2131624071.setOnClickListener(null);
    view2131624071 = null;

    this.target = null;
  }
}
