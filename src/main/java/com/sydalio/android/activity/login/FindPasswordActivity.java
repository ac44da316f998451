/*
 * Reuses the login screen to reset a password by phone, hiding the card and invite fields. The
 * user first requests an SMS code, which starts the shared resend countdown on success. Submitting
 * then sends the phone number, new password and code to the server. A success dialog closes the
 * screen whether the user confirms it or dismisses it.
 */
package com.sydalio.android.activity.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.utils.LogUtil;

import rx.Subscription;

public class FindPasswordActivity extends BaseLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inviteCodeLayout.setVisibility(View.GONE);
        forgetPwdView.setVisibility(View.GONE);
        cardIdLayout.setVisibility(View.GONE);
        cardPwLayout.setVisibility(View.GONE);
        pwdView.setHint(R.string.password_reset_hint);
        topBar.setTitle(R.string.find_password);
        finishView.setText(R.string.find_password);
    }

    @OnClick(R.id.get_identify_code)
    void sendIdentifyCode() {
        // checkPhone runs first, so an invalid number never sets the send flag; hasRequestSendMsg
        // then blocks repeat requests while one is pending or counting down.
        if (checkPhone() && hasRequestSendMsg()) {
            Subscription subscription = ApiServerManger.getInstance().authSmsCode(getPhone(), 2).subscribe(new BaseSubscriber() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Clearing the flag after a failed send lets the user retry at once instead of
                    // staying blocked.
                    justSendMsg = false;
                }

                @Override
                public void onSuccess(ApiResponse apiResponse) {
                    toast(R.string.msg_to_phone);
                    // The countdown starts only after the server accepts the request.
                    afterGetIdentifyCode();
                }
            });
            addSubscription(subscription);
        }
    }

    @OnClick(R.id.finish)
    void findPassword() {
        // Checks run in order and stop at the first failure, so only that field's error is shown
        // and focused.
        if (checkPhone() && checkIdentifyCode() && checkPwd()) {
            addSubscription(ApiServerManger.getInstance().authFindPassword(getPhone(), getPwd(), getIdentifyCode()).subscribe(new BaseSubscriber() {
                @Override
                protected void onSuccess(ApiResponse apiResponse) {
                    // The full response is logged as JSON before the success dialog is shown.
                    LogUtil.d("BaseSubscriber", GsonUtil.getInstance().toJson(apiResponse));
                    showFindPasswordSuccessDialog();
                }
            }));
        }
    }


    public void showFindPasswordSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.find_password_success);
        builder.setMessage(R.string.find_password_success_msg);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        Dialog dialog = builder.create();
        // Closing the dialog any way, not only through the login button, finishes the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}
