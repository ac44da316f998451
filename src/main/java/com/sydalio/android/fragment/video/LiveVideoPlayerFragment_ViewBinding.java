/*
 * Extends the base binding and binds video_share to share a second time. Since the view is the
 * same, the listener set here replaces the parent's, so each click calls share once. unbind clears
 * the parent's bindings first and then this view's listener.
 */
package com.sydalio.android.fragment.video;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class LiveVideoPlayerFragment_ViewBinding<T extends LiveVideoPlayerFragment> extends BasePlayerFragment_ViewBinding<T> {
  private View view2131624280;

  @UiThread
  public LiveVideoPlayerFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.video_share, "method 'share'");
    view2131624280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();
    view2131624280.setOnClickListener(null);
    view2131624280 = null;
  }
}
