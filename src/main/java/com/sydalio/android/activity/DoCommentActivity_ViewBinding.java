/*
 * Wires DoCommentActivity's annotated view fields and its publish click handler to views looked up
 * in a source view, and undoes all of it in unbind. The constructor fills each field by id and
 * type and routes publish clicks to sendComment. unbind nulls those references and detaches the
 * listener, and it may run only once.
 */
package com.sydalio.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.sydalio.android.widget.ScoreView;
import com.lzx.applib.widget.TopBar;

public class DoCommentActivity_ViewBinding<T extends DoCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the publish button so unbind can detach its click listener afterwards.
   */
  private View view2131624098;

  @UiThread
  public DoCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
    // field name appears in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'titleView'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.video_teacher, "field 'teacherName'", TextView.class);
    target.rewardIcon = Utils.findRequiredViewAsType(source, R.id.video_teacher_reward, "field 'rewardIcon'", ImageView.class);
    target.videoScore = Utils.findRequiredViewAsType(source, R.id.video_score, "field 'videoScore'", ScoreView.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.do_comment_edit, "field 'editView'", EditText.class);
    target.remainView = Utils.findRequiredViewAsType(source, R.id.do_comment_remain, "field 'remainView'", TextView.class);
    view2131624098 = Utils.findRequiredView(source, R.id.video_comment_publish, "method 'sendComment'");
    // The debouncing listener drops rapid repeat taps, so sendComment is less likely to post the
    // same comment twice.
    view2131624098.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a second unbind fail here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBar = null;
    target.videoCover = null;
    target.titleView = null;
    target.teacherName = null;
    target.rewardIcon = null;
    target.videoScore = null;
    target.editView = null;
    target.remainView = null;

    // Detaching the listener stops a late click from calling into an activity whose fields are now
    // null.
    view2131624098.setOnClickListener(null);
    view2131624098 = null;

    this.target = null;
  }
}
