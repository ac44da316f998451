/*
 * Lets the user pick a new image by camera or gallery, then handles the cropped file path that the
 * inherited picture flow passes to afterCropPic. The boolean intent extra "key", read in onCreate,
 * chooses between two paths: upload the file as the user's logo, or return the path to the caller.
 * The upload chain sends the file to OSS storage on a new thread and passes the returned location
 * to the profile edit API. It then stores the returned user info and closes the screen. Each exit
 * in this class goes through the overridden finish, so the fade-out transition is applied.
 */
package com.sydalio.android.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.AliOssUtil;
import com.lzx.applib.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 更换图片
 */
public class ChangeIconActivity extends PictureTaker {
    @BindView(R.id.container)
    View container;
    @BindView(R.id.cancel)
    View cancel;

    @BindView(R.id.from_capture)
    View camera;
    @BindView(R.id.from_pic)
    View gallery;

    /**
     * True means upload and update the profile; false means hand the path back in the result
     * intent.
     */
    boolean uploadLogo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_icon);
        ButterKnife.bind(this);
        // An absent extra defaults to true, so callers must pass false explicitly to get the path
        // back instead of an upload.
        uploadLogo = getIntent().getBooleanExtra("key", true);
    }

    @Override
    public void afterCropPic(String logoPath) {
        if (uploadLogo) {
            showProgressDialog(R.string.upload_logo);
            // The map body reads the method's logoPath rather than s; both carry the same value,
            // since just emits logoPath.
            Subscription subscription = Observable.just(logoPath).map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    return AliOssUtil.uploadLogo(new File(logoPath));
                }
            }).subscribeOn(Schedulers.newThread()).flatMap(new Func1<String, Observable<ApiResponse>>() {
                @Override
                public Observable<ApiResponse> call(String loc) {
                    Map<String, String> map = new HashMap<>();
                    map.put("logo_name", loc);
                    return ApiServerManger.getInstance().userEditInfo(map);
                }
            }).subscribe(new BaseSubscriber() {
                @Override
                protected void onSuccess(ApiResponse apiResponse) {
                    // The server's user_info object replaces the locally cached user before the
                    // dialog closes and the activity ends.
                    UserManager.update((UserInfo) apiResponse.getFromData("user_info", UserInfo.class));
                    dismissProgressDialog();
                    ToastUtil.getInstance().toast(R.string.upload_logo_success);
                    finish();
                }
            });
            // Registered with the base class so the chain is tracked with the activity's other
            // subscriptions.
            addSubscription(subscription);
        } else {
            // No upload on this path: the caller gets the path under "path" with RESULT_OK.
            finishWithLogoPath(logoPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slides the option sheet up from the bottom on every resume, including after returning
        // from the camera or gallery.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
        container.setAnimation(anim);
        anim.start();
    }

    @OnClick(R.id.from_capture)
    void takeByCamera() {
        doImageCapture();
    }

    @OnClick(R.id.from_pic)
    void takeFromGallery() {
        doImagePick();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // The slide-out animation is started and finish is called straight after, without waiting
        // for the animation to end.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
        container.setAnimation(anim);
        anim.start();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with a fade-out, with no enter animation for the
        // screen underneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    public void finishWithLogoPath(String logoPath) {
        Intent data = new Intent();
        data.putExtra("path", logoPath);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
