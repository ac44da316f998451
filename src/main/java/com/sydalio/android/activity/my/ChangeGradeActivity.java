/*
 * Lets the user choose one of six grade views and saves that grade to the server when it differs
 * from the stored one. onCreate gathers the bound views into grades and marks the one whose tag
 * matches the current grade. It also gives each view a listener that leaves it as the only
 * selected one and records its tag in grade. upload then sends that tag through userEditInfo, or
 * simply closes.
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

public class ChangeGradeActivity extends AppActivity {
    public static final String TAG = "ChangeSubjectActivity";

    @BindView(R.id.grade_1)
    View grade1;
    @BindView(R.id.grade_2)
    View grade2;
    @BindView(R.id.grade_3)
    View grade3;
    @BindView(R.id.grade_4)
    View grade4;
    @BindView(R.id.grade_5)
    View grade5;
    @BindView(R.id.grade_6)
    View grade6;

    @BindView(R.id.grade_ok)
    View ok;

    /**
     * Filled with grade1 to grade6 in onCreate after binding, so each click listener can clear all
     * six selections.
     */
    View[] grades = new View[6];

    /**
     * Tag of the last clicked grade view. It stays null until a click even though the current
     * grade is shown as selected, so pressing ok without tapping sends nothing.
     */
    String grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_grade);
        ButterKnife.bind(this);

        grades[0] = grade1;
        grades[1] = grade2;
        grades[2] = grade3;
        grades[3] = grade4;
        grades[4] = grade5;
        grades[5] = grade6;

        final String myGrade = UserManager.getLoginUser().getUserInfo().getGrade();
        for(View v : grades){
            // Every grade view needs a tag in the layout, because getTag().toString() is called on
            // it. If myGrade is null, TextUtils.equals matches nothing and all six start
            // unselected.
            if(TextUtils.equals(myGrade,v.getTag().toString())){
                v.setSelected(true);
            }else{
                v.setSelected(false);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(View gradeView: grades){
                        gradeView.setSelected(false);
                    }
                    // Here v is the clicked view, shadowing the loop variable; clearing all six
                    // first leaves exactly one selected.
                    v.setSelected(true);
                    grade = v.getTag().toString();
                }
            });
        }
    }

    @OnClick(R.id.grade_ok)
    void upload(){
        // Example: the stored grade is "3" and the user taps the view tagged "3", so the values
        // are equal and the activity closes without a request; tapping the view tagged "4" sends
        // grade "4".
        if(!TextUtils.isEmpty(grade)&& !TextUtils.equals(grade,UserManager.getLoginUser().getUserInfo().getGrade())){
            ApiServerManger.getInstance().userEditInfo("grade",grade)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber(){
                        @Override
                        protected void onSuccess(ApiResponse apiResponse) {
                            final UserInfo userInfo = (UserInfo) apiResponse.getFromData("user_info",UserInfo.class);
                            UserManager.update(userInfo);
                            // Skips a second finish if the activity is already closing by the time
                            // the response arrives.
                            if(!ChangeGradeActivity.this.isFinishing()) ChangeGradeActivity.this.finish();
                        }
                    });
        }else{
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit, including the no-change branch, passes through alphaOut after super.finish.
        super.finish();
        alphaOut();
    }
}
