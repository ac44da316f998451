/*
 * Shows a paged list of comment replies. Each row carries the replier, the text, the time, a
 * rating label, an optional quoted original comment and a teacher badge. The base activity drives
 * loading through the two observable getters. Tapping a row opens the comment detail page for that
 * reply's detail_param_id.
 */
package com.sydalio.android.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.SimplePullToRefreshActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.CommentInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.MImageView;
import com.sydalio.android.widget.SimpleItemDecoration;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.ParserUtil;
import com.lzx.applib.utils.TimeUtil;

import java.util.List;

import rx.Observable;

/** 我的回复//评论详情页_回复列表(被回复)
 */
public class MyReplyActivity extends SimplePullToRefreshActivity<CommentInfo> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar.setTitle(R.string.my_reply);
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        return new MRecyclerViewAdapter(recyclerView,new MyReplyAdapter(this,apiList.getLists()).toRecyclerAdapter());
    }

    @Override
    public Observable<ApiResponse<ApiList<CommentInfo>>> getRefreshDataObseravble() {
        // Refresh asks for page 0, whereas load-more sends the page number apiList holds at call
        // time.
        return ApiServerManger.getInstance().getReplyList(0);
    }

    @Override
    public Observable<ApiResponse<ApiList<CommentInfo>>> getLoadMoreDataObserable() {
        return ApiServerManger.getInstance().getReplyList(apiList.getPage());
    }

    public class MyReplyAdapter extends SimpleAdapter<CommentInfo>{
        public MyReplyAdapter(Context context, List<CommentInfo> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every row uses a MyReplyHolder, regardless of view type.
            return MyReplyHolder.getHolder(viewGroup);
        }
    }

    public static class MyReplyHolder extends SimpleViewHolder<CommentInfo>{
        /**
         * The comment last bound. The row's click listener reads it at tap time, so one listener
         * set in the constructor serves every item the holder is recycled for.
         */
        CommentInfo data;

        MImageView userIcon;
        TextView userName;
        TextView commentContent;
        TextView commentTime;
        TextView commentType;
        View replyFromTeacher;//老师回复了你
        View commentOrigin;//原评论
        TextView commentOriginVideo;
        TextView commentOriginUser;
        TextView commentOriginContent;

        public static MyReplyHolder getHolder(View parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_reply_of_comment, (ViewGroup) parent, false);
            return new MyReplyHolder(v);
        }

        public MyReplyHolder(View item) {
            super(item);
            userIcon= (MImageView) find(R.id.comment_user_icon);
            userName= (TextView) find(R.id.comment_user_name);
            commentContent= (TextView) find(R.id.comment_detail);
            commentTime= (TextView) find(R.id.comment_time);
            commentType= (TextView) find(R.id.comment_type);
            replyFromTeacher= find(R.id.reply_from_teacher);
            commentOrigin= find(R.id.comment_origin);
            commentOriginVideo= (TextView) find(R.id.comment_origin_video);
            commentOriginUser= (TextView) find(R.id.comment_origin_user_name);
            commentOriginContent= (TextView) find(R.id.comment_origin_detail);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityBridge.gotoCommentDetailActivity(context, data.getDetail_param_id());
                }
            });
        }

        @Override
        public void init(CommentInfo data, int position) {
            // Reference comparison: binding the same object again skips every view update, even if
            // its fields were changed in place.
            if (this.data != data){
                this.data = data;
                // The sex-based default icon is applied first, and then ImageUtil.display is asked
                // to load the logo into the same view.
                ApiStatic.setUserDefaultIcon(userIcon, data.getSex());
                ImageUtil.display(userIcon, data.getLogo_url());
                userName.setText(data.getUser_name());
                commentContent.setText(data.getContent());
                // The parsed comment_time is formatted by TimeUtil.formatDateBySecond, so the
                // field is read as a count of seconds.
                commentTime.setText(TimeUtil.formatDateBySecond(ParserUtil.parse(data.getComment_time(), 0)));
                commentType.setText(ApiStatic.commentLevelToShow(data.getLevel()));
                // This check runs after the label is set, so level "0" always ends with empty
                // text, whatever commentLevelToShow returned.
                if (TextUtils.equals(data.getLevel(),"0")){//0 默认:好评不显示中评差评什么的
                    commentType.setText("");
                }
                // The quoted-original block is hidden whenever ori_list is null, and its three
                // fields are filled only when ori_list is present. As a result, a recycled row
                // never reads a null ori_list.
                commentOrigin.setVisibility(data.getOri_list()==null?View.GONE:View.VISIBLE);
                if (data.getOri_list() != null){
                    OddUtils.setTextViewVisibleByText(commentOriginVideo,data.getOri_list().getVideo_name());
                    OddUtils.setTextViewVisibleByText(commentOriginUser, data.getOri_list().getOri_user_name());
                    OddUtils.setTextViewVisibleByText(commentOriginContent, data.getOri_list().getOri_content());
                }
                // Teacher badge visibility is recomputed on every fresh bind, so a recycled row
                // never keeps the previous item's badge.
                replyFromTeacher.setVisibility(ApiStatic.isCommentFromTeacher(data)?View.VISIBLE:View.GONE);
            }
        }
    }

}
