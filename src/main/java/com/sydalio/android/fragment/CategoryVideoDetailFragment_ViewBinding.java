/*
 * Connects CategoryVideoDetailFragment's view fields to the views of an inflated layout and later
 * clears them. The constructor looks up each view by id and casts it, and ButterKnife's
 * findRequiredViewAsType fails with an error naming the field if a view is missing or has the
 * wrong type. unbind nulls the same fields and then the target, and a second call throws
 * IllegalStateException.
 */
package com.sydalio.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.TextTagView;

public class CategoryVideoDetailFragment_ViewBinding<T extends CategoryVideoDetailFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CategoryVideoDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.playNum = Utils.findRequiredViewAsType(source, R.id.video_play_num, "field 'playNum'", TextView.class);
        target.zanNum = Utils.findRequiredViewAsType(source, R.id.video_zan_num, "field 'zanNum'", TextView.class);
        target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        target.categoryDesc = Utils.findRequiredViewAsType(source, R.id.category_desc, "field 'categoryDesc'", TextView.class);
        target.categoryTag = Utils.findRequiredViewAsType(source, R.id.category_tag, "field 'categoryTag'", TextTagView.class);
        target.categoryTeacher = Utils.findRequiredViewAsType(source, R.id.category_teachers, "field 'categoryTeacher'", RecyclerView.class);
    }

    @CallSuper @Override public void unbind() {
        T target = this.target;
        // The target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.playNum = null;
        target.zanNum = null;
        target.categoryName = null;
        target.categoryDesc = null;
        target.categoryTag = null;
        target.categoryTeacher = null;

        // Dropping the target lets the fragment be released and marks the binding as cleared.
        this.target = null;
    }
}
