/*
 * Binds the six views of a VideoTeacherHolder from a source view by resource id into its fields,
 * and clears them on unbind. All lookups happen in the constructor. unbind may be called once,
 * since it nulls the target that its own guard checks.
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

public class VideoDetailFragment$VideoTeacherHolder_ViewBinding<T extends VideoDetailFragment.VideoTeacherHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDetailFragment$VideoTeacherHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks both that the id exists under source and that the view matches the given
    // class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.teacher_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'name'", TextView.class);
    target.rewardImg = Utils.findRequiredViewAsType(source, R.id.teacher_reward, "field 'rewardImg'", ImageView.class);
    target.videoNum = Utils.findRequiredViewAsType(source, R.id.teacher_video_num, "field 'videoNum'", TextView.class);
    target.fansNum = Utils.findRequiredViewAsType(source, R.id.teacher_fans_num, "field 'fansNum'", TextView.class);
    // The follow button must be a ShapeTextView in the layout.
    target.followText = Utils.findRequiredViewAsType(source, R.id.teacher_follow, "field 'followText'", ShapeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.name = null;
    target.rewardImg = null;
    target.videoNum = null;
    target.fansNum = null;
    target.followText = null;

    this.target = null;
  }
}
