/*
 * Settings screen with three switches backed by per-user preferences, plus entries for the app
 * market, an update check, the about page and logout. Each switch flips its stored boolean and
 * then re-reads it to set the icon's selected state, so the icon mirrors what is stored. Version
 * info is fetched in onCreate and cached in info, which checkUpdate reuses or fetches on demand.
 * Every exit through finish sends the current play and push settings to the server.
 */
package com.sydalio.android.activity.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.Constants;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.UpgradeInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.AppUtil;
import com.lzx.applib.utils.FileUtil;
import com.lzx.applib.utils.IntentUtil;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.PreferenceUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.AppDialogBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing Constants.Settings lets the preference keys NO_WIFI_PLAY, NO_WIFI_DOWNLOAD and
 * PUSH_ENABLE be used here without qualification.
 */
public class SettingsActivity extends AppActivity implements Constants.Settings {
    public static final String TAG = "SettingsActivity";

    @BindView(R.id.wifi_play)
    View wifiPlay;

    @BindView(R.id.wifi_play_img)
    ImageView wifiPlayImg;

    @BindView(R.id.wifi_download)
    View wifiDownload;

    @BindView(R.id.wifi_download_img)
    ImageView wifiDownloadImg;

    @BindView(R.id.push_setting)
    View pushSetting;

    @BindView(R.id.push_setting_img)
    ImageView pushSettingImg;

    @BindView(R.id.market_score)
    View marketScore;

    @BindView(R.id.check_update)
    View checkUpdate;

    @BindView(R.id.new_version)
    View checkUpdateImg;

    @BindView(R.id.about_us)
    View aboutUs;

    @BindView(R.id.logout)
    View logout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // These defaults must match those used by the toggles below: both wifi switches default to
        // off and push defaults to on.
        wifiPlayImg.setSelected(PreferenceUtil.getInstance().getUserData(NO_WIFI_PLAY, false));
        wifiDownloadImg.setSelected(PreferenceUtil.getInstance().getUserData(NO_WIFI_DOWNLOAD, false));
        pushSettingImg.setSelected(PreferenceUtil.getInstance().getUserData(PUSH_ENABLE, true));
        // The new-version mark starts hidden and is shown only when the fetched version compares
        // greater than the installed app version.
        checkUpdateImg.setVisibility(View.GONE);
        checkUpgrade(new Runnable() {
            @Override
            public void run() {
                // The reply may arrive after the user has left, so the view is changed only while
                // the activity is not finishing.
                if (!isFinishing()) {
                    if (info.getVersion().compareTo(AppUtil.getAppVersion(context)) > 0) {
                        checkUpdateImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Cached result of the last successful version request. It is null until one arrives, and a
     * failed request leaves it unchanged.
     */
    UpgradeInfo info;

    public void checkUpgrade(final Runnable runnable) {
        // The subscription is registered through addSubscription. On success the callback runs on
        // the main thread after info is set, so the runnable may read info; on error the runnable
        // is never called.
        addSubscription(ApiServerManger.getInstance().getVersion().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<UpgradeInfo>() {
                    @Override
                    protected void onSuccess(ApiResponse<UpgradeInfo> apiResponse) {
                        info = apiResponse.data;
                        runnable.run();
                    }
                }));
    }

    @OnClick(R.id.wifi_play)
    void switchWifiPlay() {
        // Flips the stored flag: true becomes false and anything else becomes true, with false
        // read when nothing is stored yet.
        if (PreferenceUtil.getInstance().getUserData(NO_WIFI_PLAY, false)) {
            PreferenceUtil.getInstance().saveUserData(NO_WIFI_PLAY, false);
        } else {
            PreferenceUtil.getInstance().saveUserData(NO_WIFI_PLAY, true);
        }
        wifiPlayImg.setSelected(PreferenceUtil.getInstance().getUserData(NO_WIFI_PLAY, false));
    }

    @OnClick(R.id.wifi_download)
    void switchWifiDownload() {
        if (PreferenceUtil.getInstance().getUserData(NO_WIFI_DOWNLOAD, false)) {
            PreferenceUtil.getInstance().saveUserData(NO_WIFI_DOWNLOAD, false);
        } else {
            PreferenceUtil.getInstance().saveUserData(NO_WIFI_DOWNLOAD, true);
        }
        wifiDownloadImg.setSelected(PreferenceUtil.getInstance().getUserData(NO_WIFI_DOWNLOAD, false));
    }

    @OnClick(R.id.push_setting)
    void switchPushSetting() {
        if (PreferenceUtil.getInstance().getUserData(PUSH_ENABLE, true)) {
            PreferenceUtil.getInstance().saveUserData(PUSH_ENABLE, false);
        } else {
            PreferenceUtil.getInstance().saveUserData(PUSH_ENABLE, true);
        }
        pushSettingImg.setSelected(PreferenceUtil.getInstance().getUserData(PUSH_ENABLE, true));
        // Called only after the new PUSH_ENABLE value has been saved, so any read of that key
        // inside it sees the updated value.
        LSEApplication.resetUmengPush();
    }

    @OnClick(R.id.market_score)
    void gotoMarket() {
        IntentUtil.gotoMarket(context);
    }

    @OnClick(R.id.check_update)
    void checkUpdate() {
        // Without cached info, the request is made first and the dialog is shown from its success
        // callback; if that request fails, the click shows nothing.
        if (info == null) {
            checkUpgrade(new Runnable() {
                @Override
                public void run() {
                    showUpgradeDailog();
                }
            });
        } else {
            showUpgradeDailog();
        }
    }

    public void showUpgradeDailog() {
        // Needs info to be non-null. If its version compares greater than the installed version,
        // the upgrade dialog appears; otherwise a no-upgrade toast is shown.
        if (info.getVersion().compareTo(AppUtil.getAppVersion(context)) > 0) {
            // The size field is parsed with 0 as the fallback, formatted by FileUtil.getFileSize,
            // and placed in the message beside the change notes.
            String msg = getString(R.string.app_upgrade_info,
                    FileUtil.getFileSize(ParserUtil.parse(info.getSize(), 0)), info.getContent());
            new AppDialogBuilder(this).setTitle(R.string.app_upgrade).setMessage(msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The OK button opens the download URL from info in a browser; Cancel
                            // just closes the dialog.
                            IntentUtil.openWebUrl(context, info.getUrl());
                        }
                    }).
                    setNegativeButton(R.string.cancel, null).show();
        } else {
            ToastUtil.getInstance().toast(R.string.no_upgrade);
        }
    }

    @OnClick(R.id.about_us)
    void gotoAboutUs() {
        ActivityBridge.gotoAboutUsActivity(context);
    }

    @OnClick(R.id.logout)
    void onLogout() {
        // No reason is passed. This handler does not close the screen itself; finishing happens in
        // the logout(String) override below.
        UserManager.logout(null);
    }

    @Override
    public void logout(String reason) {
        // Result code 258 is handed back to whatever started this screen, just before it finishes.
        setResult(258);
        finish();
    }

    /**
     * Sends the no-wifi-play and push flags as "1" or "0" strings; NO_WIFI_DOWNLOAD is not
     * included. With no schedulers set, the request is subscribed on the calling thread.
     */
    private void updateUserSetting() {
        boolean noWifiPlay = PreferenceUtil.getInstance().getUserData(NO_WIFI_PLAY, false);
        boolean pushEnable = PreferenceUtil.getInstance().getUserData(PUSH_ENABLE, true);
        // Sent after logout too, where it is refused; like other background reports, a failure is
        // not shown.
        ApiServerManger.getInstance().authSetting(noWifiPlay ? "1" : "0", pushEnable ? "1" : "0")
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {

                    }
                });
    }

    @Override
    public void finish() {
        // The report is made after super.finish on every exit through this method, whichever path
        // called it.
        super.finish();
        updateUserSetting();
    }
}
