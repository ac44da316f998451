/*
 * Connects a MyUserInfoActivity to its inflated layout. The constructor looks up each required
 * child of source and stores it in the target's fields. For the six clickable rows it also keeps
 * its own reference and installs a debouncing click listener that forwards to the matching target
 * method. unbind undoes both halves: it clears the target's fields and detaches each stored
 * listener. It can succeed only once, because it nulls target, which it checks first.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.sydalio.android.widget.SettingItem2;
import com.lzx.applib.widget.TopBar;

/**
 * Generic over T so the same binder can serve subclasses of MyUserInfoActivity; it writes the
 * target's fields directly, so those fields must be visible from this package.
 */
public class MyUserInfoActivity_ViewBinding<T extends MyUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these private View fields holds one clickable row found in the constructor, so unbind
   * can remove that row's listener without looking the view up again.
   */
  private View view2131558843;

  private View view2131558845;

  private View view2131558846;

  private View view2131558866;

  private View view2131558867;

  private View view2131558869;

  private View view2131558871;

  @UiThread
  public MyUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the view is absent or of another type;
    // the quoted description is only used in that error message.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_lsid, "field 'userId'", SettingItem2.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both; castView then checks that the view is a SettingItem2.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'changeUerIcon'");
    target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", SettingItem2.class);
    view2131558843 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // changeUerIcon only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUerIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_nick_name, "field 'userNickName' and method 'editNickName'");
    target.userNickName = Utils.castView(view, R.id.user_nick_name, "field 'userNickName'", SettingItem2.class);
    view2131558845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_sex, "field 'userSex' and method 'editSex'");
    target.userSex = Utils.castView(view, R.id.user_sex, "field 'userSex'", SettingItem2.class);
    view2131558846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_birthday, "field 'userBirthday' and method 'editBirthday'");
    target.userBirthday = Utils.castView(view, R.id.user_birthday, "field 'userBirthday'", SettingItem2.class);
    view2131558866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_school, "field 'userSchool' and method 'editSchool'");
    target.userSchool = Utils.castView(view, R.id.user_school, "field 'userSchool'", SettingItem2.class);
    view2131558867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSchool();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_grade, "field 'userGrade' and method 'editGrade'");
    target.userGrade = Utils.castView(view, R.id.user_grade, "field 'userGrade'", SettingItem2.class);
    view2131558869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editGrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_subject, "field 'userSubject' and method 'editSubject'");
    target.userSubject = Utils.castView(view, R.id.user_subject, "field 'userSubject'", SettingItem2.class);
    view2131558871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSubject();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind stops here rather than calling setOnClickListener on the view fields that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBar = null;
    target.userId = null;
    target.userIcon = null;
    target.userNickName = null;
    target.userSex = null;
    target.userBirthday = null;
    target.userSchool = null;
    target.userGrade = null;
    target.userSubject = null;

    // The listeners are removed because each anonymous listener captures target, and leaving them
    // attached would keep the activity reachable from its views.
    view2131558843.setOnClickListener(null);
    view2131558843 = null;
    view2131558845.setOnClickListener(null);
    view2131558845 = null;
    view2131558846.setOnClickListener(null);
    view2131558846 = null;
    view2131558866.setOnClickListener(null);
    view2131558866 = null;
    view2131558867.setOnClickListener(null);
    view2131558867 = null;
    view2131558869.setOnClickListener(null);
    view2131558869 = null;
    view2131558871.setOnClickListener(null);
    view2131558871 = null;

    // Clearing target last is what makes the guard above reject a repeat call.
    this.target = null;
  }
}
