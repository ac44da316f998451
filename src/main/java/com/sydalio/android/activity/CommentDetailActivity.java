/*
 * Shows one comment with its replies and lets the user reply to any of them. onCreate wires the
 * views and sets the list refreshing. onRefresh then fetches the reply detail for the comment id
 * from the intent on a background thread and, back on the main thread, stores it in data and hands
 * it to SimpleCommentDetailAdapter. The adapter lays out the original comment first, then one row
 * per reply, then a trailing empty row, using the two holder classes below. Each reply entry point
 * opens the shared CommentWindowUtil with commentAction, whose success closes the window and
 * refreshes the list again.
 */
package com.sydalio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.adapter.holder.EmptyHolder;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.CommentInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.interfaces.IAction;
import com.sydalio.android.util.CommentWindowUtil;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.MImageView;
import com.lzx.applib.adapter.BAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.TimeUtil;
import com.lzx.applib.widget.TopBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 回复详情
 */
public class CommentDetailActivity extends AppActivity implements OnRefreshListener {
    public SimpleCommentDetailAdapter detailAdapter;
    public LRecyclerView recyclerView;
    public MRecyclerViewAdapter adapter;
    /**
     * data stays null until the first load succeeds. After that it holds the latest response,
     * which is what the bottom comment button replies to.
     */
    public CommentInfo data; // 回复详情信息
    public int layoutId = R.layout.activity_comment_detail;
    /**
     * commentId is read once in onCreate from the "comment_id" extra, so every refresh requests
     * the same comment.
     */
    String commentId;
    CommentWindowUtil commentWindowUtil;
    public View commentView;
    public TopBar topBar;
    /**
     * commentAction is passed to every comment window opened here. On success it closes the window
     * and sets the list refreshing, which is the same call onCreate uses to start the first load,
     * so a new reply shows up after a reload.
     */
    public IAction commentAction = new IAction() {
        @Override
        public void onSuccess() {
            commentWindowUtil.dismissWindow();
            recyclerView.setRefreshing(true);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        commentId = getIntent().getStringExtra("comment_id");
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle(R.string.reply_detail);
        commentView = find(R.id.comment_do_comment);
        // The button stays hidden until a load succeeds, so it cannot open a window while data is
        // still null.
        commentView.setVisibility(View.GONE);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commentWindowUtil is read at click time, so it is already set even though it is
                // created further down in onCreate.
                commentWindowUtil.showCommentWindow(CommentDetailActivity.this, commentView, data, commentAction);
            }
        });

        recyclerView = (LRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load-more is switched off: each load replaces the whole detail, replies included, and
        // pull-to-refresh is the only way to fetch.
        recyclerView.setOnLoadMoreListener(null);
        commentWindowUtil = new CommentWindowUtil();
        // The adapter starts with null info, so it reports zero rows until the first response
        // arrives.
        detailAdapter = new SimpleCommentDetailAdapter(this, null);
        adapter = new MRecyclerViewAdapter(recyclerView, detailAdapter.toRecyclerAdapter());
        recyclerView.setAdapter(adapter);
        // The listener is registered before setRefreshing(true). No shown code calls onRefresh
        // directly, so the refreshing state set here is what starts the first load, while
        // showLoading covers the empty list.
        recyclerView.setOnRefreshListener(this);
        recyclerView.setRefreshing(true);
        adapter.showLoading();
    }

    @Override
    public void onRefresh() {
        // Each refresh fetches the full detail for commentId on a new thread. The result is
        // delivered on the main thread, because the callbacks touch views.
        ApiServerManger.getInstance().getReplyDetail(commentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommentInfo>() {
                    @Override
                    protected void onSuccess(ApiResponse<CommentInfo> response) {
                        // data and the adapter's info are replaced together, so the bottom button
                        // and the list reply to the same object.
                        data = response.data;
                        detailAdapter.setInfo(response.data);
                        adapter.showContent();
                        recyclerView.refreshComplete();
                        commentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure the error state is shown and the comment button keeps
                        // its current visibility. So if the first load fails, the button stays
                        // hidden.
                        super.onError(e);
                        adapter.showError();
                        recyclerView.refreshComplete();
                    }
                });
    }

    /**
     * The adapter turns one CommentInfo into rows: the comment itself, its reply list, and an
     * empty footer. Its row numbers decide both the view type and the item bound to each row.
     */
    public class SimpleCommentDetailAdapter extends BAdapter {
        private Context context;
        private CommentInfo info;
        public static final int TYPE_COMMENT_ORIGIN = 0;
        public static final int TYPE_COMMENT_REPLY = 1;
        public static final int TYPE_EMPTY = 2;

        public SimpleCommentDetailAdapter(Context ctx, CommentInfo data) {
            this.context = ctx;
            this.info = data;
        }

        public void setInfo(CommentInfo info) {
            this.info = info;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SimpleViewHolder) holder).init(getItem(position), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleViewHolder holder = null;
            switch (viewType) {
                case TYPE_COMMENT_ORIGIN:
                    holder = getOriginHolder(parent);
                    break;

                case TYPE_COMMENT_REPLY:
                    holder = getReplyHolder(parent);
                    break;
                case TYPE_EMPTY:
                    holder = EmptyHolder.getHolder(parent);
                    break;
            }
            // holder would stay null for an unknown view type, but getItemViewType only ever
            // returns the three constants above.
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Row layout: position 0 is the original comment, the position just before getCount()
            // is the empty footer, and everything in between is a reply.
            if (position == 0) {
                return TYPE_COMMENT_ORIGIN;
            } else if (position == getCount() - 1) {
                return TYPE_EMPTY;
            }
            return TYPE_COMMENT_REPLY;
        }

        @Override
        public int getItemCount() {
            // The two extra rows are the original comment and the footer, so three replies give 5.
            // Once info is set, its reply list must be non-null, because size() is called on it.
            return info == null ? 0 : info.getReply_list().size() + 2;
        }

        @Override
        public CommentInfo getItem(int position) {
            if (position == 0) {
                return info;
            } else if (position == getCount() - 1) {
                return null;
            }
            // A reply row at position p reads reply p - 1: with three replies, positions 1, 2 and
            // 3 map to replies 0, 1 and 2. The footer position returns null, and that null is what
            // the footer holder's init receives.
            return info.getReply_list().get(position - 1);
        }
    }

    public SimpleOriginCommentHolder getOriginHolder(View view) {
        // The row is inflated against the parent without attaching it, because RecyclerView
        // attaches item views itself.
        View item = LayoutInflater.from(view.getContext()).inflate(R.layout.item_reply_of_comment_simple, (ViewGroup) view, false);
        return new SimpleOriginCommentHolder(item);
    }

    public class SimpleOriginCommentHolder extends SimpleViewHolder<CommentInfo> {
        CommentInfo info;
        MImageView userIcon;
        TextView userName;
        TextView commentTime;
        TextView commentType;
        TextView commentContent;
        View commentVideo;
        View replyFromTeacher;

        public SimpleOriginCommentHolder(View itemView) {
            super(itemView);
            userIcon = (MImageView) find(R.id.comment_user_icon);
            userName = (TextView) find(R.id.comment_user_name);
            commentContent = (TextView) find(R.id.comment_detail);
            commentTime = (TextView) find(R.id.comment_time);
            commentType = (TextView) find(R.id.comment_type);
            replyFromTeacher = find(R.id.reply_from_teacher);
            commentVideo = find(R.id.comment_origin);

            // The video preview and the teacher-reply marker in this shared layout are hidden
            // here, and no bind in this class shows them again.
            commentVideo.setVisibility(View.GONE);
            replyFromTeacher.setVisibility(View.GONE);

            commentContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the holder's info field at click time, so the reply goes
                    // to the comment most recently bound into this holder.
                    commentWindowUtil.showCommentWindow(CommentDetailActivity.this, view, info, commentAction);
                }
            });
        }

        @Override
        public void init(CommentInfo data, int position) {
            // The identity check skips rebinding when the very same object is bound again. A
            // different object, such as one from a later response, is rebound in full.
            if (info == data) return;
            info = data;
            // The default icon for the user's sex is set before the logo is requested, so a
            // placeholder is already in place.
            ApiStatic.setUserDefaultIcon(userIcon, info.getSex());
            ImageUtil.display(userIcon, info.getLogo_url());
            userName.setText(info.getUser_name());
            commentContent.setText(info.getContent());
            commentTime.setText(TimeUtil.formatDateBySecond(ParserUtil.parse(info.getComment_time(), 0)));
            commentType.setText(ApiStatic.commentLevelToShow(info.getLevel()));
        }
    }

    public SimpleReplyCommentHolder getReplyHolder(View view) {
        View item = LayoutInflater.from(view.getContext()).inflate(R.layout.item_comment_of_comment, (ViewGroup) view, false);
        return new SimpleReplyCommentHolder(item);
    }

    public class SimpleReplyCommentHolder extends SimpleViewHolder<CommentInfo> {
        TextView commentFrom;
        TextView commentTo;
        TextView commentFromTeacher;
        TextView commentContent;
        View commentLayout;
        CommentInfo info;

        public SimpleReplyCommentHolder(View itemView) {
            super(itemView);
            commentLayout = find(R.id.comment_of_comment_layout);
            commentFrom = (TextView) find(R.id.comment_from);
            commentTo = (TextView) find(R.id.comment_to);
            commentFromTeacher = (TextView) find(R.id.comment_from_teacher);
            commentContent = (TextView) find(R.id.comment_content);
            commentFromTeacher.setVisibility(View.GONE);

            commentContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentWindowUtil.showCommentWindow(CommentDetailActivity.this, view, info, commentAction);
                }
            });
        }

        @Override
        public void init(CommentInfo data, int position) {
            info = data;
            // Position 1 is the first reply, directly under the original comment, and gets
            // reply_bg; later replies get reply_bg2.
            if (position == 1) {
                commentLayout.setBackgroundResource(R.drawable.reply_bg);
            } else {
                commentLayout.setBackgroundResource(R.drawable.reply_bg2);
            }
            commentFrom.setText(info.getUser_name());
            commentTo.setText(info.getReply_user_name());
            commentContent.setText(info.getContent());
            // Visibility is set on every bind because holders are reused across rows, so a teacher
            // label left over from an earlier row has to be cleared.
            commentFromTeacher.setVisibility(ApiStatic.isCommentFromTeacher(data) ? View.VISIBLE : View.GONE);
        }
    }
}
