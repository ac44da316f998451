/*
 * Butter Knife binding for ChangeIconActivity: it finds the container and three clickable views,
 * stores each in the activity and routes the clicks to cancel(), takeByCamera() and
 * takeFromGallery(). Each clickable view is also kept in a private field so unbind() can remove
 * its listener. unbind() nulls the activity's fields and these references and refuses a second
 * call.
 */
package com.sydalio.android.activity.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class ChangeIconActivity_ViewBinding<T extends ChangeIconActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields holds one clickable view for unbind(): the cancel view, the camera view
   * and the gallery view, in that order.
   */
  private View view2131624111;

  private View view2131624112;

  private View view2131624113;

  @UiThread
  public ChangeIconActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Stored as a plain View, with no cast.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    // The quoted text appears only in the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = view;
    view2131624111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // The from_capture view becomes the camera field.
    view = Utils.findRequiredView(source, R.id.from_capture, "field 'camera' and method 'takeByCamera'");
    target.camera = view;
    view2131624112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeByCamera();
      }
    });
    // The from_pic view becomes the gallery field.
    view = Utils.findRequiredView(source, R.id.from_pic, "field 'gallery' and method 'takeFromGallery'");
    target.gallery = view;
    view2131624113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeFromGallery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.cancel = null;
    target.camera = null;
    target.gallery = null;

    // Listeners are cleared before the references are dropped, because after that the views can no
    // longer be reached.
    view2131624111.setOnClickListener(null);
    view2131624111 = null;
    view2131624112.setOnClickListener(null);
    view2131624112 = null;
    view2131624113.setOnClickListener(null);
    view2131624113 = null;

    this.target = null;
  }
}
