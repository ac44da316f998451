/*
 * Wires a BaseLoginActivity to its layout for ButterKnife. The constructor looks up each required
 * view by ID and assigns it to the target's field. For every clear button and the peek button, it
 * also installs a click listener that calls the matching target method. unbind reverses this: it
 * nulls all target fields, detaches those listeners, and refuses to run a second time. Subclass
 * bindings chain through the constructor and through unbind, which must be called via super.
 */
package com.sydalio.android.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.TopBar;

public class BaseLoginActivity_ViewBinding<T extends BaseLoginActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * The private view fields below each keep a view that received a click listener, so unbind can
   * detach it after the target's own field has been nulled.
   */
  private View view2131624118;

  private View view2131624121;

  private View view2131624123;

  private View view2131624130;

  private View view2131624126;

  private View view2131624133;

  private View view2131624137;

  @UiThread
  public BaseLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the ID is absent from the source
    // view, so a layout missing any of these views fails at bind time rather than later.
    target.rootView = Utils.findRequiredView(source, R.id.activity_login, "field 'rootView'");
    // The AsType variant also casts, failing if the view found is not a TextView.
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
    target.cardIdView = Utils.findRequiredViewAsType(source, R.id.card_id, "field 'cardIdView'", EditText.class);
    target.cardPwView = Utils.findRequiredViewAsType(source, R.id.card_pw, "field 'cardPwView'", EditText.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", EditText.class);
    target.pwdView = Utils.findRequiredViewAsType(source, R.id.password, "field 'pwdView'", EditText.class);
    target.identityCodeView = Utils.findRequiredViewAsType(source, R.id.identify_code, "field 'identityCodeView'", EditText.class);
    target.inviteCodeView = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCodeView'", EditText.class);
    target.cardIdLayout = Utils.findRequiredView(source, R.id.card_id_layout, "field 'cardIdLayout'");
    target.cardPwLayout = Utils.findRequiredView(source, R.id.card_pw_layout, "field 'cardPwLayout'");
    target.phoneLayout = Utils.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.pwdLayout = Utils.findRequiredView(source, R.id.password_layout, "field 'pwdLayout'");
    target.identityCodeLayout = Utils.findRequiredView(source, R.id.identify_code_layout, "field 'identityCodeLayout'");
    target.inviteCodeLayout = Utils.findRequiredView(source, R.id.invite_code_layout, "field 'inviteCodeLayout'");
    // The view goes into the target's field and into a private field here, because unbind clears
    // the target's copy before it removes the listener.
    view = Utils.findRequiredView(source, R.id.card_id_delete, "field 'cardIdDelete' and method 'resetCardId'");
    target.cardIdDelete = view;
    view2131624118 = view;
    // Clicks pass through ButterKnife's debouncing listener, which filters rapid repeat taps, and
    // then call the target's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetCardId();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_pw_delete, "field 'cardPwDelete' and method 'resetCardPw'");
    target.cardPwDelete = view;
    view2131624121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetCardPw();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_delete, "field 'phoneDelete' and method 'resetPhone'");
    target.phoneDelete = view;
    view2131624123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_delete, "field 'pwdDelete' and method 'resetPassword'");
    target.pwdDelete = view;
    view2131624130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.identify_code_delete, "field 'identityCodeDelete' and method 'resetIdentifyCode'");
    target.identityCodeDelete = view;
    view2131624126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetIdentifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_code_delete, "field 'inviteCodeDelete' and method 'resetInvide'");
    target.inviteCodeDelete = view;
    view2131624133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetInvide();
      }
    });
    // The finish and get-code views are bound only as fields here; their click handlers are bound
    // by subclasses.
    target.finishView = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finishView'", TextView.class);
    target.getIdentityCodeView = Utils.findRequiredViewAsType(source, R.id.get_identify_code, "field 'getIdentityCodeView'", TextView.class);
    target.forgetPwdView = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwdView'");
    target.peekApkLayout = Utils.findRequiredView(source, R.id.peek_apk_layout, "field 'peekApkLayout'");
    view = Utils.findRequiredView(source, R.id.peek_apk, "field 'peekApk' and method 'peekApk'");
    target.peekApk = view;
    view2131624137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.peekApk();
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing on the already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.errorView = null;
    target.cardIdView = null;
    target.cardPwView = null;
    target.phoneView = null;
    target.pwdView = null;
    target.identityCodeView = null;
    target.inviteCodeView = null;
    target.cardIdLayout = null;
    target.cardPwLayout = null;
    target.phoneLayout = null;
    target.pwdLayout = null;
    target.identityCodeLayout = null;
    target.inviteCodeLayout = null;
    target.cardIdDelete = null;
    target.cardPwDelete = null;
    target.phoneDelete = null;
    target.pwdDelete = null;
    target.identityCodeDelete = null;
    target.inviteCodeDelete = null;
    target.finishView = null;
    target.getIdentityCodeView = null;
    target.forgetPwdView = null;
    target.peekApkLayout = null;
    target.peekApk = null;
    target.topBar = null;

    // Detaching the listeners releases their captured reference to the target activity.
    view2131624118.setOnClickListener(null);
    view2131624118 = null;
    view2131624121.setOnClickListener(null);
    view2131624121 = null;
    view2131624123.setOnClickListener(null);
    view2131624123 = null;
    view2131624130.setOnClickListener(null);
    view2131624130 = null;
    view2131624126.setOnClickListener(null);
    view2131624126 = null;
    view2131624133.setOnClickListener(null);
    view2131624133 = null;
    view2131624137.setOnClickListener(null);
    view2131624137 = null;

    // Cleared last; this is what makes the check at the top of unbind fail on a repeat call.
    this.target = null;
  }
}
