/*
 * Reuses the shared login form for sign-up. It hides the forgot-password, card and invite-code
 * fields, requests an SMS code for the phone, then registers with phone, password, code and invite
 * code. Both requests are added to the activity's subscriptions. A successful registration stores
 * the user through UserManager. The login override opens activation instead of the base behaviour,
 * and whatever that screen returns is passed back as this screen's result before closing.
 */
package com.sydalio.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.ServerException;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;

import rx.Subscription;

public class RegisterActivity extends BaseLoginActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    topBar.setTitle(R.string.register);
    forgetPwdView.setVisibility(View.GONE); // 忘记密码
    cardIdLayout.setVisibility(View.GONE);
    cardPwLayout.setVisibility(View.GONE);
    inviteCodeLayout.setVisibility(View.GONE); // 邀请码

    peekApkLayout.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.get_identify_code)
  void sendIdentifyCode() {
    // Both checks must return true, checkPhone first, before the code request is sent.
    if (checkPhone() && hasRequestSendMsg()) {
      Subscription subscription =
          ApiServerManger.getInstance().authSmsCode(getPhone(), 1).subscribe(new BaseSubscriber() {
            @Override
            public void onError(Throwable throwable) {
              super.onError(throwable);
              // On failure the base handler runs first, then the justSendMsg flag is cleared.
              justSendMsg = false;
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
              toast(R.string.msg_to_phone);
              afterGetIdentifyCode();
            }
          });
      addSubscription(subscription);
    }
  }

  @OnClick(R.id.finish)
  void register() {
    // Phone, code and password are checked in that order, and the first failing check stops
    // registration.
    if (checkPhone() && checkIdentifyCode() && checkPwd()) {
      addSubscription(ApiServerManger
          .getInstance()
          .authRegister(getPhone(), getPwd(), getIdentifyCode(), getInvideCode())
          .subscribe(new BaseSubscriber<LoginUserInfo>() {
            @Override
            protected void onSuccess(ApiResponse<LoginUserInfo> apiResponse) {
              UserManager.login(apiResponse.data);
            }

            @Override
            public void onError(Throwable throwable) {
              if (throwable instanceof ServerException) {
                toast(((ServerException) throwable).status); // 显示正确的提示
              } else {
                super.onError(throwable);
              }
            }
          }));
    }
  }

  @Override
  public void login(LoginUserInfo userInfo) {
    // Replaces the base login behaviour entirely and opens the activation screen with the flag set
    // to true.
    ActivityBridge.gotoActivateActivity(context, true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result, whatever its request or result code, is handed straight to this screen's
    // caller, and then the screen closes.
    setResult(resultCode, data);
    finish();
  }
}
