/*
 * Lets the signed-in user pick one of three class-type options and saves the choice to the profile
 * on the server. The options' view tags hold the values: onCreate compares the stored classtype
 * with each tag to highlight the current choice. A tap records the tag of the tapped option. OK
 * sends it as the "classtype" field and then updates UserManager from the returned user info. The
 * flow matches the sex screen, with three options instead of two.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeSubjectActivity extends AppActivity {
    public static final String TAG="ChangeSubjectActivity";

    @BindView(R.id.subject_wen)
    View wen;
    @BindView(R.id.subject_li)
    View li;
    @BindView(R.id.subject_no)
    View no;
    @BindView(R.id.subject_ok)
    View ok;

    /**
     * Pending classtype; it stays null until an option is tapped.
     */
    String subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_subject);
        ButterKnife.bind(this);

        //initialize selected subject item;
        String classtype = UserManager.getLoginUser().getUserInfo().getClasstype();
        // Tags are checked in order; if the stored classtype matches no tag, for example when it
        // is null or unknown, no option starts selected.
        if(TextUtils.equals(classtype,wen.getTag().toString())){
            wen.setSelected(true);
        }else if(TextUtils.equals(classtype,li.getTag().toString())){
            li.setSelected(true);
        }else if(TextUtils.equals(classtype,no.getTag().toString())){
            no.setSelected(true);
        }
    }

    @OnClick({R.id.subject_wen,R.id.subject_li,R.id.subject_no})
    void selected(View view){
        // All three are cleared first so that only the tapped view ends up selected.
        wen.setSelected(false);
        li.setSelected(false);
        no.setSelected(false);

        view.setSelected(true);

        subject=view.getTag().toString();
    }

    @OnClick(R.id.subject_ok)
    void upload(){
        // An empty pick or one equal to the stored classtype sends no request and just closes the
        // screen.
        if(TextUtils.isEmpty(subject)||TextUtils.equals(subject,UserManager.getLoginUser().getUserInfo().getClasstype())){
            finish();
            return;
        }

        ApiServerManger.getInstance().userEditInfo("classtype",subject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        UserInfo userInfo = (UserInfo) apiResponse.getFromData("user_info", UserInfo.class);
                        UserManager.update(userInfo);
                        // Avoids calling finish a second time if the user already left before the
                        // response came back.
                        if(!ChangeSubjectActivity.this.isFinishing())
                        finish();
                    }
                });
    }

    @Override
    public void finish() {
        // The fade-out from alphaOut follows every close, including the early exit in upload.
        super.finish();
        alphaOut();
    }

}
