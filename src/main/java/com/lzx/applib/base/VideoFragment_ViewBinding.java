/*
 * Butter Knife binding for VideoFragment: the constructor fills each bound field by looking up its
 * id under the given root, and wires the lock and scale views to changeLock and
 * changeScreenOrientation. The lookups are required, so a missing id or wrong view type throws,
 * with the description string naming the field in the message. The two clicked views are kept so
 * unbind can detach their listeners; unbind then nulls all fields and the target.
 */
package com.lzx.applib.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzx.applib.R;

/**
 * Generic in T so a subclass of VideoFragment can be bound with the same code.
 */
public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  protected T target;

  private View lockClickView;

  private View scaleClickView;

  @UiThread
  public VideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", VideoView.class);
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", ImageView.class);
    target.videoLoading = Utils.findRequiredView(source, R.id.video_loading, "field 'videoLoading'");
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.video_lock, "field 'lockView' and method 'changeLock'");
    target.lockView = Utils.castView(view, R.id.video_lock, "field 'lockView'", ImageView.class);
    lockClickView = view;
    // The debouncing listener collapses rapid repeated clicks, so a quick double click on the lock
    // toggles it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLock();
      }
    });
    target.topBar = Utils.findRequiredView(source, R.id.video_topbar, "field 'topBar'");
    target.goBackView = Utils.findRequiredView(source, R.id.video_go_back, "field 'goBackView'");
    target.shareView = Utils.findRequiredView(source, R.id.video_share, "field 'shareView'");
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.bottomBar = Utils.findRequiredView(source, R.id.video_control, "field 'bottomBar'");
    target.playControlView = Utils.findRequiredViewAsType(source, R.id.video_control_play, "field 'playControlView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_control_scale, "field 'scaleView' and method 'changeScreenOrientation'");
    target.scaleView = Utils.castView(view, R.id.video_control_scale, "field 'scaleView'", ImageView.class);
    scaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeScreenOrientation();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_control_bar, "field 'seekBar'", SeekBar.class);
    target.videoTimeView = Utils.findRequiredViewAsType(source, R.id.video_control_timer, "field 'videoTimeView'", TextView.class);
    target.figureView = Utils.findRequiredView(source, R.id.video_figure, "field 'figureView'");
    target.figureImg = Utils.findRequiredViewAsType(source, R.id.video_figure_img, "field 'figureImg'", ImageView.class);
    target.figureText = Utils.findRequiredViewAsType(source, R.id.video_figure_text, "field 'figureText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding already cleared, so a second unbind fails at once instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.videoCover = null;
    target.videoPlay = null;
    target.videoLoading = null;
    target.lockView = null;
    target.topBar = null;
    target.goBackView = null;
    target.shareView = null;
    target.videoTitle = null;
    target.bottomBar = null;
    target.playControlView = null;
    target.scaleView = null;
    target.seekBar = null;
    target.videoTimeView = null;
    target.figureView = null;
    target.figureImg = null;
    target.figureText = null;

    // Clearing the listeners stops these views from calling back into the fragment after
    // unbinding.
    lockClickView.setOnClickListener(null);
    lockClickView = null;
    scaleClickView.setOnClickListener(null);
    scaleClickView = null;

    // Cleared last, so the guard at the top fires on any later call.
    this.target = null;
  }
}
