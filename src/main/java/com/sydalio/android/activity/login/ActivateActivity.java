/*
 * Shows the login screen reduced to the card ID and card password fields and sends them to the
 * server to activate the account. Success stores the returned user info and logs the user in. The
 * screen then either opens the user guide or closes with RESULT_OK, depending on an intent flag.
 * Every other way of closing goes through the overridden finish(), which sets result code 258 and
 * logs the user out; the success paths call the parent finish directly to avoid that.
 */
package com.sydalio.android.activity.login;

import android.app.Activity;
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
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.widget.AppDialogBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivateActivity extends BaseLoginActivity {

    /**
     * Read from the intent extra "key" in onCreate and defaulting to false; true sends a
     * successful activation to the user guide instead of closing this screen.
     */
    boolean fromRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing null as the right-button listener leaves the top bar's right action with no
        // click handler on this screen.
        topBar.setTitle(R.string.activite).setRightOnClickListener(null);
        phoneLayout.setVisibility(View.GONE);
        identityCodeLayout.setVisibility(View.GONE);
        inviteCodeLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
        forgetPwdView.setVisibility(View.GONE);

        finishView.setText(R.string.activite);
        fromRegister = getIntent().getBooleanExtra("key", false);
        peekApkLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.finish)
    void activate() {
        // The && short-circuits, so an empty card ID reports only its own error and the password
        // is not checked.
        if (checkCardID() && checkCardPw()) {
            addSubscription(ApiServerManger.getInstance().authActive(getCardId(), getCardPw())
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof ServerException) {
                                // A server rejection is shown as a blocking dialog whose message
                                // is the exception's status. Any other error falls through to
                                // BaseSubscriber's default handling.
                                new AppDialogBuilder(context).setTitle(R.string.prompt).setMessage(((ServerException) e).status)
                                        .setPositiveButton(R.string.ok, null).show();
                            } else {
                                super.onError(e);
                            }
                        }

                        @Override
                        protected void onSuccess(ApiResponse apiResponse) {
                            UserInfo info = (UserInfo) apiResponse.getFromData("user_info", UserInfo.class);
                            // The fetched user info goes onto the login user before
                            // UserManager.login receives it, so the stored login carries it.
                            getLoginUser().setUserInfo(info);
                            UserManager.login(getLoginUser());
                            if (fromRegister) {
                                ActivityBridge.gotoUserGuideActivity(context);
                            } else {
                                setResult(Activity.RESULT_OK);
                                // Qualified super call skips this class's finish() override, which
                                // would otherwise replace RESULT_OK with 258 and log the user out
                                // right after logging in.
                                ActivateActivity.super.finish();
                            }
                        }
                    }));
        }
    }

    @Override
    public void finish() {
        // Any close other than the success paths, such as back, reports 258 and clears the login
        // via UserManager.logout.
        setResult(258);
        super.finish();
        UserManager.logout(null);
    }

    @Override
    public void logout(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returned to this screen, whatever its codes, closes it as successful through
        // the parent finish, keeping the login.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

}
