/*
 * Binds the seven fields of a MyVipActivity to their views under source, and forwards clicks on
 * the finish view to commit through a debouncing listener. unbind nulls those fields and detaches
 * the one listener it kept a reference to. It then clears target, so a second call throws.
 */
package com.sydalio.android.activity.my;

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

public class MyVipActivity_ViewBinding<T extends MyVipActivity> implements Unbinder {
  protected T target;

  private View view2131558775;

  @UiThread
  public MyVipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.cardIdView = Utils.findRequiredViewAsType(source, R.id.card_id, "field 'cardIdView'", EditText.class);
    target.cardPwView = Utils.findRequiredViewAsType(source, R.id.card_pw, "field 'cardPwView'", EditText.class);
    // The clear views are bound as plain View with no type check, since only generic View methods
    // are needed for them.
    target.cardIdDelete = Utils.findRequiredView(source, R.id.card_id_delete, "field 'cardIdDelete'");
    target.cardPwDelete = Utils.findRequiredView(source, R.id.card_pw_delete, "field 'cardPwDelete'");
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", TopBar.class);
    target.remainDay = Utils.findRequiredViewAsType(source, R.id.vip_remain_day, "field 'remainDay'", TextView.class);
    target.expireTime = Utils.findRequiredViewAsType(source, R.id.vip_expire_time, "field 'expireTime'", TextView.class);
    View view;
    // finish has no matching field in the activity, so this binder's own reference is the only one
    // unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.finish, "method 'commit'");
    view2131558775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of dereferencing the view field that is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardIdView = null;
    target.cardPwView = null;
    target.cardIdDelete = null;
    target.cardPwDelete = null;
    target.topBar = null;
    target.remainDay = null;
    target.expireTime = null;

    view2131558775.setOnClickListener(null);
    view2131558775 = null;

    this.target = null;
  }
}
