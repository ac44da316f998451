/*
 * Screen for activating VIP time with a card number and password. onCreate binds the views, pairs
 * each input with its clear view and shows the logged-in user's remaining days and expiry date.
 * commit validates both fields and sends them to the server off the main thread. On success it
 * replaces the stored user info, redraws the VIP time and empties the inputs. Server refusals
 * appear as a dialog, and any other error goes to BaseSubscriber's own handling.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.ServerException;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.listener.SimpleDeleteTextWatcher;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.TimeUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.AppDialogBuilder;
import com.lzx.applib.widget.TopBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyVipActivity extends AppActivity {
    public static final String TAG = "MyVipActivity";

    @BindView(R.id.topbar)
    public TopBar topBar;

    @BindView(R.id.card_id)
    public EditText cardIdView;

    @BindView(R.id.card_id_delete)
    public View cardIdDelete;

    @BindView(R.id.card_pw)
    public EditText cardPwView;

    @BindView(R.id.card_pw_delete)
    public View cardPwDelete;

    @BindView(R.id.vip_remain_day)
    TextView remainDay;

    @BindView(R.id.vip_expire_time)
    TextView expireTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        // Binding must come before the fields are used below; until then every @BindView field is
        // null.
        ButterKnife.bind(this);

        cardIdView.addTextChangedListener(new SimpleDeleteTextWatcher(cardIdView, cardIdDelete));
        cardPwView.addTextChangedListener(new SimpleDeleteTextWatcher(cardPwView, cardPwDelete));

        showVipTime();
    }

    public void showVipTime() {
        // Both values are read from the stored login user's vip info without null checks, so this
        // needs a logged-in user whose info carries vip info.
        String dayStr = UserManager.getLoginUser().getUserInfo().getVip_info().getLeave_day();
        String expireTimeStr = UserManager.getLoginUser().getUserInfo().getVip_info().getExpire_time();
        remainDay.setText(dayStr);
        // expire_time is parsed as a number, with 0 passed as the fallback, then formatted as
        // seconds into a yyyy-MM-dd date inside the vip_expire_time string.
        expireTime.setText(getString(R.string.vip_expire_time, TimeUtil.formatDateBySecond(ParserUtil.parse(expireTimeStr, 0), "yyyy-MM-dd")));
    }

    @OnClick(R.id.finish)
    void commit() {
        if (check()) {
            // The request runs on a new thread and results are delivered on the main thread,
            // because both handlers touch views and show dialogs or toasts.
            ApiServerManger.getInstance().authActive(getCardId(), getCardPw()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof ServerException) {
                                // The server's status value becomes the dialog message; the OK
                                // button only closes the dialog.
                                new AppDialogBuilder(context).setTitle(R.string.prompt).setMessage(((ServerException) e).status)
                                        .setPositiveButton(R.string.ok, null).show();
                            } else {
                                super.onError(e);
                            }
                        }

                        @Override
                        protected void onSuccess(ApiResponse apiResponse) {
                            UserInfo info = (UserInfo) apiResponse.getFromData("user_info", UserInfo.class);
                            getLoginUser().setUserInfo(info);
                            // The updated user is passed through UserManager.login again after its
                            // info is replaced, so the stored login user carries the new vip info.
                            UserManager.login(getLoginUser());
                            ToastUtil.getInstance().toast(R.string.activit_success);
                            // The reply can arrive after the screen has closed. The toast still
                            // shows, but the views are refreshed only while the activity is not
                            // finishing.
                            if (!isFinishing()) {
                                showVipTime();
                                cardIdView.setText("");
                                cardPwView.setText("");
                            }
                        }
                    });
        }
    }

    /**
     * The card id is checked first, so when both fields are empty only the card id message
     * appears; the text is not trimmed, so input made only of spaces passes.
     */
    public boolean check() {
        boolean check = true;
        if (TextUtils.isEmpty(getCardId())) {
            ToastUtil.getInstance().toast(R.string.card_id_error);
            check = false;
        } else if (TextUtils.isEmpty(getCardPw())) {
            ToastUtil.getInstance().toast(R.string.card_pw_error);
            check = false;
        }
        return check;
    }

    /**
     * Returns the raw field text, untrimmed, as sent to authActive.
     */
    public String getCardId() {
        return cardIdView.getText().toString();
    }

    public String getCardPw() {
        return cardPwView.getText().toString();
    }
}
