/*
 * Binds seven view fields of a VideoDetailFragment to children of a source view, and clears them
 * again. The constructor looks up each id under source and stores the result in the target's
 * field. unbind later nulls the same fields and drops the target, so each binding can be unbound
 * only once.
 */
package com.sydalio.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.TextTagView;

public class VideoDetailFragment_ViewBinding<T extends VideoDetailFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VideoDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted field name in its message when the id is absent,
        // so every one of these ids must exist in the source layout.
        target.videoSocialView = Utils.findRequiredView(source, R.id.video_social_view, "field 'videoSocialView'");
        target.videoStatusView = Utils.findRequiredView(source, R.id.video_status_view, "field 'videoStatusView'");
        // The AsType lookups also cast the found view to the given class, so these ids must be a
        // TextView or a TextTagView.
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
        target.videoDescription = Utils.findRequiredViewAsType(source, R.id.video_description, "field 'videoDescription'", TextView.class);
        target.videoTeacherView = Utils.findRequiredView(source, R.id.video_teacher, "field 'videoTeacherView'");
        target.videoSignView = Utils.findRequiredView(source, R.id.video_sign_view, "field 'videoSignView'");
        target.videoTag = Utils.findRequiredViewAsType(source, R.id.video_tag, "field 'videoTag'", TextTagView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoSocialView = null;
        target.videoStatusView = null;
        target.videoTitle = null;
        target.videoDescription = null;
        target.videoTeacherView = null;
        target.videoSignView = null;
        target.videoTag = null;

        this.target = null;
    }
}
