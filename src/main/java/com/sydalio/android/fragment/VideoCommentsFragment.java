/*
 * Hosts four comment pages of one video in a ViewPager, with four tab buttons for all, good,
 * normal and bad comments. Swiping selects the matching tab, and tapping a tab moves the pager.
 * Each page is a VideoCommentFragment made on demand with the video info and a level string from
 * "0" to "3". init must be called before the view is built or resumed, since the pages and
 * onResume read info. The write-comment button opens the comment activity and is hidden on resume
 * once the video is marked as commented.
 */
package com.sydalio.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.fragment.base.AppFragment;
import com.lzx.applib.widget.ShapeTextView;

public class VideoCommentsFragment extends AppFragment<VideoInfo> {
	private static final String TAG = "VideoCommentsFragment";
	
	@BindView(R.id.viewpager) ViewPager viewPager;
	@BindView(R.id.video_comment_all) ShapeTextView commentAll;
	@BindView(R.id.video_comment_good) ShapeTextView commentGood;
	@BindView(R.id.video_comment_normal) ShapeTextView commentNormal;
	@BindView(R.id.video_comment_bad) ShapeTextView commentBad;
	@BindView(R.id.video_do_comment) View doComment;
	
	VideoInfo info;
	
	@Nullable
	@Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_comment, container, false);
		ButterKnife.bind(this, view);
		
		viewPager.setAdapter(new CommentFragmentAdapter(getChildFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				// Maps page position to its tab: 0 all, 1 good, 2 normal, any other position bad.
				onCommendSelected(position == 0 ? commentAll : position == 1 ? commentGood : position == 2 ? commentNormal : commentBad);
			}
		});
		
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Only hides the button, never shows it again; info must be set by init, or this call
		// fails.
		if(info.is_comment()) {
			doComment.setVisibility(View.GONE);
		}
	}
	
	@Override
	public String getTitle() {
		return LSEApplication.context.getString(R.string.comment);
	}
	@Override
	public void init(VideoInfo videoInfo) {
		this.info = videoInfo;
	}
	
	
	@OnClick({R.id.video_do_comment})
	void gotoCommentActivity() {
		ActivityBridge.gotoDoCommentActivity(getContext(), info);
	}
	
	@OnClick({R.id.video_comment_all, R.id.video_comment_good, R.id.video_comment_normal, R.id.video_comment_bad})
	void onCommendSelected(ShapeTextView shapeTextView) {
		commentAll.setSelected(false);
		commentGood.setSelected(false);
		commentNormal.setSelected(false);
		commentBad.setSelected(false);
		shapeTextView.setSelected(true);
		
		if(shapeTextView == commentAll) {
			viewPager.setCurrentItem(0, true);
			
		} else if(shapeTextView == commentGood) {
			viewPager.setCurrentItem(1, true);
			
		} else if(shapeTextView == commentNormal) {
			viewPager.setCurrentItem(2, true);
			
		} else if(shapeTextView == commentBad) {
			viewPager.setCurrentItem(3, true);
		}
	}
	
	public class CommentFragmentAdapter extends FragmentPagerAdapter {
		/**
		 * Caches each page's fragment by position, so getItem builds a fragment at most once per
		 * position for this adapter.
		 */
		VideoCommentFragment[] fragments = new VideoCommentFragment[4];
		
		/**
		 * Level string for each position: page 2 (normal) requests level "2".
		 */
		String[] commentLevel = new String[]{"0", "1", "2", "3"};
		
		public CommentFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override public Fragment getItem(int position) {
			if(fragments[position] == null) {
				fragments[position] = new VideoCommentFragment();
				fragments[position].init(info);
				fragments[position].setLevel(commentLevel[position]);
			}
			return fragments[position];
		}
		
		@Override public int getCount() {
			// The page count is the array length, 4, matching the four tabs.
			return fragments.length;
		}
		
	}
	
}
