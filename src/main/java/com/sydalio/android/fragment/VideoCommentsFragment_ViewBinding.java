/*
 * Connects VideoCommentsFragment's fields to views in its layout and routes clicks to its methods,
 * in the style of a Butter Knife binder. The constructor looks up each required view, casts it to
 * the field type and stores it in the target. It also keeps a private reference to each clickable
 * view so unbind can detach its listener. A click on any of the four tabs calls onCommendSelected
 * with the clicked view, and the write-comment button calls gotoCommentActivity. unbind clears the
 * target's fields and the listeners, and throws if it is called twice.
 */
package com.sydalio.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydalio.android.R;
import com.lzx.applib.widget.ShapeTextView;

public class VideoCommentsFragment_ViewBinding<T extends VideoCommentsFragment> implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind; null means the bindings are gone.
	 */
	protected T target;
	
	private View commentAllView;
	private View commentGoodView;
	private View commentNormalView;
	private View commentBadView;
	private View doCommentView;
	
	@UiThread
	public VideoCommentsFragment_ViewBinding(final T target, View source) {
		this.target = target;
		
		// Throws with the given description if the layout has no view with this id or it is not a
		// ViewPager.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
		
		View view;
		// Each clickable view is found once, cast into the target field, kept for unbind, then
		// given a listener; the other three tabs repeat this pattern.
		view = Utils.findRequiredView(source, R.id.video_comment_all, "field 'commentAll' and method 'onCommendSelected'");
		target.commentAll = Utils.castView(view, R.id.video_comment_all, "field 'commentAll'", ShapeTextView.class);
		commentAllView = view;
		// Butter Knife's debouncing listener drops a click that arrives while another is still
		// being handled, so a double tap does not run the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// Casts the clicked view to ShapeTextView, the handler's parameter type, so
				// onCommendSelected can compare it with the tab fields.
				target.onCommendSelected(Utils.castParam(view, "doClick", 0, "onCommendSelected", 0));
			}
		});
		
		view = Utils.findRequiredView(source, R.id.video_comment_good, "field 'commentGood' and method 'onCommendSelected'");
		target.commentGood = Utils.castView(view, R.id.video_comment_good, "field 'commentGood'", ShapeTextView.class);
		commentGoodView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onCommendSelected(Utils.castParam(view, "doClick", 0, "onCommendSelected", 0));
			}
		});
		
		view = Utils.findRequiredView(source, R.id.video_comment_normal, "field 'commentNormal' and method 'onCommendSelected'");
		target.commentNormal = Utils.castView(view, R.id.video_comment_normal, "field 'commentNormal'", ShapeTextView.class);
		commentNormalView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onCommendSelected(Utils.castParam(view, "doClick", 0, "onCommendSelected", 0));
			}
		});
		
		view = Utils.findRequiredView(source, R.id.video_comment_bad, "field 'commentBad' and method 'onCommendSelected'");
		target.commentBad = Utils.castView(view, R.id.video_comment_bad, "field 'commentBad'", ShapeTextView.class);
		commentBadView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onCommendSelected(Utils.castParam(view, "doClick", 0, "onCommendSelected", 0));
			}
		});
		
		view = Utils.findRequiredView(source, R.id.video_do_comment, "field 'doComment' and method 'gotoCommentActivity'");
		// Kept as a plain View, since the target only toggles its visibility.
		target.doComment = view;
		doCommentView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.gotoCommentActivity();
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind fails here instead of dereferencing views that are already cleared.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		
		target.viewPager = null;
		target.commentAll = null;
		target.commentGood = null;
		target.commentNormal = null;
		target.commentBad = null;
		target.doComment = null;
		
		// Removing the listeners stops clicks from reaching a target whose fields are now null.
		commentAllView.setOnClickListener(null);
		commentAllView = null;
		commentGoodView.setOnClickListener(null);
		commentGoodView = null;
		commentNormalView.setOnClickListener(null);
		commentNormalView = null;
		commentBadView.setOnClickListener(null);
		commentBadView = null;
		doCommentView.setOnClickListener(null);
		doCommentView = null;
		
		this.target = null;
	}
	
}
