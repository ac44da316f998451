/*
 * Lets the signed-in user switch the sex shown on their profile between two choices and saves the
 * change on the server. onCreate preselects whichever option matches the stored profile. A tap on
 * either option records that view's tag as the pending value. Pressing OK either closes straight
 * away, if nothing changed, or sends the edit and writes the returned user info back through
 * UserManager before closing.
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
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeSexActivity extends AppActivity {

    @BindView(R.id.sex_male)
    View male;
    @BindView(R.id.sex_female)
    View female;
    @BindView(R.id.sex_ok)
    View ok;

    /**
     * Pending value; it stays null until one of the options is tapped, so pressing OK first only
     * closes the screen.
     */
    String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sex);
        ButterKnife.bind(this);

        // Exactly one option starts selected: if ApiStatic.isMale says no, the female option is
        // chosen.
        boolean isMale = ApiStatic.isMale(UserManager.getLoginUser().getUserInfo().getSex());
        male.setSelected(isMale);
        female.setSelected(!isMale);
    }

    @OnClick({R.id.sex_male,R.id.sex_female})
    void selected(View view){
        male.setSelected(false);
        female.setSelected(false);
        view.setSelected(true);

        // The tapped view's tag string is the exact value sent to the server under the "sex"
        // field.
        sex = view.getTag().toString();
    }

    @OnClick(R.id.sex_ok)
    void upload(){
        // Skips the request when nothing was picked or when the pick equals the stored value, such
        // as re-tapping the current choice.
        if(TextUtils.isEmpty(sex)||TextUtils.equals(sex, UserManager.getLoginUser().getUserInfo().getSex())){
            finish();
            return;
        }

        ApiServerManger.getInstance().userEditInfo("sex",sex)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        UserInfo userInfo = (UserInfo) apiResponse.getFromData("user_info", UserInfo.class);
                        UserManager.update(userInfo);
                        // The screen may already be closing by the time the response arrives, so
                        // finish is not called a second time.
                        if(!ChangeSexActivity.this.isFinishing())
                        finish();
                    }
                });
    }

    /**
     * alphaOut runs after every finish, whether from the early exit or after a successful save.
     */
    @Override
    public void finish() {
        super.finish();
        alphaOut();
    }

}
