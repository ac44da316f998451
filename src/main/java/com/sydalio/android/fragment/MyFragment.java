/*
 * Shows the signed-in user's profile page: avatar, name and id, VIP days left, gold, daily sign-in
 * state and a reply count badge, plus rows that open other screens. ButterKnife fills the view
 * fields in onCreateView. On each onResume the page is drawn at once from the stored login user,
 * then fresh user info is fetched and saved through UserManager. The success handler does not
 * redraw; the redraw comes through update. refreshView reads the info field for most values, but
 * reads the reply count from getLoginUser.
 */
package com.sydalio.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.MImageView;
import com.sydalio.android.widget.SettingItem;
import com.lzx.applib.utils.OddUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFragment extends AppFragment {
    private static final String TAG = "MyFragment";

    /**
     * Set in onResume, first from the stored login user and then from the server reply;
     * refreshView needs it to be non-null.
     */
    UserInfo info;

    @BindView(R.id.my_info)
    View myInfo;
    @BindView(R.id.my_icon)
    MImageView myIcon;
    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.my_description)
    TextView myDescription;

    @BindView(R.id.my_daily_sign)
    View dailySign;
    @BindView(R.id.my_remain_day)
    View remainDay;
    @BindView(R.id.my_remain_day_text)
    TextView remainDayText;
    @BindView(R.id.my_remain_gold)
    View remainGold;
    @BindView(R.id.my_remain_gold_text)
    TextView remainGoldText;

    @BindView(R.id.my_reply)
    SettingItem myReply;
    @BindView(R.id.my_lesson)
    SettingItem myLesson;
    @BindView(R.id.my_order)
    SettingItem myOrder;
    @BindView(R.id.my_collect)
    SettingItem myCollect;
    @BindView(R.id.my_teacher)
    SettingItem myTeacher;
    @BindView(R.id.my_task)
    SettingItem myTask;
    @BindView(R.id.my_suggestion)
    SettingItem mySuggestion;
    @BindView(R.id.my_account)
    SettingItem myAccount;
    @BindView(R.id.my_setting)
    SettingItem mySetting;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        // Fills the @BindView fields and click handlers through MyFragment_ViewBinding; the
        // returned Unbinder is not kept.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing from stored data first means the page is filled before the network reply
        // arrives.
        info = UserManager.getLoginUser().getUserInfo();
        refreshView();
        addSubscription(
                ApiServerManger.getInstance().userInfo()
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse  apiResponse) {
                        // The server's "user_info" replaces both the field and the stored login
                        // user's info, keeping the two on the same object.
                        info = (UserInfo) apiResponse.getFromData("user_info", UserInfo.class);
                        //更新重要内容
                        UserManager.getLoginUser().setUserInfo(info);
                        UserManager.update(info);
                    }
                })
        );
    }

    @Override
    public void update(LoginUserInfo bean) {
        refreshView();
    }

    /**
     * Needs bound views and a non-null info. Example: a reply count of 150 shows "99", 7 shows
     * "7", and 0 hides the badge.
     */
    public void refreshView(){
        ApiStatic.setUserDefaultIcon(myIcon, info.getSex());
        ImageUtil.display(myIcon, info.getLogo_url());
        // When vip_info is absent the days text keeps whatever it showed before.
        if(info.getVip_info() != null) remainDayText.setText(info.getVip_info().getLeave_day());
        remainGoldText.setText(info.getGold());
        myName.setText(info.getUser_name());
        myDescription.setText(getString(R.string.my_lingshi_id, info.getUser_id()));
        // Once isDaily_sign is true the sign-in view is disabled, so it cannot be tapped twice in
        // a day.
        dailySign.setEnabled(!info.isDaily_sign());
        if(getLoginUser().getReply_num() > 0){
            // Counts above 99 are capped at 99 so the badge stays short.
            String replyNumStr = ""+ (getLoginUser().getReply_num() > 99 ? 99 : getLoginUser().getReply_num());
            myReply.setRightText(replyNumStr);
        } else {
            // INVISIBLE rather than GONE, so the row keeps its layout.
            myReply.getRightText().setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.my_daily_sign)
    void dailySign(){
        addSubscription(
                ApiServerManger.getInstance().userDailySign()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(){
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        // This local info shadows the field; only its gold is used, and the signed
                        // flag is set locally rather than read from the reply.
                        UserInfo info = (UserInfo) apiResponse.getFromData("user_info", UserInfo.class);
                        // Edits the UserInfo held by the stored login user; onResume points the
                        // info field at that same object, so the refreshView call below shows the
                        // new gold and the disabled sign-in.
                        UserManager.getLoginUser().getUserInfo().setGold(info.getGold());
                        UserManager.getLoginUser().getUserInfo().setDaily_sign(true);
                        refreshView();
                        // The coin sound plays only after a successful sign-in.
                        OddUtils.playMusic(getContext(), R.raw.get_coin);
                    }
                })
        );
    }

    @OnClick(R.id.my_reply)
    void gotoMyReply(){
        ActivityBridge.gotoMyReplyActivity(getActivity());
        // The count is cleared and saved when the reply screen opens, so the next refreshView
        // hides the badge.
        getLoginUser().setReply_num(0);
        UserManager.update(getLoginUser());
    }

    /**
     * The profile block and the avatar both open the user info screen.
     */
    @OnClick({R.id.my_info, R.id.my_icon})
    void gotoMyInfo(){
        ActivityBridge.gotoMyUserInfoActivity(getActivity());
    }

    @OnClick(R.id.my_suggestion)
    void gotoFeedback(){
        ActivityBridge.gotoFeedbackActivity(getContext());
    }

    @OnClick(R.id.my_setting)
    void gotoMySetting(){
        ActivityBridge.gotoSettingsActivity(getActivity());
    }

    @OnClick(R.id.my_account)
    void gotoMyAccount(){
        ActivityBridge.gotoAccountActivity(getContext());
    }

    /**
     * The task row and the gold counter both open the task screen.
     */
    @OnClick({R.id.my_task, R.id.my_remain_gold})
    void gotoMyTask(){
        ActivityBridge.gotoMyTaskActivity(getContext());
    }

    @OnClick(R.id.my_remain_day)
    void gotoMyVip(){
        ActivityBridge.gotoMyVipActivity(getContext());
    }

    @OnClick( R.id.my_teacher)
    void gotoMyTeacher(){
        ActivityBridge.gotoMyFollowTeachersActivity(getContext());
    }

    @OnClick(R.id.my_lesson)
    void gotoMyCourse(){
        ActivityBridge.gotoMyCourseActivity(getContext());
    }

    @OnClick(R.id.my_collect)
    void gotoMyCollection(){
        ActivityBridge.gotoMyCollectionActivity(getContext());
    }
}
