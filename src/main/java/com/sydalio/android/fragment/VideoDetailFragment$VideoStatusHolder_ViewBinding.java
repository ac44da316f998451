/*
 * Binds the six views of a VideoStatusHolder from a source view by resource id into the holder's
 * fields, and nulls them on unbind. Bindings are made once in the constructor. unbind is
 * single-use because it clears the target it checks.
 */
package com.sydalio.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.ShapeTextView;

public class VideoDetailFragment$VideoStatusHolder_ViewBinding<T extends VideoDetailFragment.VideoStatusHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDetailFragment$VideoStatusHolder_ViewBinding(T target, View source) {
    this.target = target;

    // statusText is typed as ShapeTextView, so the layout view with this id must be that widget or
    // the lookup fails.
    target.statusText = Utils.findRequiredViewAsType(source, R.id.video_status_text, "field 'statusText'", ShapeTextView.class);
    target.statusNum = Utils.findRequiredViewAsType(source, R.id.video_status_num, "field 'statusNum'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.video_status_time, "field 'timeView'", TextView.class);
    target.costImg = Utils.findRequiredViewAsType(source, R.id.video_cost_img, "field 'costImg'", ImageView.class);
    target.costNum = Utils.findRequiredViewAsType(source, R.id.video_cost_num, "field 'costNum'", TextView.class);
    target.costInfo = Utils.findRequiredViewAsType(source, R.id.video_cost_info, "field 'costInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusText = null;
    target.statusNum = null;
    target.timeView = null;
    target.costImg = null;
    target.costNum = null;
    target.costInfo = null;

    // Dropping the holder reference ends this binding.
    this.target = null;
  }
}
