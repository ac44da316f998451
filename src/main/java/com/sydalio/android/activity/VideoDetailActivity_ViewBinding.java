/*
 * Butter Knife binding for VideoDetailActivity: the constructor finds each required view under
 * source, stores it in the activity's field and wires the goback view's click to target.goback().
 * unbind() reverses this, clearing the fields, removing the click listener and dropping the
 * target, and can run only once.
 */
package com.sydalio.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.viewpager.ViewPagerIndicator;

public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the goback view so unbind() can remove its click listener.
   */
  private View view2131624101;

  @UiThread
  public VideoDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.goback, "field 'goback' and method 'goback'");
    target.goback = Utils.castView(view, R.id.goback, "field 'goback'", ImageView.class);
    view2131624101 = view;
    // A debouncing listener, so rapid repeated taps call goback() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.fragmentContainer = null;
    target.viewPagerIndicator = null;
    target.goback = null;

    view2131624101.setOnClickListener(null);
    view2131624101 = null;

    this.target = null;
  }
}
