/*
 * Collects a new user's profile and submits it: avatar, sex, nickname, school, grade, subject
 * direction and preferred subjects. Click handlers update string fields and selection states as
 * the user taps. The icon and location handlers record in requestCode which picker they opened, so
 * onActivityResult knows whether the returned data is a school or an image path. updateInfo checks
 * the name and school, builds likeCourse from the selected subject views, uploads the avatar first
 * when one was picked, then calls authGuide and closes on success. finish always reports
 * RESULT_OK, whether the user submitted or skipped.
 */
package com.sydalio.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.activity.my.LocationActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.AliOssUtil;
import com.sydalio.android.util.AreaUtil;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.GuildSubjectView;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.listener.SimpleTextWatcher;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.HalfRoundText;
import com.lzx.applib.widget.SelectableText;
import com.lzx.applib.widget.TopBar;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserGuideActivity extends AppActivity {
  private static final String TAG = "UserGuideActivity";
  /**
   * Starting values sent if the user never changes them. logoPath, nickName and schoolId stay null
   * until set by input or a picker result.
   */
  String logoPath = null, nickName = null, sex="1", schoolId=null, birthday=null,
      grade="1", classType="1", likeCourse="1";
  /**
   * Values for the requestCode field, which records the last picker opened.
   */
  public static final int LOCATION = 1, PHOTO = 2;
  /**
   * -1 means no picker has been opened; onActivityResult matches neither branch and ignores the
   * result.
   */
  int requestCode = -1;
  @BindView(R.id.user_grade_1) HalfRoundText grade_1;
  @BindView(R.id.user_grade_2) HalfRoundText grade_2;
  @BindView(R.id.user_grade_3) HalfRoundText grade_3;
  @BindView(R.id.user_grade_4) HalfRoundText grade_4;
  @BindView(R.id.user_grade_5) HalfRoundText grade_5;
  @BindView(R.id.user_grade_6) HalfRoundText grade_6;
  @BindView(R.id.user_subject_li) HalfRoundText subject_li;
  @BindView(R.id.user_subject_no) HalfRoundText subject_no;
  @BindView(R.id.user_subject_wen) HalfRoundText subject_wen;
  @BindView(R.id.subject_huaxue)  GuildSubjectView subject_huaxue;
  @BindView(R.id.subject_shuxue)  GuildSubjectView subject_shuxue;
  @BindView(R.id.subject_wuli)  GuildSubjectView subject_wuli;
  @BindView(R.id.subjects_zhiyuan)  GuildSubjectView subjects_zhiyuan;
  @BindView(R.id.subjects_zizhuzhaosheng)  GuildSubjectView subjects_zizhuzhaosheng;
  @BindView(R.id.subjects_jingsai)  GuildSubjectView subjects_jingsai;
  @BindView(R.id.guide_sex_boy)  SelectableText boyView;
  @BindView(R.id.guide_sex_girl)  SelectableText girlView;
  @BindView(R.id.guide_location) View userLocation;
  @BindView(R.id.guide_location_text) TextView userLocationText;
  @BindView(R.id.guide_name) EditText userName;
  @BindView(R.id.guide_name_clear) View userNameClear;
  @BindView(R.id.topbar) TopBar topBar;
  @BindView(R.id.guide_icon) ImageView iconView;
  @BindView(R.id.finish) TextView finishView;

  /**
   * Filled by initView so the grade and direction handlers can clear every option before selecting
   * one, and so updateInfo can scan all the subject views.
   */
  HalfRoundText[] grades;
  HalfRoundText[] subjectDirs;
  GuildSubjectView[] subjects;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_guide);
    ButterKnife.bind(this);
    initView();
    // Boy starts selected; sex keeps its initial value until a sex click reads a view tag.
    boyView.setSelected(true);
  }

  public void initView(){
    grades = new HalfRoundText[6];
    grades[0] = grade_1;
    grades[1] = grade_2;
    grades[2] = grade_3;
    grades[3] = grade_4;
    grades[4] = grade_5;
    grades[5] = grade_6;
    subjectDirs = new HalfRoundText[3];
    subjectDirs[0] = subject_li;
    subjectDirs[1] = subject_wen;
    subjectDirs[2] = subject_no;
    subjects = new GuildSubjectView[6];
    subjects[0] = subject_shuxue;
    subjects[1] = subject_wuli;
    subjects[2] = subject_huaxue;
    subjects[3] = subjects_zhiyuan;
    subjects[4] = subjects_zizhuzhaosheng;
    subjects[5] = subjects_jingsai;
    // Skip closes the screen at once; because finish sets RESULT_OK, the caller cannot tell
    // skipping from submitting.
    topBar.setRightText(R.string.jump_step).setRightOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    userName.addTextChangedListener(new SimpleTextWatcher(){
      @Override
      public void afterTextChanged(Editable s) {
        // The clear button is visible only while the name field has text.
        userNameClear.setVisibility(s.length()>0 ? View.VISIBLE : View.GONE);
      }
    });
  }

  @OnClick(R.id.guide_icon)
  void changeIco(){
    // Set before launching so onActivityResult treats the next OK result as an image path.
    requestCode = PHOTO;
    ActivityBridge.gotoChangeUserIconActivity(context, false);
    alphaIn();
  }

  @OnClick(R.id.guide_sex_boy)
  void setBoySex(){
    // Sex takes the tag set on the view in the layout, not a constant from this class.
    sex = boyView.getTag().toString();
    boyView.setSelected(true);
    girlView.setSelected(false);
    // The default avatar follows the sex only until a photo is picked; once logoPath is set, the
    // chosen image stays.
    if(TextUtils.isEmpty(logoPath)){
      ImageUtil.displayResoureceImage(iconView, R.drawable.default_male);
    }
  }

  @OnClick(R.id.guide_sex_girl)
  void setGirlSex(){
    sex = girlView.getTag().toString();
    boyView.setSelected(false);
    girlView.setSelected(true);
    if(TextUtils.isEmpty(logoPath)){
      ImageUtil.displayResoureceImage(iconView, R.drawable.default_female);
    }
  }

  @OnClick(R.id.guide_name_clear)
  void clearUserInfo(){
    userName.setText("");
  }

  @OnClick({R.id.guide_location, R.id.guide_location_text, R.id.guide_location_right})
  void selecteLocation(View view){
    view.requestFocus();
    // All three location views route here, and each marks the next OK result as a school choice.
    requestCode = LOCATION;
    ActivityBridge.gotoLocationActivity(context, 0, LocationActivity.PROVINCE, false);
  }

  @OnClick({R.id.user_grade_1, R.id.user_grade_2, R.id.user_grade_3, R.id.user_grade_4, R.id.user_grade_5, R.id.user_grade_6})
  void onGradeSelected(View view){LogUtil.d(TAG, "onGradeSelected");
    view.requestFocus();
    String tag = view.getTag().toString();
    // Every grade is cleared, then the clicked one is selected, so only one stays selected and
    // grade takes its tag.
    for(HalfRoundText gradeView : grades){
      gradeView.setSelected(false);
    }
    ((HalfRoundText) view).setSelected(true);
    grade = tag;
  }

  @OnClick({R.id.user_subject_no, R.id.user_subject_li, R.id.user_subject_wen})
  void onSubjectDirSelected(View view){ LogUtil.d(TAG, "onSubjectDirSelected");
    view.requestFocus();
    String tag = view.getTag().toString();
    // Same pattern as grades: clear all three directions, select the clicked view, and store its
    // tag in classType.
    for(HalfRoundText subjectDirView : subjectDirs){
      subjectDirView.setSelected(false);
    }
    ((HalfRoundText) view).setSelected(true);
    classType = tag;
  }

  @OnClick(R.id.finish)
  void updateInfo(){
    if(checkFinish()){
      nickName = userName.getText().toString();
      // Rebuilt from scratch as the selected views' tags joined in array order with no separator.
      // For example, selected tags "2" and "5" give "25", and with nothing selected it is empty.
      likeCourse = "";
      for (GuildSubjectView view : subjects){
        if(view.isSelected()){
          likeCourse += view.getTag().toString();
        }
      }
      showProgressDialog(R.string.upload_info); //修改用户信息
      Observable<ApiResponse<UserInfo>> observable;
      // With no picked photo the profile is sent with the empty or null logoPath; otherwise the
      // file is uploaded first and the upload's return value replaces the path.
      if (TextUtils.isEmpty(logoPath)){
        observable = ApiServerManger
                .getInstance()
                .authGuide(logoPath, sex, nickName, schoolId, grade, classType, likeCourse);
      }else{
        // 先上传头像，再用返回的路径提交用户信息
        observable = Observable.just(logoPath)
                .map(new Func1<String, String>(){
                  @Override
                  public String call(String s) {
                    // The lambda ignores s and reads the logoPath field directly. The upload runs
                    // on a new thread, and its result becomes the logo name passed to authGuide.
                    return AliOssUtil.uploadLogo(new File(logoPath));
                  }
                }).subscribeOn(Schedulers.newThread()).flatMap(new Func1<String, Observable<ApiResponse<UserInfo>>>() {
                  @Override
                  public Observable<ApiResponse<UserInfo>> call(String logoName) {
                    return ApiServerManger
                            .getInstance()
                            .authGuide(logoName, sex, nickName, schoolId, grade, classType, likeCourse);
                  }
                });
      }
      // Work runs off the main thread, and results are delivered on the main thread so the dialog,
      // toast and finish calls touch views from the UI thread.
      Subscription subscription = observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseSubscriber() {
                @Override
                protected void onSuccess(ApiResponse apiResponse) {
                  // The dialog is dismissed on both success and error, so a failed upload or
                  // request leaves the form usable.
                  dismissProgressDialog();
                  ToastUtil.getInstance().toast(R.string.upload_logo_success);
                  finish();
                }
                @Override
                public void onError(Throwable throwable) {
                  super.onError(throwable);
                  dismissProgressDialog();
                }
              });
      addSubscription(subscription);
    }
  }

  /**
   * Name is checked before school, so only the first missing item is toasted; schoolId is set only
   * by a location result.
   */
  public boolean checkFinish(){
    boolean canFinish = false;
    if(TextUtils.isEmpty(userName.getText().toString())){
      ToastUtil.getInstance().toast(R.string.user_name_hint);
    }else if(TextUtils.isEmpty(schoolId)){
      ToastUtil.getInstance().toast(R.string.select_school_hint);
    }else{
      canFinish = true;
    }
    return canFinish;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(resultCode == RESULT_OK){
      // The field this.requestCode, not the parameter, chooses the branch, so a result is matched
      // to the last picker this screen opened.
      if(this.requestCode == LOCATION){
          // The location screen returns the area as JSON under "key"; only its school id and name
          // are used.
          String key = data.getStringExtra("key");
          AreaUtil.Area area = GsonUtil.getInstance().fromJson(key, AreaUtil.Area.class);
          schoolId = area.school_id+"";
          userLocationText.setText(area.school_name);
      }else if(this.requestCode == PHOTO){
          // Setting logoPath also stops later sex clicks from replacing the avatar with a default
          // image.
          logoPath = data.getStringExtra("path");
          ImageUtil.displayLocalImage(iconView, logoPath);
      }
    }
  }

  @Override
  public void finish() {
    // Every exit through finish, including the skip button, reports RESULT_OK to the caller.
    setResult(RESULT_OK);
    super.finish();
  }
}
