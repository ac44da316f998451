/*
 * Collects feedback text and optional contact details and sends them to the server. A text watcher
 * on the content field keeps a remaining-characters counter up to date and turns the top bar's
 * right-hand submit action on or off. setTopbar is the single switch for that action: it installs
 * or removes the click listener and recolours the label. commit reads both fields, sends them,
 * shows a toast on success and closes.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.listener.SimpleTextWatcher;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.StringUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.TopBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends AppActivity {
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.feedback_contact)
    EditText contactView;
    @BindView(R.id.feedback_content)
    EditText contentView;
    @BindView(R.id.feedback_remain)
    TextView remainView;

    /**
     * Looked up inside the top bar because it is not bound, and used only to recolour the submit
     * label.
     */
    TextView topbarRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        ButterKnife.bind(this);

        topbarRightText = (TextView) topbar.findViewById(R.id.right_text);

        // The counter starts at the full limit because the content field is empty when the screen
        // opens.
        remainView.setText(getString(R.string.remain_text,"" + MAX_COUNT));
        contentView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = StringUtil.getLength(s.toString());
                int remainLength = MAX_COUNT - length;
                // Worked cases with the limit of 400: a length of 0 leaves 400 and submit stays
                // off; a length of 10 leaves 390 and submit turns on; a length of 400 leaves 0 and
                // takes the else branch, showing the beyond text with 0 and turning submit off; a
                // length of 410 shows the beyond text with 10.
                if(remainLength>0){
                    remainView.setText(getString(R.string.remain_text,""+remainLength));
                    remainView.setTextColor(getResources().getColor(R.color.textColorSecondary));
                    setTopbar(remainLength==MAX_COUNT?false:true);
                }else{
                    remainView.setText(getString(R.string.beyond_remain_text,""+(-remainLength)));
                    remainView.setTextColor(getResources().getColor(R.color.diamond));
                    setTopbar(false);
                }
            }
        });

        OddUtils.showInputMethod(this,contentView);
        // The watcher runs only after text changes, so submit must be turned off explicitly for
        // the empty starting state.
        setTopbar(false);
    }

    public void setTopbar(boolean able){
        // When disabled, null is passed so that taps on the label do nothing; only the colour
        // signals the state.
        topbar.setRightOnClickListener(able?new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                commit();
            }
        }:null);

        topbarRightText.setTextColor(getResources().getColor(able?R.color.attention:R.color.disable));
    }

    public static final int MAX_COUNT=400;

    public void commit(){
        String content = contentView.getText().toString();
        String contact = contactView.getText().toString();

        // The contact is sent as typed and may be empty; the middle argument is always null here.
        addSubscription(ApiServerManger.getInstance().userFeedback(content,null,contact)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        ToastUtil.getInstance().toast(R.string.feedback_success);
                        finish();
                    }
                }));
    }
}
