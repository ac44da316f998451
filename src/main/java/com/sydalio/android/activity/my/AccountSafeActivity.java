/*
 * Shows the logged-in user's phone number inside the phone settings row, and opens the password
 * change screen when the password row is tapped.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.widget.SettingItem2;

public class AccountSafeActivity extends AppActivity {

    @BindView(R.id.phone)
    SettingItem2 phoneView;
    /**
     * It has no annotation, so onCreate fills it by searching inside phoneView rather than through
     * the binding, and unbind does not clear it.
     */
    TextView phoneText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Binding must happen before the lookups below, because they read phoneView.
        ButterKnife.bind(this);
        phoneText = (TextView) phoneView.findViewById(R.id.setting_item_right_text);
        phoneText.setText(getLoginUser().getUserInfo().getPhone());
        View rightImg = phoneView.findViewById(R.id.setting_item_right_icon);
        // INVISIBLE hides the row's right icon but still reserves its space in the row.
        rightImg.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.account_password)
    void gotoChangePassword(){
        ActivityBridge.gotoModifyPasswordActivity(context);
    }

}
