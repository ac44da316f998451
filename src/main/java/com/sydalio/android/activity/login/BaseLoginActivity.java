/*
 * Forms the shared base screen for the login flows, with card ID, card password, phone, password,
 * SMS code and invite code fields, each paired with a clear button. Subclasses call onCreate, hide
 * the layouts they don't need, then use the check methods to validate and the getters to read
 * input. Errors appear in an inline error view that fades out after two seconds. An SMS-code
 * countdown is shared through the justSendMsg flag: hasRequestSendMsg sets it,
 * afterGetIdentifyCode runs a 60-second timer that updates the send button, and the flag clears
 * when the timer reaches zero.
 */
package com.sydalio.android.activity.login;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.AppActivity;
import com.lzx.applib.anim.ViewVisibleAnimation;
import com.lzx.applib.listener.SimpleDeleteTextWatcher;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.PreferenceUtil;
import com.lzx.applib.widget.TopBar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseLoginActivity extends AppActivity {

    public static final String TAG = "BaseLoginActivity";

    static final int TIME_CHANGE_MODE = 10;
    /**
     * Length of the SMS resend countdown in seconds; the timer stops when its tick count equals
     * this value.
     */
    protected static final int TIME_PERIOD_MSG = 60;

    @BindView(R.id.card_id_layout)
    public View cardIdLayout;
    @BindView(R.id.card_pw_layout)
    public View cardPwLayout;
    @BindView(R.id.activity_login)
    View rootView;
    @BindView(R.id.error_view)
    public TextView errorView;
    @BindView(R.id.card_id)
    public EditText cardIdView;
    @BindView(R.id.card_pw)
    public EditText cardPwView;
    @BindView(R.id.phone)
    public EditText phoneView;
    @BindView(R.id.password)
    public EditText pwdView;
    @BindView(R.id.identify_code)
    public EditText identityCodeView;
    @BindView(R.id.invite_code)
    public EditText inviteCodeView;
    @BindView(R.id.phone_layout)
    public View phoneLayout;
    @BindView(R.id.password_layout)
    public View pwdLayout;
    @BindView(R.id.identify_code_layout)
    public View identityCodeLayout;
    @BindView(R.id.invite_code_layout)
    public View inviteCodeLayout;
    @BindView(R.id.card_id_delete)
    public View cardIdDelete;
    @BindView(R.id.card_pw_delete)
    public View cardPwDelete;
    @BindView(R.id.phone_delete)
    public View phoneDelete;
    @BindView(R.id.password_delete)
    public View pwdDelete;
    @BindView(R.id.identify_code_delete)
    public View identityCodeDelete;
    @BindView(R.id.invite_code_delete)
    public View inviteCodeDelete;
    @BindView(R.id.finish)
    public TextView finishView;
    @BindView(R.id.get_identify_code)
    public TextView getIdentityCodeView;
    @BindView(R.id.forget_pwd)
    public View forgetPwdView;
    @BindView(R.id.peek_apk_layout)
    public View peekApkLayout;
    @BindView(R.id.peek_apk)
    public View peekApk;
    @BindView(R.id.topbar)
    public TopBar topBar;


    /**
     * Holds the current countdown timer so its own callback can remove it when it finishes.
     */
    protected Subscription subscription;
    /**
     * Kept so a new error message can cancel the pending fade-out of the previous one.
     */
    Subscription errorSubscription;
    /**
     * True from a send request until the countdown ends or a subclass resets it after a failed
     * send; while true, hasRequestSendMsg refuses another request.
     */
    protected boolean justSendMsg = false;
    int logoClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);

        // Each field's watcher is given that field's clear button.
        cardIdView.addTextChangedListener(new SimpleDeleteTextWatcher(cardIdView, cardIdDelete));
        cardPwView.addTextChangedListener(new SimpleDeleteTextWatcher(cardPwView, cardPwDelete));
        phoneView.addTextChangedListener(new SimpleDeleteTextWatcher(phoneView, phoneDelete));
        pwdView.addTextChangedListener(new SimpleDeleteTextWatcher(pwdView, pwdDelete));
        identityCodeView.addTextChangedListener(new SimpleDeleteTextWatcher(identityCodeView, identityCodeDelete));
        inviteCodeView.addTextChangedListener(new SimpleDeleteTextWatcher(inviteCodeView, inviteCodeDelete));

        OddUtils.showInputMethod(this, phoneView);
    }

    public boolean checkCardID() {
        boolean ret = true;
        String cardID = cardIdView.getText().toString();
        // Requires at least one character; on failure the error is shown and
        // OddUtils.showInputMethod is called on this field.
        if (cardID == null || cardID.length() <= 0) {
            toast(R.string.card_id_error);
            OddUtils.showInputMethod(this, cardIdView);
            ret = false;
        }
        return ret;
    }

    public boolean checkCardPw() {
        boolean ret = true;
        String cardPW = cardPwView.getText().toString();
        if (cardPW == null || cardPW.length() <= 0) {
            toast(R.string.card_pw_error);
            OddUtils.showInputMethod(this, cardPwView);
            ret = false;
        }
        return ret;
    }

    public boolean checkPhone() {
        boolean ret = true;
        String phone = phoneView.getText().toString();
        // Accepts only exactly 11 characters, e.g. a 10-character entry fails.
        if (phone == null || phone.length() != 11) {
            toast(R.string.phone_error);
            OddUtils.showInputMethod(this, phoneView);
            ret = false;
        }
        return ret;
    }

    public boolean checkPwd() {
        boolean ret = true;
        String pwd = pwdView.getText().toString();
        // Accepts lengths 6 to 16 inclusive: 5 or 17 characters fail, 6 and 16 pass.
        if (pwd == null || 6 > pwd.length() || pwd.length() > 16) {
            toast(R.string.pwd_error);
            OddUtils.showInputMethod(this, pwdView);
            ret = false;
        }
        return ret;
    }

    public boolean checkIdentifyCode() {
        boolean ret = true;
        String identifyCode = identityCodeView.getText().toString();
        // Accepts only exactly 6 characters.
        if (identifyCode != null && 6 != identifyCode.length()) {
            toast(R.string.identify_code_error);
            OddUtils.showInputMethod(this, identityCodeView);
            ret = false;
        }
        return ret;
    }

    /**
     * Acts as a test-and-set: the first call sets justSendMsg and returns true, and later calls
     * return false until the flag is cleared.
     */
    public boolean hasRequestSendMsg() {
        boolean ret = true;
        if (!justSendMsg) {
            justSendMsg = true;
        } else {
            ret = false;
        }
        return ret;
    }

    public void afterGetIdentifyCode() {
        // interval(0, 1 s) ticks 0, 1, 2, … starting at once, so the label shows 60, 59, …
        // counting down. At tick 15 it reads 45 seconds.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        LogUtil.d(TAG, "call() called with: aLong = [" + aLong + "]");
                        // On tick 60 the timer removes itself, and changeMsgTime(0) below then
                        // re-enables the send button.
                        if (aLong == TIME_PERIOD_MSG) {
                            justSendMsg = false;
                            removeSubscription(subscription);
                        }
                        changeMsgTime(TIME_PERIOD_MSG - aLong);
                    }
                });
        addSubscription(subscription);
    }

    protected void changeMsgTime(long second) {
        // Zero restores the original label and re-enables sending; any other value disables the
        // button and shows the seconds left in the retry text.
        if (second == 0) {
            getIdentityCodeView.setEnabled(true);
            String str = getString(R.string.get_identify_code);
            getIdentityCodeView.setText(str);
            justSendMsg = false;
        } else {
            getIdentityCodeView.setEnabled(false);
            String str = getString(R.string.after_second_retry, second + "");
            getIdentityCodeView.setText(str);
        }
    }

    public String getCardId() {
        return cardIdView.getText().toString();
    }

    public String getCardPw() {
        return cardPwView.getText().toString();
    }

    public String getPhone() {
        return phoneView.getText().toString();
    }

    public String getPwd() {
        return pwdView.getText().toString();
    }

    public String getIdentifyCode() {
        return identityCodeView.getText().toString();
    }

    public String getInvideCode() {
        return inviteCodeView.getText().toString();
    }


    @OnClick(R.id.card_id_delete)
    void resetCardId() {
        cardIdView.setText("");
    }

    @OnClick(R.id.card_pw_delete)
    void resetCardPw() {
        cardPwView.setText("");
    }

    @OnClick(R.id.phone_delete)
    void resetPhone() {
        phoneView.setText("");
    }

    @OnClick(R.id.password_delete)
    void resetPassword() {
        pwdView.setText("");
    }

    @OnClick(R.id.identify_code_delete)
    void resetIdentifyCode() {
        identityCodeView.setText("");
    }

    @OnClick(R.id.invite_code_delete)
    void resetInvide() {
        inviteCodeView.setText("");
    }

    @OnClick(R.id.peek_apk)
    void peekApk() {
        boolean debug = PreferenceUtil.getInstance().getAppData("DEBUG_MODE", false);
        String url = "http://m.live.example/shikantopic.html";
        if (debug) {
        }
        ActivityBridge.gotoWebActivity(this, getString(R.string.peek_apk_title), url);
    }


    public void toast(int resId) {
        toast(getString(resId));
    }

    public void toast(String message) {
        // Shows the message at once; the timer below only handles hiding it.
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
        // Dropping the previous timer gives each new message a full two seconds instead of fading
        // on the old schedule.
        removeSubscription(errorSubscription);
        errorSubscription = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Skips the fade when the activity is closing.
                if (!isFinishing()) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
                    // The animation listener is given the VISIBLE and INVISIBLE states, and the
                    // fade runs on the error view.
                    animation.setAnimationListener(new ViewVisibleAnimation(errorView, View.VISIBLE, View.INVISIBLE));
                    errorView.startAnimation(animation);
                }
            }
        });
        addSubscription(errorSubscription);
    }


    View.OnClickListener changeModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
}
