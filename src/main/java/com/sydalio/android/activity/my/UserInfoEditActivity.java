/*
 * Edits one free-text profile field. The launching intent supplies the field's key and current
 * value, the user edits the value in a text box, and the top bar's right button sends the key and
 * new value to the server. On success, the returned user info is passed to UserManager.update and
 * the screen closes.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.listener.SimpleTextWatcher;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.widget.TopBar;

public class UserInfoEditActivity extends AppActivity {

    @BindView(R.id.topbar)
    TopBar topBar;
    @BindView(R.id.edit)
    EditText infoText;
    @BindView(R.id.delete)
    View deleteView;
    /**
     * Read from the intent in onCreate and sent unchanged with every upload.
     */
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_info);
        key = getIntent().getStringExtra("key");
        ButterKnife.bind(this);
        initTopBar();
        infoText.setText(getIntent().getStringExtra("value"));
        // The delete button is visible only while the box holds text. The watcher is added after
        // setText, so the initial value does not trigger it, and the button keeps its layout
        // visibility until the first edit.
        infoText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        OddUtils.showInputMethod(this, infoText);
    }

    public void initTopBar(){
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadInfo();
            }
        });
    }

    /**
     * Clearing the text fires the watcher, which then hides the delete button.
     */
    @OnClick(R.id.delete)
    void resetInfo(){
        infoText.setText("");
    }

    public void uploadInfo(){
        String value = infoText.getText().toString();
        // Sends the text exactly as typed, including an empty string; the activity closes only
        // from onSuccess.
        ApiServerManger.getInstance().userEditInfo(key, value).subscribe(new BaseSubscriber() {
            @Override
            protected void onSuccess(ApiResponse data) {
                UserInfo userInfo = (UserInfo) data.getFromData("user_info", UserInfo.class);
                UserManager.update(userInfo);
                finish();
            }
        });
    }
}
