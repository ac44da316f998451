/*
 * Connects ChangeSubjectActivity's three option views and its OK view to the activity. The
 * constructor looks up each required view, assigns it to the target's field and to a private
 * field, and installs listeners: the three options call selected with the clicked view, and OK
 * calls upload. unbind reverses this in the same order: fields, then listeners, then the target
 * reference. It may be called only once.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class ChangeSubjectActivity_ViewBinding<T extends ChangeSubjectActivity> implements Unbinder {
  protected T target;

  /**
   * Private copies of the bound views stay valid after unbind nulls the target's fields, so their
   * listeners can still be cleared.
   */
  private View view2131624080;

  private View view2131624081;

  private View view2131624082;

  private View view2131624083;

  @UiThread
  public ChangeSubjectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method description if the layout lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.subject_wen, "field 'wen' and method 'selected'");
    target.wen = view;
    view2131624080 = view;
    // Each option gets its own debouncing listener that forwards the clicked view, so selected can
    // read that view's tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subject_li, "field 'li' and method 'selected'");
    target.li = view;
    view2131624081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subject_no, "field 'no' and method 'selected'");
    target.no = view;
    view2131624082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subject_ok, "field 'ok' and method 'upload'");
    target.ok = view;
    view2131624083 = view;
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
    // Throws on a second unbind, because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wen = null;
    target.li = null;
    target.no = null;
    target.ok = null;

    // Clearing the listeners removes the listeners' hidden link back to the target.
    view2131624080.setOnClickListener(null);
    view2131624080 = null;
    view2131624081.setOnClickListener(null);
    view2131624081 = null;
    view2131624082.setOnClickListener(null);
    view2131624082 = null;
    view2131624083.setOnClickListener(null);
    view2131624083 = null;

    this.target = null;
  }
}
