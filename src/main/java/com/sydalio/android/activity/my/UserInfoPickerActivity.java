/*
 * A slide-up picker that edits one profile field, chosen by the intent's key. "sex", "grade" and
 * "classtype" use a single NumberPicker over paired resource arrays of server values and display
 * labels, and "birthday" uses a date selector. Picker listeners keep the value field current, and
 * save sends the key and value to the server, stores the returned user, and closes. The container
 * slides in on resume and slides out in finish. Any other key shows no picker, and save then sends
 * the intent's value unchanged.
 */
package com.sydalio.android.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.widget.CitySelecter;
import com.lzx.applib.widget.DateSelecter;

import java.lang.reflect.Field;

public class UserInfoPickerActivity extends AppActivity {

    private final static String TAG = "UserInfoPickerActivity";

    /**
     * Light grey (204, 204, 204), applied to every picker's selection divider with a height of 1.
     */
    public final int dividerColor = Color.rgb(0xcc, 0xcc, 0xcc);
    @BindView(R.id.container)
    View container;
    @BindView(R.id.cancel)
    TextView cancelView;
    @BindView(R.id.save)
    TextView saveView;
    @BindView(R.id.sex_picker)
    NumberPicker singlePicker;
    @BindView(R.id.city_picker)
    CitySelecter cityPicker;
    public String city;
    @BindView(R.id.date_picker)
    DateSelecter datePicker;
    public int birthYear;
    public int birthMonth;
    public int birthDay;
    /**
     * Fallback birthday parts, used by initBirthPicker when the stored value does not split into
     * three parts.
     */
    public final int DEFAULT_BIRTH_YEAR = 1990;
    public final int DEFAULT_BIRTH_MONTH = 1;
    public final int DEFAULT_BIRTH_DAY = 1;
    String value;
    String key;
    /**
     * Parallel arrays: serverData[i] is the value sent, and showData[i] is the label shown at
     * picker position i. showData needs at least as many entries as serverData to cover the
     * picker's range.
     */
    String[] serverData;
    String[] showData;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the activity replays the slide-in animation.
        container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_sex_date_selecter);
        ButterKnife.bind(this);

        key = getIntent().getStringExtra("key");
        value = getIntent().getStringExtra("value");
        if (TextUtils.equals(key, "sex")){
            serverData = getResources().getStringArray(R.array.sex_server);
            showData = getResources().getStringArray(R.array.sex_show);
            initSinglePicker();
        }else if (TextUtils.equals(key, "grade")){
            serverData = getResources().getStringArray(R.array.grade_server);
            showData = getResources().getStringArray(R.array.grade_show);
            initSinglePicker();
        }else if (TextUtils.equals(key, "classtype")){
            serverData = getResources().getStringArray(R.array.subject_type_server);
            showData = getResources().getStringArray(R.array.subject_type_show);
            initSinglePicker();
        }else if (TextUtils.equals(key, "birthday")) {
            initBirthPicker();
        }
    }

    /**
     * Shows the city selector and copies its selected city into the city field on every change,
     * then styles the dividers of its three wheels.
     */
    public void initCityPicker(){
        cityPicker = (CitySelecter) findViewById(R.id.city_picker);
        cityPicker.setVisibility(View.VISIBLE);
        cityPicker.setOnValueChangeListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                city = cityPicker.getSelectedCity();
            }
        });
        setDividerColorAndHeight(cityPicker.provincePicker, dividerColor, 1);
        setDividerColorAndHeight(cityPicker.cityPicker, dividerColor, 1);
        setDividerColorAndHeight(cityPicker.countyPicker, dividerColor, 1);
    }

    public void initBirthPicker(){
        // A null value falls back to a date string that parses to the same defaults.
        if (value == null){
            value = "1990-1-1";
        }
        String[] times = value.split("-");
        int year = DEFAULT_BIRTH_YEAR;
        int month = DEFAULT_BIRTH_MONTH;
        int day = DEFAULT_BIRTH_DAY;
        // Example: "2001-07-15" yields 2001, 7 and 15, while "2001/07/15" splits into a single
        // part and keeps 1990, 1 and 1.
        if (times.length == 3){
            year = ParserUtil.parse(times[0], year);
            month = ParserUtil.parse(times[1], month);
            day = ParserUtil.parse(times[2], day);
        }
        DateSelecter.OnDateChangeListener onDateChangedListener = new DateSelecter.OnDateChangeListener() {
            @Override
            public void onDateChange(String sourceDate, String currentDate) {
                LogUtil.d(TAG, "onDateChange() called with:", sourceDate, currentDate);
                // The selector's currentDate string becomes the value that save sends; its format
                // is produced by DateSelecter.
                value = currentDate;
            }
        };
        datePicker = (DateSelecter) findViewById(R.id.date_picker);
        datePicker.setVisibility(View.VISIBLE);
        datePicker.init(year, month, day, onDateChangedListener);
        setDividerColorAndHeight(datePicker.yearPicker, dividerColor, 1);
        setDividerColorAndHeight(datePicker.monthPicker, dividerColor, 1);
        setDividerColorAndHeight(datePicker.dayPicker, dividerColor, 1);
    }

    public void initSinglePicker(){
        // A null or unknown value matches no entry and index returns 0, so value is reset to the
        // first server entry before the picker appears. For example, value "x" with serverData
        // {"1","2"} becomes "1".
        final int index = index(serverData, value);
        value = serverData[index];
        singlePicker = (NumberPicker) findViewById(R.id.sex_picker);
        singlePicker.setVisibility(View.VISIBLE);
        singlePicker.setDisplayedValues(showData);
        // Picker positions 0 to length-1 map one-to-one onto serverData indices, which the change
        // listener relies on.
        singlePicker.setMaxValue(serverData.length - 1);
        singlePicker.setMinValue(0);
        singlePicker.setValue(index);
        singlePicker.setWrapSelectorWheel(false);
        // Blocking descendant focus stops the picker's embedded text field from taking focus, so
        // the value can only be changed by scrolling.
        singlePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        singlePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                value = serverData[newVal];
            }
        });
        setDividerColorAndHeight(singlePicker, dividerColor, 1);
    }

    @OnClick(R.id.cancel)
    void cancel(){
        finish();
    }

    /**
     * Sends whatever value holds when the button is tapped; the activity closes only from
     * onSuccess.
     */
    @OnClick(R.id.save)
    void save(){
        ApiServerManger.getInstance()
                .userEditInfo(key, value).subscribe(new BaseSubscriber() {
            @Override
            protected void onSuccess(ApiResponse data) {
                UserInfo userInfo = (UserInfo) data.getFromData("user_info", UserInfo.class);
                UserManager.update(userInfo);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out));
        finishNotAnim();
        alphaOut();
    }

    // Styles the picker's selection divider through its private fields; failures are ignored.
    private void setDividerColorAndHeight(NumberPicker np, int color, int height){
        try{
            Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            Field selectionDividerHeight = NumberPicker.class.getDeclaredField("mSelectionDividerHeight");
            selectionDivider.setAccessible(true);
            selectionDividerHeight.setAccessible(true);
            ColorDrawable colorDrawable = new ColorDrawable(color);
            selectionDivider.set(np, colorDrawable);
            selectionDividerHeight.set(np, height);
        }catch (Exception e){

        }
    }

    /**
     * A linear search with TextUtils.equals, so a null keyword matches only a null entry. The
     * first match wins, and no match returns 0 rather than -1, which lets callers index serverData
     * directly.
     */
    private int index(String[] datas, String keyword){
        for (int i = 0; i < datas.length; i++){
            if (TextUtils.equals(datas[i], keyword)){
                return i;
            }
        }
        return 0;
    }

}
