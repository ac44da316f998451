/*
 * Binds a video the user has not finished into a list row with its cover, title and a learner
 * count. It follows the same getHolder, initializer and init pattern as the other list holders,
 * and its identity check skips rebinding the same object.
 */
package com.sydalio.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.adapter.SimpleViewHolder;

/**
 * 课程列表
 */

public class ListVideoUnfinishHolder extends SimpleViewHolder<VideoInfo> {

    public static final String TAG = "ListVideoNormalHolder";

    ImageView videoCover;
    TextView videoTitle,beyondView,statusView;

    VideoInfo info;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityBridge.gotoVideoDetail(getContext(),info.getVideo_id());
        }
    };

    public static ListVideoUnfinishHolder getHolder(View parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_unfinish, (ViewGroup) parent, false);
        return new ListVideoUnfinishHolder(view);
    }

    public ListVideoUnfinishHolder(View item) {
        super(item);
    }

    @Override
    public void init(VideoInfo data, int position) {
        if(info != data) {
            info = data;
            ImageUtil.display(videoCover,data.getCover_url());
            videoTitle.setText(data.getVideo_name());
            // study_num is passed as the format argument of the persons_has_learn string resource,
            // so the wording comes from resources and only the count comes from the data.
            beyondView.setText(getString(R.string.persons_has_learn,info.getStudy_num()));

            videoCover.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
            // The status label also gets the shared listener, so a tap on the cover, the row or
            // the status all open the same detail screen.
            statusView.setOnClickListener(clickListener);
        }
    }

    {
        videoCover = find(R.id.video_cover);
        videoTitle = find(R.id.video_title);
        beyondView = find(R.id.finish_beyond);
        statusView = find(R.id.video_status);
    }
}
