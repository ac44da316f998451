/*
 * Connects the player fragment's layout to its target. The constructor finds each required view by
 * id and stores it in the target's fields. It also attaches debounced click listeners that call
 * eight target methods: changeLock, goback, share, changeVideoState, changeScreenOrientation,
 * addSpeed, minSpeed and closeVideoGuide. The constructor must run on the UI thread with an
 * already inflated source view. unbind reverses all of this and may be called once only.
 */
package com.sydalio.android.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.video.IMediaPlayer;

public class BasePlayerFragment_ViewBinding<T extends BasePlayerFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null here means the bindings were cleared, which unbind
   * uses to reject a second call.
   */
  protected T target;

  /**
   * These numbered fields keep the views that received click listeners, so that unbind can detach
   * exactly those listeners later.
   */
  private View view2131624277;

  private View view2131624279;

  private View view2131624280;

  private View view2131624282;

  private View view2131624283;

  private View view2131624329;

  private View view2131624331;

  private View view2131624465;

  @UiThread
  public BasePlayerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", IMediaPlayer.class);
    target.videoInfo = Utils.findRequiredView(source, R.id.video_info, "field 'videoInfo'");
    target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", ImageView.class);
    // The lock view is looked up once and then cast, so the field, the stored reference and the
    // listener all use the same view instance.
    view = Utils.findRequiredView(source, R.id.video_lock, "field 'lockView' and method 'changeLock'");
    target.lockView = Utils.castView(view, R.id.video_lock, "field 'lockView'", ImageView.class);
    view2131624277 = view;
    // A debouncing listener ignores clicks that arrive while an earlier click is still being
    // handled, so a fast double tap calls changeLock only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeLock(v);
      }
    });
    target.topBar = Utils.findRequiredView(source, R.id.video_topbar, "field 'topBar'");
    view = Utils.findRequiredView(source, R.id.video_go_back, "field 'goBackView' and method 'goback'");
    // goBackView and shareView are stored as plain View with no cast, because only their click
    // handling matters.
    target.goBackView = view;
    view2131624279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goback();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_share, "field 'shareView' and method 'share'");
    target.shareView = view;
    view2131624280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.bottomBar = Utils.findRequiredView(source, R.id.video_control, "field 'bottomBar'");
    // The play control receives the clicked view itself, so changeVideoState can act on it, for
    // example toggling its state.
    view = Utils.findRequiredView(source, R.id.video_control_play, "field 'playControlView' and method 'changeVideoState'");
    target.playControlView = Utils.castView(view, R.id.video_control_play, "field 'playControlView'", ImageView.class);
    view2131624282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeVideoState(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_control_scale, "field 'scaleView' and method 'changeScreenOrientation'");
    target.scaleView = Utils.castView(view, R.id.video_control_scale, "field 'scaleView'", ImageView.class);
    view2131624283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeScreenOrientation();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_control_bar, "field 'seekBar'", SeekBar.class);
    target.videoTimeView = Utils.findRequiredViewAsType(source, R.id.video_control_timer, "field 'videoTimeView'", TextView.class);
    target.figureView = Utils.findRequiredView(source, R.id.video_figure, "field 'figureView'");
    target.figureImg = Utils.findRequiredViewAsType(source, R.id.video_figure_img, "field 'figureImg'", ImageView.class);
    target.figureText = Utils.findRequiredViewAsType(source, R.id.video_figure_text, "field 'figureText'", TextView.class);
    target.videoGuide = Utils.findRequiredView(source, R.id.video_guide, "field 'videoGuide'");
    target.rightBar = Utils.findRequiredView(source, R.id.video_right_bar, "field 'rightBar'");
    target.speedControl = Utils.findRequiredView(source, R.id.speed_control, "field 'speedControl'");
    view = Utils.findRequiredView(source, R.id.speed_add, "field 'speedAdd' and method 'addSpeed'");
    target.speedAdd = view;
    view2131624329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_min, "field 'speedMin' and method 'minSpeed'");
    target.speedMin = view;
    view2131624331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.minSpeed();
      }
    });
    target.speedText = Utils.findRequiredViewAsType(source, R.id.speed_text, "field 'speedText'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.video_loading, "field 'loadingView'");
    // The guide's close button gets no field on the target; its only reference is the one stored
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.video_guide_close, "method 'closeVideoGuide'");
    view2131624465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeVideoGuide();
      }
    });
  }

  /**
   * unbind drops every view reference the target holds, so the fragment no longer keeps the old
   * view hierarchy alive. The order is: check, clear the fields, detach the listeners, then clear
   * the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.videoInfo = null;
    target.videoCover = null;
    target.videoPlay = null;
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
    target.videoGuide = null;
    target.rightBar = null;
    target.speedControl = null;
    target.speedAdd = null;
    target.speedMin = null;
    target.speedText = null;
    target.loadingView = null;

    // Detaching each listener removes the anonymous listener's reference to target from views that
    // may outlive this binding.
    view2131624277.setOnClickListener(null);
    view2131624277 = null;
    view2131624279.setOnClickListener(null);
    view2131624279 = null;
    view2131624280.setOnClickListener(null);
    view2131624280 = null;
    view2131624282.setOnClickListener(null);
    view2131624282 = null;
    view2131624283.setOnClickListener(null);
    view2131624283 = null;
    view2131624329.setOnClickListener(null);
    view2131624329 = null;
    view2131624331.setOnClickListener(null);
    view2131624331 = null;
    view2131624465.setOnClickListener(null);
    view2131624465 = null;

    this.target = null;
  }
}
