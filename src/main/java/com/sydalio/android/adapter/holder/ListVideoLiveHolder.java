/*
 * Binds one live video into a list row with its cover, title, start and end time text, and at most
 * one status badge chosen from the video's status code. getHolder inflates the row layout without
 * attaching it to the parent, and the instance initializer looks up the child views. init fills
 * them on every bind and has no same-object check, so each bind redraws the row. The shared click
 * listener reads the info field at click time, so a tap opens the detail screen of whichever video
 * was bound last.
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
import com.lzx.applib.widget.ShapeTextView;

public class ListVideoLiveHolder extends SimpleViewHolder<VideoInfo> {

    ImageView videoCover;
    TextView videoTitle;
    ShapeTextView signingView, signFullView, liveView, waitRecordView, recordView;
    TextView recordTime, recordDay;
    private VideoInfo info;

    /**
     * One listener serves both the cover and the row, and it depends on init having set info
     * before the first tap.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityBridge.gotoVideoDetail(getContext(), info.getVideo_id());
        }
    };

    public static ListVideoLiveHolder getHolder(View parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_live, (ViewGroup) parent, false);
        return new ListVideoLiveHolder(view);
    }

    public ListVideoLiveHolder(View item) {
        super(item);
    }

    @Override
    public void init(VideoInfo data, int position) {
        // info must be stored before the listeners are attached, because the click handler reads
        // it rather than a captured value.
        this.info = data;
        ImageUtil.display(videoCover,info.getCover_url());
        videoTitle.setText(info.getVideo_name());
        recordTime.setText(ApiStatic.getVideoStarEndTime(info));
        // All five badges are hidden first because a recycled row may still show the previous
        // video's badge; the switch then reveals at most one of them, and a status outside the
        // five cases leaves every badge hidden.
        signingView.setVisibility(View.GONE);
        signFullView.setVisibility(View.GONE);
        liveView.setVisibility(View.GONE);
        waitRecordView.setVisibility(View.GONE);
        recordView.setVisibility(View.GONE);
        switch (ApiStatic.VideoStatus.getVideoStatus(info.getStatus())){
            case Signing:
                signingView.setVisibility(View.VISIBLE);
                break;
            case SignFull:
                signFullView.setVisibility(View.VISIBLE);
                break;
            case Living:
                liveView.setVisibility(View.VISIBLE);
                break;
            case WaitRecord:
                waitRecordView.setVisibility(View.VISIBLE);
                break;
            case Playable:
                recordView.setVisibility(View.VISIBLE);
                break;
        }

        videoCover.setOnClickListener(clickListener);
        itemView.setOnClickListener(clickListener);
    }

    {
        // Instance initializer code runs right after super(item) and before the constructor body,
        // so these lookups happen once per holder, before any init call.
        videoCover = find(R.id.video_cover);
        videoTitle = find(R.id.video_title);
        signingView = find(R.id.video_signing);
        signFullView = find(R.id.video_sign_full);
        liveView = find(R.id.video_live);
        waitRecordView = find(R.id.video_wait_record);
        recordView = find(R.id.video_record);
        recordTime = find(R.id.video_record_time);
    }
}
