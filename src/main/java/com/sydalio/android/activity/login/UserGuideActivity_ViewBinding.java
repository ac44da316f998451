/*
 * Connects UserGuideActivity's view fields and click handlers to the views of an inflated layout,
 * and later detaches them. The constructor finds each required view under the given source view,
 * casts it to the field's declared type and stores it on the target. For clickable views it also
 * installs a debouncing listener that forwards to a target method, and keeps the view in a private
 * field. unbind reverses all of this: it nulls every target field, removes each stored listener
 * and drops the target, so it can run only once per binding, after the constructor has completed.
 */
package com.sydalio.android.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.sydalio.android.widget.GuildSubjectView;
import com.lzx.applib.widget.HalfRoundText;
import com.lzx.applib.widget.SelectableText;
import com.lzx.applib.widget.TopBar;

public class UserGuideActivity_ViewBinding<T extends UserGuideActivity> implements Unbinder {
  /**
   * The activity whose fields are filled here; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Each private View field holds one view that received a click listener, so unbind can still
   * call setOnClickListener(null) on it after the matching target field has been nulled; the view
   * stored last has no target field at all.
   */
  private View view2131624190;

  private View view2131624192;

  private View view2131624193;

  private View view2131624195;

  private View view2131624196;

  private View view2131624197;

  private View view2131624199;

  private View view2131624200;

  private View view2131624201;

  private View view2131624202;

  private View view2131624203;

  private View view2131624204;

  private View view2131624206;

  private View view2131624205;

  private View view2131624207;

  private View view2131624134;

  private View view2131624198;

  /**
   * Runs on the UI thread. A failed lookup throws an IllegalStateException whose message includes
   * the quoted description, such as "field 'topBar'", so a layout missing one of these ids stops
   * binding at that point and leaves every later field unset.
   */
  @UiThread
  public UserGuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once as a plain View, then cast for its
    // field, stored for unbind and given its listener.
    View view;
    // No listener is needed here, so findRequiredViewAsType does the lookup and the cast in one
    // step; userName and the six GuildSubjectView fields below are bound the same way.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    view = Utils.findRequiredView(source, R.id.guide_icon, "field 'iconView' and method 'changeIco'");
    // castView throws if the view found under guide_icon is not an ImageView, and the message
    // names iconView.
    target.iconView = Utils.castView(view, R.id.guide_icon, "field 'iconView'", ImageView.class);
    view2131624190 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread re-enables
    // it after the previous click, so a fast double tap calls changeIco only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeIco();
      }
    });
    // The boy and girl views call separate no-argument methods, unlike the grade and subject
    // groups below, which share one handler and receive the clicked view.
    view = Utils.findRequiredView(source, R.id.guide_sex_boy, "field 'boyView' and method 'setBoySex'");
    target.boyView = Utils.castView(view, R.id.guide_sex_boy, "field 'boyView'", SelectableText.class);
    view2131624192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBoySex();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_sex_girl, "field 'girlView' and method 'setGirlSex'");
    target.girlView = Utils.castView(view, R.id.guide_sex_girl, "field 'girlView'", SelectableText.class);
    view2131624193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGirlSex();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.guide_name, "field 'userName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.guide_name_clear, "field 'userNameClear' and method 'clearUserInfo'");
    // guide_name_clear is stored without castView, so the target field takes it as a plain View.
    target.userNameClear = view;
    view2131624195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearUserInfo();
      }
    });
    // guide_location, guide_location_text and guide_location_img all call selecteLocation and pass
    // the clicked view as p0; only the first two also fill a target field.
    view = Utils.findRequiredView(source, R.id.guide_location, "field 'userLocation' and method 'selecteLocation'");
    target.userLocation = view;
    view2131624196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selecteLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_location_text, "field 'userLocationText' and method 'selecteLocation'");
    target.userLocationText = Utils.castView(view, R.id.guide_location_text, "field 'userLocationText'", TextView.class);
    view2131624197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selecteLocation(p0);
      }
    });
    // All six grade views, user_grade_1 to user_grade_6, forward to the shared
    // onGradeSelected(p0), and the passed view is the only thing that tells them apart there.
    view = Utils.findRequiredView(source, R.id.user_grade_1, "field 'grade_1' and method 'onGradeSelected'");
    target.grade_1 = Utils.castView(view, R.id.user_grade_1, "field 'grade_1'", HalfRoundText.class);
    view2131624199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_grade_2, "field 'grade_2' and method 'onGradeSelected'");
    target.grade_2 = Utils.castView(view, R.id.user_grade_2, "field 'grade_2'", HalfRoundText.class);
    view2131624200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_grade_3, "field 'grade_3' and method 'onGradeSelected'");
    target.grade_3 = Utils.castView(view, R.id.user_grade_3, "field 'grade_3'", HalfRoundText.class);
    view2131624201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_grade_4, "field 'grade_4' and method 'onGradeSelected'");
    target.grade_4 = Utils.castView(view, R.id.user_grade_4, "field 'grade_4'", HalfRoundText.class);
    view2131624202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_grade_5, "field 'grade_5' and method 'onGradeSelected'");
    target.grade_5 = Utils.castView(view, R.id.user_grade_5, "field 'grade_5'", HalfRoundText.class);
    view2131624203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_grade_6, "field 'grade_6' and method 'onGradeSelected'");
    target.grade_6 = Utils.castView(view, R.id.user_grade_6, "field 'grade_6'", HalfRoundText.class);
    view2131624204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGradeSelected(p0);
      }
    });
    // The three subject views, li, wen and no, share onSubjectDirSelected(p0), which again
    // receives the clicked view.
    view = Utils.findRequiredView(source, R.id.user_subject_li, "field 'subject_li' and method 'onSubjectDirSelected'");
    target.subject_li = Utils.castView(view, R.id.user_subject_li, "field 'subject_li'", HalfRoundText.class);
    view2131624206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubjectDirSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_subject_wen, "field 'subject_wen' and method 'onSubjectDirSelected'");
    target.subject_wen = Utils.castView(view, R.id.user_subject_wen, "field 'subject_wen'", HalfRoundText.class);
    view2131624205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubjectDirSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_subject_no, "field 'subject_no' and method 'onSubjectDirSelected'");
    target.subject_no = Utils.castView(view, R.id.user_subject_no, "field 'subject_no'", HalfRoundText.class);
    view2131624207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubjectDirSelected(p0);
      }
    });
    // These six GuildSubjectView fields get no listener, so unbind only has to null them and has
    // nothing to detach.
    target.subject_shuxue = Utils.findRequiredViewAsType(source, R.id.subject_shuxue, "field 'subject_shuxue'", GuildSubjectView.class);
    target.subject_wuli = Utils.findRequiredViewAsType(source, R.id.subject_wuli, "field 'subject_wuli'", GuildSubjectView.class);
    target.subject_huaxue = Utils.findRequiredViewAsType(source, R.id.subject_huaxue, "field 'subject_huaxue'", GuildSubjectView.class);
    target.subjects_zizhuzhaosheng = Utils.findRequiredViewAsType(source, R.id.subjects_zizhuzhaosheng, "field 'subjects_zizhuzhaosheng'", GuildSubjectView.class);
    target.subjects_zhiyuan = Utils.findRequiredViewAsType(source, R.id.subjects_zhiyuan, "field 'subjects_zhiyuan'", GuildSubjectView.class);
    target.subjects_jingsai = Utils.findRequiredViewAsType(source, R.id.subjects_jingsai, "field 'subjects_jingsai'", GuildSubjectView.class);
    // The finish view fills finishView and calls the no-argument updateInfo on click.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finishView' and method 'updateInfo'");
    target.finishView = Utils.castView(view, R.id.finish, "field 'finishView'", TextView.class);
    view2131624134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateInfo();
      }
    });
    // guide_location_img is looked up only for its click handler, so the description names just
    // the method and no target field is assigned. After this point the private field is the only
    // reference to the view.
    view = Utils.findRequiredView(source, R.id.guide_location_img, "method 'selecteLocation'");
    view2131624198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selecteLocation(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared through target, while this.target is nulled only at
    // the very end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the activity's own code must not read these fields, because they are null
    // and dereferencing them throws.
    target.topBar = null;
    target.iconView = null;
    target.boyView = null;
    target.girlView = null;
    target.userName = null;
    target.userNameClear = null;
    target.userLocation = null;
    target.userLocationText = null;
    target.grade_1 = null;
    target.grade_2 = null;
    target.grade_3 = null;
    target.grade_4 = null;
    target.grade_5 = null;
    target.grade_6 = null;
    target.subject_li = null;
    target.subject_wen = null;
    target.subject_no = null;
    target.subject_shuxue = null;
    target.subject_wuli = null;
    target.subject_huaxue = null;
    target.subjects_zizhuzhaosheng = null;
    target.subjects_zhiyuan = null;
    target.subjects_jingsai = null;
    target.finishView = null;

    // Listeners are removed through the stored views because the target fields are already null
    // and guide_location_img never had one. Each anonymous listener captures target, so detaching
    // it stops the view from keeping the activity reachable.
    view2131624190.setOnClickListener(null);
    view2131624190 = null;
    view2131624192.setOnClickListener(null);
    view2131624192 = null;
    view2131624193.setOnClickListener(null);
    view2131624193 = null;
    view2131624195.setOnClickListener(null);
    view2131624195 = null;
    view2131624196.setOnClickListener(null);
    view2131624196 = null;
    view2131624197.setOnClickListener(null);
    view2131624197 = null;
    view2131624199.setOnClickListener(null);
    view2131624199 = null;
    view2131624200.setOnClickListener(null);
    view2131624200 = null;
    view2131624201.setOnClickListener(null);
    view2131624201 = null;
    view2131624202.setOnClickListener(null);
    view2131624202 = null;
    view2131624203.setOnClickListener(null);
    view2131624203 = null;
    view2131624204.setOnClickListener(null);
    view2131624204 = null;
    view2131624206.setOnClickListener(null);
    view2131624206 = null;
    view2131624205.setOnClickListener(null);
    view2131624205 = null;
    view2131624207.setOnClickListener(null);
    view2131624207 = null;
    view2131624134.setOnClickListener(null);
    view2131624134 = null;
    view2131624198.setOnClickListener(null);
    view2131624198 = null;

    // Clearing target last releases the activity and makes any later unbind fail at the check
    // above.
    this.target = null;
  }
}
