/*
 * Looks up the twelve views of a VideoSocialHolder inside a source view by resource id, stores
 * them in the holder's fields, and clears them again on unbind. The constructor does every lookup
 * at once. unbind may run only once per binding, because it empties the target reference that it
 * checks first.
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

public class VideoDetailFragment$VideoSocialHolder_ViewBinding<T extends VideoDetailFragment.VideoSocialHolder> implements Unbinder {
  /**
   * Holder being filled; null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public VideoDetailFragment$VideoSocialHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing from source or
    // the view found has another type.
    target.videoTypeIcon = Utils.findRequiredViewAsType(source, R.id.video_type_icon, "field 'videoTypeIcon'", ImageView.class);
    target.videoTypeText = Utils.findRequiredViewAsType(source, R.id.video_type_text, "field 'videoTypeText'", TextView.class);
    // The four clickable containers are plain View fields, so they use the untyped lookup with no
    // class check.
    target.zanView = Utils.findRequiredView(source, R.id.video_zan, "field 'zanView'");
    target.zanImg = Utils.findRequiredViewAsType(source, R.id.video_zan_img, "field 'zanImg'", ImageView.class);
    target.zanNum = Utils.findRequiredViewAsType(source, R.id.video_zan_num, "field 'zanNum'", TextView.class);
    target.collectView = Utils.findRequiredView(source, R.id.video_collect, "field 'collectView'");
    target.collectImg = Utils.findRequiredViewAsType(source, R.id.video_collect_img, "field 'collectImg'", ImageView.class);
    target.collectNum = Utils.findRequiredViewAsType(source, R.id.video_collect_num, "field 'collectNum'", TextView.class);
    target.shareView = Utils.findRequiredView(source, R.id.video_share, "field 'shareView'");
    target.downloadView = Utils.findRequiredView(source, R.id.video_download, "field 'downloadView'");
    target.downloadImg = Utils.findRequiredViewAsType(source, R.id.video_download_img, "field 'downloadImg'", ImageView.class);
    target.downloadText = Utils.findRequiredViewAsType(source, R.id.video_download_text, "field 'downloadText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoTypeIcon = null;
    target.videoTypeText = null;
    target.zanView = null;
    target.zanImg = null;
    target.zanNum = null;
    target.collectView = null;
    target.collectImg = null;
    target.collectNum = null;
    target.shareView = null;
    target.downloadView = null;
    target.downloadImg = null;
    target.downloadText = null;

    // Clearing the reference last makes any later unbind fail at the null check above.
    this.target = null;
  }
}
