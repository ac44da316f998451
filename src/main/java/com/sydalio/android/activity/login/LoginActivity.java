/*
 * Shows the shared login form in sign-in mode and sends the phone and password to the server.
 * onCreate hides the verification-code, invite-code and card fields, and points the top bar's
 * right button at registration. After a successful login the user is stored through UserManager.
 * An expired account is then sent to activation. Otherwise the user goes home when this is the
 * only activity, and the screen closes. finish reports result 257 while there is no usable login,
 * and onActivityResult closes the screen when a started screen returns RESULT_OK.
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

public class LoginActivity extends BaseLoginActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    topBar.setRightText(R.string.register).setRightOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityBridge.gotoRegisterActivity(context);
      }
    }).setTitle(R.string.login);
    // Clears the left-button click handler on the top bar.
    topBar.setLeftOnClickListener(null);

    identityCodeLayout.setVisibility(View.GONE);
    inviteCodeLayout.setVisibility(View.GONE);

    cardIdLayout.setVisibility(View.GONE);
    cardPwLayout.setVisibility(View.GONE);
    finishView.setText(R.string.login);
    pwdView.setHint(R.string.password_login_hint);
    rootView.setOnClickListener(changeModeListener);
    peekApkLayout.setVisibility(View.VISIBLE);

  }



  // 登录时判断用户是不是激活了（具体看是不是被限制了）
  @OnClick(R.id.finish)
  void login() {
    // The && short-circuits, so checkPwd runs only after checkPhone passes, and no request is sent
    // unless both pass.
    if (checkPhone() && checkPwd()) {
      ApiServerManger
          .getInstance()
          .authLogin(getPhone(), getPwd())
          .subscribe(new BaseSubscriber<LoginUserInfo>() {
            @Override
            protected void onSuccess(ApiResponse<LoginUserInfo> apiResponse) {
              UserManager.login(apiResponse.data);
              // An expired account stays logged in but is routed to activation, and this screen
              // stays open. Otherwise the screen closes, opening home first only when
              // isOnlyActivity reports true.
              if (apiResponse.data.getUserInfo().isIs_expire()) {
                ActivityBridge.gotoActivateActivity(context, false);
              } else {
                if (isOnlyActivity()) {
                  ActivityBridge.gotoHomeActivity(context);
                }
                finish();
              }
            }

            @Override
            public void onError(Throwable e) {
              if (e instanceof ServerException) {
                // Server-side failures show their status; any other error falls back to the base
                // subscriber's handling.
                toast(((ServerException) e).status);
              } else {
                super.onError(e);
              }
            }
          });
    }
  }

  @OnClick(R.id.forget_pwd)
  void gotoFindPassword() {
    ActivityBridge.gotoFindPasswordActivity(context);
  }

  @Override
  public void login(LoginUserInfo userInfo) {
    super.login(userInfo);
  }

  @Override
  public void finish() {
    // Result 257 tells the caller the screen closed without a usable login: either nobody is
    // logged in or the logged-in account is expired.
    if (!isLogin() || getLoginUser().getUserInfo().isIs_expire()) {
      setResult(257);
      super.finish();
    } else {
      super.finish();
    }
    loadUserSetting();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the result code matters; any request code returning RESULT_OK ends the flow the same
    // way a non-expired login does.
    if (resultCode == RESULT_OK) {
      if (isOnlyActivity()) {
        ActivityBridge.gotoHomeActivity(context);
      }
      finish();
    }
  }

  private void loadUserSetting() {
  }
}
