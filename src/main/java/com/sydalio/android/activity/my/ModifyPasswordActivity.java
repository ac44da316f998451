/*
 * Lets the user change their password by entering the old one and a new one. Each input has a
 * delete button: a shared watcher class shows the button only while its field has text, and makes
 * a tap on it clear the field. commit checks the old password and then the new one against a
 * minimum length of six characters. If a check fails, it shows an error toast and puts the
 * keyboard on the failing field. Only when both pass does it send the change, showing a success
 * toast and closing once the server confirms.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.listener.SimpleTextWatcher;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPasswordActivity extends AppActivity {
    @BindView(R.id.old_password)
    View oldPassword;
    @BindView(R.id.old_password_delete)
    View oldPasswordDelete;
    @BindView(R.id.old_password_text)
    EditText oldPasswordText;
    @BindView(R.id.new_password)
    View newPassword;
    @BindView(R.id.new_password_delete)
    View newPasswordDelete;
    @BindView(R.id.new_password_text)
    EditText newPasswordText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        ButterKnife.bind(this);

        // Each watcher is tied to one field and its own delete button.
        newPasswordText.addTextChangedListener(new MyTextWatcher(newPasswordText, newPasswordDelete));

        oldPasswordText.addTextChangedListener(new MyTextWatcher(oldPasswordText, oldPasswordDelete));
    }

    @OnClick(R.id.modify_password_ok)
    void commit() {
        String oldPwd = oldPasswordText.getText().toString();
        final String newPwd = newPasswordText.getText().toString();
        // The old password is checked first, so when both are short only the old field gets focus.
        // A length of 5 fails, and 6 passes.
        if (oldPwd.length() < 6) {
            ToastUtil.getInstance().toast(R.string.input_password_error);
            OddUtils.showInputMethod(this,oldPasswordText);
            return;
        }

        if (newPwd.length() < 6) {
            ToastUtil.getInstance().toast(R.string.input_password_error);
            OddUtils.showInputMethod(this,newPasswordText);
            return;
        }

        // No check is made that the new password differs from the old one; both are sent as
        // entered.
        addSubscription(ApiServerManger.getInstance()
                .authModifyPassword(oldPwd, newPwd)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        ToastUtil.getInstance().toast(R.string.modify_password_success);
                        finish();
                    }
                }));
    }

    /**
     * Watches one field and shows its delete button only while that field has text.
     */
    public class MyTextWatcher extends SimpleTextWatcher {
        private final View view;

        MyTextWatcher(final EditText editText, View view) {
            this.view = view;
            // The constructor also wires the delete button to clear the field. Clearing it fires
            // afterTextChanged, which hides the button again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete button starts in whatever state the layout gives it and only changes
            // after the first edit.
            if (s.length() == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
