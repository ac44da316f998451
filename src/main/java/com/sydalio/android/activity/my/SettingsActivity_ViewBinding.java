/*
 * Binds a SettingsActivity's eleven view fields to the views under source. For seven of them it
 * installs debouncing click listeners that forward to the activity's handlers. Clickable rows are
 * stored as plain View with no cast, while the three icons are checked as ImageView. new_version
 * is bound as a plain View with no listener. unbind clears every field, detaches the seven
 * listeners through the references kept here, then nulls target so a second call throws.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  /**
   * Each private View field is set once in the constructor and kept only so unbind can remove that
   * view's click listener.
   */
  private View view2131558831;

  private View view2131558833;

  private View view2131558835;

  private View view2131558838;

  private View view2131558839;

  private View view2131558841;

  private View view2131558842;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing view reports both uses in
    // its error.
    view = Utils.findRequiredView(source, R.id.wifi_play, "field 'wifiPlay' and method 'switchWifiPlay'");
    // Rows are assigned as plain View without castView, so no type check is made for them.
    target.wifiPlay = view;
    view2131558831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchWifiPlay();
      }
    });
    target.wifiPlayImg = Utils.findRequiredViewAsType(source, R.id.wifi_play_img, "field 'wifiPlayImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wifi_download, "field 'wifiDownload' and method 'switchWifiDownload'");
    target.wifiDownload = view;
    view2131558833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchWifiDownload();
      }
    });
    target.wifiDownloadImg = Utils.findRequiredViewAsType(source, R.id.wifi_download_img, "field 'wifiDownloadImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.push_setting, "field 'pushSetting' and method 'switchPushSetting'");
    target.pushSetting = view;
    view2131558835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPushSetting();
      }
    });
    target.pushSettingImg = Utils.findRequiredViewAsType(source, R.id.push_setting_img, "field 'pushSettingImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.market_score, "field 'marketScore' and method 'gotoMarket'");
    target.marketScore = view;
    view2131558838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMarket();
      }
    });
    // The field and the handler share the name checkUpdate: the field receives the row view and
    // the listener calls the method.
    view = Utils.findRequiredView(source, R.id.check_update, "field 'checkUpdate' and method 'checkUpdate'");
    target.checkUpdate = view;
    view2131558839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    // new_version gets no listener; the activity only changes its visibility.
    target.checkUpdateImg = Utils.findRequiredView(source, R.id.new_version, "field 'checkUpdateImg'");
    view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'gotoAboutUs'");
    target.aboutUs = view;
    view2131558841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onLogout'");
    target.logout = view;
    view2131558842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind stops here, before the view fields that were already nulled are
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wifiPlay = null;
    target.wifiPlayImg = null;
    target.wifiDownload = null;
    target.wifiDownloadImg = null;
    target.pushSetting = null;
    target.pushSettingImg = null;
    target.marketScore = null;
    target.checkUpdate = null;
    target.checkUpdateImg = null;
    target.aboutUs = null;
    target.logout = null;

    // The listeners are removed because each anonymous listener captures target and would
    // otherwise keep the activity reachable from its views.
    view2131558831.setOnClickListener(null);
    view2131558831 = null;
    view2131558833.setOnClickListener(null);
    view2131558833 = null;
    view2131558835.setOnClickListener(null);
    view2131558835 = null;
    view2131558838.setOnClickListener(null);
    view2131558838 = null;
    view2131558839.setOnClickListener(null);
    view2131558839 = null;
    view2131558841.setOnClickListener(null);
    view2131558841 = null;
    view2131558842.setOnClickListener(null);
    view2131558842 = null;

    // Clearing target last is what lets the guard at the top detect a repeated call.
    this.target = null;
  }
}
