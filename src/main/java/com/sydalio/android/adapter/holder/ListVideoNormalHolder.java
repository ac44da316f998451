/*
 * Binds a regular video into a list row with its cover, title, cost, play count and owner, leaving
 * the cost and owner formatting to ApiStatic helpers that write straight into the given views.
 * getHolder inflates the row, the initializer finds the views, and init binds one VideoInfo. init
 * skips all work when the same object is bound again, so rebinding an unchanged item does not
 * reload the cover image.
 */
package com.sydalio.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.adapter.SimpleViewHolder;

/**
 * 课程列表
 */

public class ListVideoNormalHolder extends SimpleViewHolder<VideoInfo> {

    public static final String TAG = "ListVideoNormalHolder";

    ImageView videoCover,videoCostIcon,videoTypeIcon,videoOwnerImg;
    TextView videoTitle,videoCostNum,videoPlayNum,videoOwner;

    VideoInfo info;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityBridge.gotoVideoDetail(getContext(),info.getVideo_id());
        }
    };

    public static ListVideoNormalHolder getHolder(View parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_normal, (ViewGroup) parent, false);
        return new ListVideoNormalHolder(view);
    }

    public ListVideoNormalHolder(View item) {
        super(item);
    }

    @Override
    public void init(VideoInfo data, int position) {
        // This is an identity comparison, not equals: a new VideoInfo object with the same content
        // still gets a full rebind, while changes made in place to the already bound object are
        // not redrawn.
        if(info != data) {
            info = data;
            ImageUtil.display(videoCover,data.getCover_url());
            videoTitle.setText(data.getVideo_name());
            ApiStatic.setCostInfo(data, videoCostIcon, videoCostNum);
            // The raw play count goes through ApiStatic.getNumString before display, rather than
            // being shown as the plain number.
            videoPlayNum.setText(ApiStatic.getNumString(data.getPlay_num()));
            ApiStatic.setVideoOwnerInfo(data, videoOwnerImg, videoOwner);

            videoCover.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
        }
    }

    {
        videoCover = find(R.id.video_cover);
        videoTitle = find(R.id.video_title);
        videoCostIcon = find(R.id.video_cost_icon);
        videoCostNum = find(R.id.video_cost_num);
        videoTypeIcon = find(R.id.video_type_icon);
        videoPlayNum = find(R.id.video_play_num);
        videoOwnerImg = find(R.id.video_owner_img);
        videoOwner = find(R.id.video_owner);
    }
}
