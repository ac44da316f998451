/*
 * Lets the user pick a new birthday and saves it to the server when it differs from the stored
 * one. onCreate restyles the three number pickers inside DateSelecter and starts them at the parts
 * of the logged-in user's birthday. The ok view sends the selected date through userEditInfo and,
 * on success, stores the returned user info and closes. Every close, whether from cancel, an
 * unchanged date or a successful save, goes through the overridden finish, which adds alphaOut.
 */
package com.sydalio.android.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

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
import com.lzx.applib.widget.DateSelecter;

import java.lang.reflect.Field;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeBirthdayActivity extends AppActivity {
    public static final String TAG = "ChangeBirthdayActivity";

    @BindView(R.id.birthday_picker)
    DateSelecter dateSelecter;

    @BindView(R.id.birthday_ok)
    View ok;
    @BindView(R.id.birthday_cancel)
    View cancel;

    /**
     * A grey with red, green and blue all at 0xcc, used for the selection dividers of all three
     * pickers.
     */
    final public int dividerColor = Color.rgb(0xcc, 0xcc, 0xcc);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_birthday);
        ButterKnife.bind(this);
        setDividerColorAndHeight(dateSelecter.yearPicker,dividerColor,1);
        setDividerColorAndHeight(dateSelecter.monthPicker,dividerColor,1);
        setDividerColorAndHeight(dateSelecter.dayPicker,dividerColor,1);
        final String birthday = UserManager.getLoginUser().getUserInfo().getBirthday();
        // getBirthday must return at least three values, used here as year, month and day; the
        // chosen date is read later through getSelectedDay.
        final int[] birthdayParts = ApiStatic.getBirthday(birthday);
        dateSelecter.init(birthdayParts[0],birthdayParts[1],birthdayParts[2],null);
    }

    @OnClick(R.id.birthday_cancel)
    void cancel(){
        finish();
    }

    @OnClick(R.id.birthday_ok)
    void upload(){
        final String day = dateSelecter.getSelectedDay();
        // Compares the selected string with the stored birthday text, so no request is sent when
        // the user confirms the unchanged date. This matches only when getSelectedDay formats the
        // date the same way the stored value is written.
        if(TextUtils.equals(day,UserManager.getLoginUser().getUserInfo().getBirthday())){
            finish();
        }else{
            // The request runs on a new thread and its result is delivered on the main thread,
            // which is where UserManager is updated and the activity is finished.
            ApiServerManger.getInstance().userEditInfo("birthday", day)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber(){
                        @Override
                        protected void onSuccess(ApiResponse apiResponse) {
                            final UserInfo userInfo = (UserInfo) apiResponse.getFromData("user_info",UserInfo.class);
                            UserManager.update(userInfo);
                            // The isFinishing check avoids calling finish, and with it alphaOut, a
                            // second time if the user already left through cancel while the
                            // request was in flight.
                            if(!ChangeBirthdayActivity.this.isFinishing()) ChangeBirthdayActivity.this.finish();
                        }
                    });
        }
    }

    @Override
    public void finish() {
        // super.finish runs first and alphaOut follows, on every close path.
        super.finish();
        alphaOut();
    }

    /**
     * Writes NumberPicker's private mSelectionDivider and mSelectionDividerHeight through
     * reflection. If either field is missing or not writable, the exception is swallowed and the
     * picker keeps its own divider.
     */
    private void setDividerColorAndHeight(NumberPicker picker, int color, int height){
        try {
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            Field selectionDividerHeight = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            selectionDivider.setAccessible(true);
            selectionDividerHeight.setAccessible(true);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            selectionDivider.set(picker,colorDrawable);
            selectionDividerHeight.set(picker,height);
        }catch (Exception e){

        }
    }
}
