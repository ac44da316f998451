/*
 * Shows the comments of one video at one level in a pull-to-refresh list that also loads more
 * pages as it is scrolled. The caller must call init and setLevel before the list refreshes,
 * because both requests read info and level. onCreateView builds the list over the comments held
 * in apiList. On first creation it shows a loading state and starts refreshing. onRefresh fetches
 * page 1 and replaces apiList's contents, while onLoadMore merges in the page apiList reports;
 * both run the request on a new thread and handle the result on the main thread. Each comment row
 * shows at most two replies through nested holders. Tapping a comment's text opens a comment
 * window whose success action closes it and sets the list refreshing again.
 */
package com.sydalio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.CommentInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.interfaces.IAction;
import com.sydalio.android.util.CommentWindowUtil;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.MImageView;
import com.sydalio.android.widget.SimpleItemDecoration;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.TimeUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoCommentFragment extends AppFragment<VideoInfo> implements  OnRefreshListener, OnLoadMoreListener {
	public static final String TAG = "VideoCommentFragment";
	
	/**
	 * Survives view recreation while the fragment lives; a non-null adapter on a later
	 * onCreateView means comments were already loaded, so content is shown instead of the loading
	 * state.
	 */
	MRecyclerViewAdapter adapter;
	
	/**
	 * Holds the loaded comments and the page counter used by onLoadMore; the adapter is built over
	 * its list, so merges appear only after notifyDataSetChanged.
	 */
	ApiList<CommentInfo> apiList = new ApiList<>();
	
	/**
	 * Comment level sent with every request; VideoCommentsFragment passes "0" to "3" by page
	 * position.
	 */
	private String level;
	
	LRecyclerView recyclerView;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A new list view is made on each onCreateView, but the adapter is reused.
		recyclerView = new LRecyclerView(getContext());
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setOnRefreshListener(this);
		recyclerView.setOnLoadMoreListener(this);
		
		// Only the first view creation builds the adapter, sets the empty-state text and starts
		// refreshing; later ones reuse the adapter and the data it already holds.
		if(adapter == null) {
			SimpleAdapter<CommentInfo> commentAdapter = new SimpleCommentAdapter(getContext(), apiList.getLists());
			adapter = new MRecyclerViewAdapter(recyclerView, commentAdapter.toRecyclerAdapter());
			((TextView)adapter.emptyView.findViewById(R.id.empty_text)).setText(R.string.no_comment);
			adapter.showLoading();
			recyclerView.setRefreshing(true);
		} else {
			adapter.showContent();
		}
		recyclerView.setAdapter(adapter);
		SimpleItemDecoration itemDecoration = new SimpleItemDecoration(getActivity());
		itemDecoration.setMargin(getResources().getDimensionPixelSize(R.dimen.size_16), getResources().getDimensionPixelSize(R.dimen.size_16));
		recyclerView.addItemDecoration(itemDecoration);
		
		// Created here, so commentAction and the holders' click listeners depend on onCreateView
		// having run first.
		commentWindowUtil = new CommentWindowUtil();
		return recyclerView;
	}
	
	private VideoInfo info;
	
	@Override
	public void init(VideoInfo videoInfo) {
		this.info = videoInfo;
	}
	
	public void setLevel(String level) {
		this.level = level;
	}
	
	
	@Override
	public void onLoadMore() {
		// Asks for apiList.getPage() as the next page; info must already be set by init, or
		// info.getVideo_id() fails.
		addSubscription(ApiServerManger.getInstance().commentList(info.getVideo_id(), level, apiList.getPage())
			.subscribeOn(Schedulers.newThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BaseSubscriber<ApiList<CommentInfo>>() {
				@Override
				public void onError(Throwable e) {
					super.onError(e);
					// A failed page ends the load more, so the next one can be asked for.
					recyclerView.refreshComplete();
				}
				
				@Override
				protected void onSuccess(ApiResponse<ApiList<CommentInfo>> apiResponse) {
					// Appends the new page to the comments already shown rather than replacing
					// them.
					apiList.merge(apiResponse.data);
					adapter.notifyDataSetChanged();
					recyclerView.refreshComplete();
				}
			}));
	}
	
	@Override
	public void onRefresh() {
		// Always asks for page 1, whatever apiList's current page is.
		addSubscription(ApiServerManger.getInstance().commentList(info.getVideo_id(), level, 1)
			.subscribeOn(Schedulers.newThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BaseSubscriber<ApiList<CommentInfo>>() {
				@Override
				public void onError(Throwable e) {
					super.onError(e);
					// With no comments shown, the error view replaces the loading one and a tap on
					// it refreshes again.
					if (apiList.getLists().isEmpty()) {
						adapter.showError();
					}
					recyclerView.refreshComplete();
				}
				
				@Override
				protected void onSuccess(ApiResponse<ApiList<CommentInfo>> apiResponse) {
					// Clearing before merging makes a refresh replace the list; without it, page 1
					// would be appended after the old comments.
					apiList.reset();
					apiList.merge(apiResponse.data);
					// Swaps the loading or error state for the list once data has arrived, even if
					// the page is empty.
					adapter.showContent();
					adapter.notifyDataSetChanged();
					recyclerView.refreshComplete();
				}
			}));
	}
	
	/**
	 * Passed to every comment window, from top-level comments and replies alike; on success it
	 * closes the window and sets the list refreshing so the new comment shows up.
	 */
	public IAction commentAction = new IAction() {
		@Override
		public void onSuccess() {
			commentWindowUtil.dismissWindow();
			recyclerView.setRefreshing(true);
		}
	};
	
	CommentWindowUtil commentWindowUtil;
	
	/**
	 * Creates one SimpleCommentHolder per comment row from the item_video_comment layout, using
	 * the inflater that SimpleAdapter provides.
	 */
	public class SimpleCommentAdapter extends SimpleAdapter<CommentInfo> {
		
		public SimpleCommentAdapter(Context context, List<CommentInfo> list) {
			super(context, list);
		}
		
		@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SimpleCommentHolder(inflater.inflate(R.layout.item_video_comment, parent, false));
		}
	}
	
	/**
	 * Binds one top-level comment, its author, time and level label, at most two inline replies
	 * and a link to the full reply list.
	 */
	public class SimpleCommentHolder extends SimpleViewHolder<CommentInfo> {
		
		MImageView userIcon = find(R.id.comment_user_icon);
		TextView userName = find(R.id.comment_user_name);
		TextView commentContent = find(R.id.comment_detail);
		TextView commentTime = find(R.id.comment_time);
		TextView commentType = find(R.id.comment_type);
		View commentsLayout = find(R.id.comment_comments);
		SimpleCommentOfCommentHolder commentOfCommentHolder1;
		SimpleCommentOfCommentHolder commentOfCommentHolder2;
		TextView checkMoreComment;
		
		
		private CommentInfo data;
		
		public SimpleCommentHolder(View item) {
			super(item);
			View comment1 = find(R.id.comment_comment_1);
			commentOfCommentHolder1 = new SimpleCommentOfCommentHolder(comment1);
			View comment2 = find(R.id.comment_comment_2);
			commentOfCommentHolder2 = new SimpleCommentOfCommentHolder(comment2);
			checkMoreComment = (TextView) find(R.id.comment_comment_more);
		}
		
		@Override public void init(CommentInfo data, int position) {
			if(this.data == data) {
				return;
			}
			
			ApiStatic.setUserDefaultIcon(userIcon, data.getSex());
			ImageUtil.display(userIcon, data.getLogo_url());
			userName.setText(data.getUser_name());
			commentContent.setText(data.getContent());
			// comment_time is parsed as a number of seconds, with 0 used when parsing fails, then
			// formatted as a date.
			commentTime.setText(TimeUtil.formatDateBySecond(ParserUtil.parse(data.getComment_time(), 0)));
			commentType.setText(ApiStatic.commentLevelToShow(data.getLevel()));
			
			// The listener captures this call's data, so a recycled holder opens the window for
			// the comment it currently shows.
			commentContent.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					commentWindowUtil.showCommentWindow(getActivity(), v, data, commentAction);
				}
			});
			
			//评论
			if(data.getReply_list() != null && !data.getReply_list().isEmpty()) {
				commentsLayout.setVisibility(View.VISIBLE);
				int size = data.getReply_list().size();
				
				// One reply shows only the first slot; two or more fill both slots, so with 5
				// replies only replies 0 and 1 are shown inline.
				if(size == 1) {
					commentOfCommentHolder1.init(data.getReply_list().get(0), 0);
					commentOfCommentHolder1.setVisible(View.VISIBLE);
					commentOfCommentHolder2.setVisible(View.GONE);
				} else {
					commentOfCommentHolder1.init(data.getReply_list().get(0), 0);
					commentOfCommentHolder2.init(data.getReply_list().get(1), 1);
					commentOfCommentHolder1.setVisible(View.VISIBLE);
					commentOfCommentHolder2.setVisible(View.VISIBLE);
				}
			} else {
				commentsLayout.setVisibility(View.GONE);
			}
			
			// The "check all" link depends on reply_num, not on the size of the reply list:
			// reply_num "2" hides it, while "3" shows it with 3 in the text; an unparsable value
			// gives 0 and hides it.
			int replyNum = ParserUtil.parse(data.getReply_num(), 0);
			checkMoreComment.setVisibility(replyNum <= 2 ? View.GONE : View.VISIBLE);
			checkMoreComment.setText(getString(R.string.check_all_comment, replyNum));
			checkMoreComment.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Opens the full reply list for this comment by its id.
					ActivityBridge.gotoCommentDetailActivity(getActivity(), data.getComment_id());
				}
			});
		}
	}
	
	
	/**
	 * Inflates a standalone reply view against parent without attaching it, and wraps it in a
	 * reply holder.
	 */
	public SimpleCommentOfCommentHolder getHolder(View parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_of_comment, (ViewGroup)parent, false);
		return new SimpleCommentOfCommentHolder(view);
	}
	
	
	/**
	 * Binds one reply: who wrote it, who it answers, its text and a teacher marker.
	 */
	public class SimpleCommentOfCommentHolder extends SimpleViewHolder<CommentInfo> {
		
		TextView commentFrom = find(R.id.comment_from);
		TextView commentTo = find(R.id.comment_to);
		TextView commentFromTeacher = find(R.id.comment_from_teacher);
		TextView commentContent = find(R.id.comment_content);
		
		CommentInfo info;
		
		public SimpleCommentOfCommentHolder(View item) {
			super(item);
		}
		
		@Override public void init(CommentInfo data, int position) {
			// Stored in a field so the click listener below always uses the reply bound most
			// recently.
			info = data;
			
			commentFrom.setText(info.getUser_name());
			commentTo.setText(info.getReply_user_name());
			commentContent.setText(info.getContent());
			commentContent.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					commentWindowUtil.showCommentWindow(getActivity(), v, info, commentAction);
				}
			});
			
			// The teacher marker is shown only when ApiStatic says the reply came from a teacher,
			// and is hidden otherwise.
			commentFromTeacher.setVisibility(ApiStatic.isCommentFromTeacher(data) ? View.VISIBLE : View.GONE);
		}
	}
	
	
}
