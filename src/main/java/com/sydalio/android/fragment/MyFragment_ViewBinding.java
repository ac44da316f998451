/*
 * Binds MyFragment's annotated fields to views found in its inflated layout and routes clicks to
 * its handler methods. The constructor looks up each required id, casts it to the field's type,
 * stores it on the target and, for clickable views, attaches a debouncing listener that calls the
 * matching method. Thirteen views get listeners and are also kept in private fields; myName,
 * myDescription, remainDayText, remainGoldText and myOrder get no listener. unbind undoes all of
 * it once, clearing the 18 target fields, detaching each listener and dropping the target.
 */
package com.sydalio.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.sydalio.android.widget.MImageView;
import com.sydalio.android.widget.SettingItem;

// Generated code from Butter Knife. Do not modify!
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  protected T target;

  /**
   * Each of these view fields is kept only so unbind can remove its click listener.
   */
  private View myInfoView;

  private View myIconView;

  private View dailySignView;

  private View remainDayView;

  private View remainGoldView;

  private View myReplyView;

  private View myLessonView;

  private View myCollectView;

  private View myTeacherView;

  private View myTaskView;

  private View mySuggestionView;

  private View myAccountView;

  private View mySettingView;

  /**
   * Must run on the UI thread with a layout that contains every id below; a missing id makes the
   * lookup fail and report the given description.
   */
  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The myInfo field is a plain View, so the found view is stored without a cast.
    view = Utils.findRequiredView(source, R.id.my_info, "field 'myInfo' and method 'gotoMyInfo'");
    target.myInfo = view;
    myInfoView = view;
    // The debouncing listener drops extra clicks until the current one has been handled, so a
    // quick double tap does not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyInfo();
      }
    });
    // The view is looked up once and then cast, so the typed field and the listener reference are
    // the same object.
    view = Utils.findRequiredView(source, R.id.my_icon, "field 'myIcon' and method 'gotoMyInfo'");
    target.myIcon = Utils.castView(view, R.id.my_icon, "field 'myIcon'", MImageView.class);
    myIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyInfo();
      }
    });
    // Text-only views are looked up and cast in one call and get no listener, so no private
    // reference is kept for them.
    target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
    target.myDescription = Utils.findRequiredViewAsType(source, R.id.my_description, "field 'myDescription'", TextView.class);
    // The field and the click method share the name dailySign; the View is stored in the field and
    // the method is called from doClick.
    view = Utils.findRequiredView(source, R.id.my_daily_sign, "field 'dailySign' and method 'dailySign'");
    target.dailySign = view;
    dailySignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailySign();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_remain_day, "field 'remainDay' and method 'gotoMyVip'");
    target.remainDay = view;
    remainDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyVip();
      }
    });
    target.remainDayText = Utils.findRequiredViewAsType(source, R.id.my_remain_day_text, "field 'remainDayText'", TextView.class);
    // Both this view and the task row call gotoMyTask.
    view = Utils.findRequiredView(source, R.id.my_remain_gold, "field 'remainGold' and method 'gotoMyTask'");
    target.remainGold = view;
    remainGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyTask();
      }
    });
    target.remainGoldText = Utils.findRequiredViewAsType(source, R.id.my_remain_gold_text, "field 'remainGoldText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_reply, "field 'myReply' and method 'gotoMyReply'");
    target.myReply = Utils.castView(view, R.id.my_reply, "field 'myReply'", SettingItem.class);
    myReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyReply();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_lesson, "field 'myLesson' and method 'gotoMyCourse'");
    target.myLesson = Utils.castView(view, R.id.my_lesson, "field 'myLesson'", SettingItem.class);
    myLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyCourse();
      }
    });
    // myOrder is bound for access only; it has no click handler.
    target.myOrder = Utils.findRequiredViewAsType(source, R.id.my_order, "field 'myOrder'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.my_collect, "field 'myCollect' and method 'gotoMyCollection'");
    target.myCollect = Utils.castView(view, R.id.my_collect, "field 'myCollect'", SettingItem.class);
    myCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_teacher, "field 'myTeacher' and method 'gotoMyTeacher'");
    target.myTeacher = Utils.castView(view, R.id.my_teacher, "field 'myTeacher'", SettingItem.class);
    myTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_task, "field 'myTask' and method 'gotoMyTask'");
    target.myTask = Utils.castView(view, R.id.my_task, "field 'myTask'", SettingItem.class);
    myTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_suggestion, "field 'mySuggestion' and method 'gotoFeedback'");
    target.mySuggestion = Utils.castView(view, R.id.my_suggestion, "field 'mySuggestion'", SettingItem.class);
    mySuggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account, "field 'myAccount' and method 'gotoMyAccount'");
    target.myAccount = Utils.castView(view, R.id.my_account, "field 'myAccount'", SettingItem.class);
    myAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting, "field 'mySetting' and method 'gotoMySetting'");
    target.mySetting = Utils.castView(view, R.id.my_setting, "field 'mySetting'", SettingItem.class);
    mySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMySetting();
      }
    });
  }

  /**
   * Subclasses that override this must call it so these bindings are still cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references keeps the fragment from holding onto views of a destroyed
    // layout.
    target.myInfo = null;
    target.myIcon = null;
    target.myName = null;
    target.myDescription = null;
    target.dailySign = null;
    target.remainDay = null;
    target.remainDayText = null;
    target.remainGold = null;
    target.remainGoldText = null;
    target.myReply = null;
    target.myLesson = null;
    target.myOrder = null;
    target.myCollect = null;
    target.myTeacher = null;
    target.myTask = null;
    target.mySuggestion = null;
    target.myAccount = null;
    target.mySetting = null;

    // Each listener refers back to the target, so it is removed before the reference is dropped;
    // otherwise the views would keep the fragment reachable.
    myInfoView.setOnClickListener(null);
    myInfoView = null;
    myIconView.setOnClickListener(null);
    myIconView = null;
    dailySignView.setOnClickListener(null);
    dailySignView = null;
    remainDayView.setOnClickListener(null);
    remainDayView = null;
    remainGoldView.setOnClickListener(null);
    remainGoldView = null;
    myReplyView.setOnClickListener(null);
    myReplyView = null;
    myLessonView.setOnClickListener(null);
    myLessonView = null;
    myCollectView.setOnClickListener(null);
    myCollectView = null;
    myTeacherView.setOnClickListener(null);
    myTeacherView = null;
    myTaskView.setOnClickListener(null);
    myTaskView = null;
    mySuggestionView.setOnClickListener(null);
    mySuggestionView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;
    mySettingView.setOnClickListener(null);
    mySettingView = null;

    // Cleared last, which is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
