/*
 * Butter Knife binding that fills LocationActivity's top bar and RecyclerView fields from the
 * views under source. It wires no clicks, so unbind() only nulls the two fields and the target,
 * and it throws if called again.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.TopBar;

public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the topbar view is missing or is not a TopBar.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end, which is what makes this check catch a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBar = null;
    target.recyclerView = null;

    this.target = null;
  }
}
