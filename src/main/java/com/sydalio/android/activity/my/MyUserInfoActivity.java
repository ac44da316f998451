/*
 * Shows the logged-in user's profile as a column of setting rows, and each tapped row opens its
 * own editing screen. ButterKnife binds the rows and click handlers in onCreate. onResume then
 * reloads the user from UserManager and fills every row through refreshView, so the page is
 * redrawn each time it returns to the foreground.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.MImageView;
import com.sydalio.android.widget.SettingItem2;
import com.lzx.applib.widget.TopBar;

public class MyUserInfoActivity extends AppActivity {
    @BindView(R.id.topbar)
    TopBar topBar;
    @BindView(R.id.user_icon)
    SettingItem2 userIcon;
    @BindView(R.id.user_lsid)
    SettingItem2 userId;
    @BindView(R.id.user_nick_name)
    SettingItem2 userNickName;
    @BindView(R.id.user_sex)
    SettingItem2 userSex;
    @BindView(R.id.user_birthday)
    SettingItem2 userBirthday;
    @BindView(R.id.user_school)
    SettingItem2 userSchool;
    @BindView(R.id.user_grade)
    SettingItem2 userGrade;
    @BindView(R.id.user_subject)
    SettingItem2 userSubject;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must follow setContentView so that the row ids exist; the @OnClick methods are
        // wired here too.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read anew on every resume, so changes that the screens opened below make to
        // UserManager's user show up when the user comes back.
        UserInfo info = UserManager.getLoginUser().getUserInfo();
        refreshView(info);
    }

    /**
     * The last user shown; the nick-name editor reads its current value from here.
     */
    UserInfo info;
    public void refreshView(UserInfo info) {
        this.info = info;
        // A null user is replaced with an empty UserInfo, so the getters below and the click
        // handlers never dereference null.
        if (info == null) {
            this.info = info = new UserInfo();
        }
        //user_id
        userId.setRightText(info.getUser_id());
        // The ID row has no click handler, so its right-hand icon is hidden. INVISIBLE, not GONE,
        // keeps the icon's space.
        userId.findViewById(R.id.setting_item_right_icon).setVisibility(View.INVISIBLE);
        MImageView userIconImg = (MImageView) userIcon.findViewById(R.id.setting_item_right_icon2);
        ApiStatic.setUserDefaultIcon(userIconImg, info);
        userIconImg.setVisibility(View.VISIBLE);
        ImageUtil.display(userIconImg, info.getLogo_url());
        // Tapping the avatar image itself does the same as tapping the icon row.
        userIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeUerIcon();
            }
        });
        //nickName

        userNickName.setRightText(info.getUser_name());
        //sex
        userSex.setRightText(ApiStatic.sexToShow(info.getSex()));
        //birthday
        userBirthday.setRightText(info.getBirthday());
        //school
        userSchool.setRightText(info.getSchool_name());
        //grade
        userGrade.setRightText(ApiStatic.gradeToShow(info.getGrade()));
        //subject
        userSubject.setRightText(ApiStatic.subjectTypeToShow(info.getClasstype()));
    }


    @OnClick(R.id.user_icon)
    void changeUerIcon() {
        ActivityBridge.gotoChangeUserIconActivity(this, true);
        alphaIn();
    }

    @OnClick(R.id.user_nick_name)
    void editNickName() {
        // Passes the field key "user_name" and its current value to the generic edit screen.
        ActivityBridge.gotoEditUserInfoActivity(context, "user_name", info.getUser_name());
    }

    @OnClick(R.id.user_sex)
    void editSex() {
        ActivityBridge.gotoChangeSexActivity(context);
        alphaIn();
    }

    @OnClick(R.id.user_grade)
    void editGrade() {
        ActivityBridge.gotoChangeGradeActivity(context);
        alphaIn();
    }

    @OnClick(R.id.user_subject)
    void editSubject() {
        ActivityBridge.gotoChangeSubjectActivity(context);
        alphaIn();
    }

    @OnClick(R.id.user_birthday)
    void editBirthday() {
        ActivityBridge.gotoChangeBirthdayActivity(context);
        alphaIn();
    }

    @OnClick(R.id.user_school)
    void editSchool() {
        // Opens LocationActivity at its PROVINCE level to pick a school.
        ActivityBridge.gotoLocationActivity(context, 0, LocationActivity.PROVINCE, true);
    }

}
