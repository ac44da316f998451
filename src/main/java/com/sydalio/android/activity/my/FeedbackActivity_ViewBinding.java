/*
 * Fills FeedbackActivity's four view fields from the layout, casting each one to the type the
 * field expects, and sets them back to null on unbind. No click listeners are installed here; the
 * feedback screen wires its submit action itself through the top bar.
 */
package com.sydalio.android.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.TopBar;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // a different class.
    target.contactView = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'contactView'", EditText.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'contentView'", EditText.class);
    target.remainView = Utils.findRequiredViewAsType(source, R.id.feedback_remain, "field 'remainView'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contactView = null;
    target.contentView = null;
    target.remainView = null;
    target.topbar = null;

    this.target = null;
  }
}
