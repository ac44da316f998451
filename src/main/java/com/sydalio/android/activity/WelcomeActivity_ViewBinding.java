/*
 * Butter Knife binding that fills WelcomeActivity's pager and dot indicator fields from the views
 * under source. unbind() sets both fields back to null and can run only once.
 */
package com.sydalio.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.viewpager.DotPagerIndicator;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either view is missing or has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pageIndicator'", DotPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.pageIndicator = null;

    this.target = null;
  }
}
