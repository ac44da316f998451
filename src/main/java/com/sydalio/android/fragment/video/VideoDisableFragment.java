/*
 * Shows a video that cannot play yet: its cover and cost section, sized 16:9 at screen width. For
 * a live video in Signing or SignFull status, where the user has signed up or the video is free,
 * init shows a wait toast and a play button. Tapping that button asks the host VideoDetailActivity
 * to reload the video detail. onCreateView must run before init, because init uses the views found
 * there.
 */
package com.sydalio.android.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.activity.VideoDetailActivity;
import com.sydalio.android.adapter.holder.VideoCostHolder;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.utils.ToastUtil;

public class VideoDisableFragment extends AppFragment<VideoInfo> {

    private VideoInfo info;

    VideoCostHolder costHolder;

    ImageView videoCover;

    ImageView videoPlay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_sign_full, container, false);
        costHolder = new VideoCostHolder(view.findViewById(R.id.video_cost));
        videoCover = (ImageView) view.findViewById(R.id.video_cover);
        videoPlay = (ImageView) view.findViewById(R.id.video_play);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = LSEApplication.mScreenWidth;
        lp.height = lp.width * 9 / 16;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void init(VideoInfo videoInfo) {
        info = videoInfo;
        // The cost section is filled from info with the fixed second argument 0.
        costHolder.init(info, 0);
        ImageUtil.display(videoCover, info.getCover_url());

        if (ApiStatic.isLive(videoInfo)) {
            // Both the status condition and the access condition must hold; otherwise the play
            // button keeps its layout visibility and gets no listener.
            if ((ApiStatic.getVideoStatus(videoInfo) == ApiStatic.VideoStatus.SignFull
                    || ApiStatic.getVideoStatus(videoInfo) == ApiStatic.VideoStatus.Signing)
                    && (videoInfo.is_signup() || ApiStatic.isFree(videoInfo))) {
                ToastUtil.getInstance().toast(R.string.wait_for_live);
                videoPlay.setVisibility(View.VISIBLE);
                // The tap does not play anything; it only asks the hosting activity to fetch the
                // video detail again.
                videoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 刷新视频信息
                        if (getContext() instanceof VideoDetailActivity) {
                            ((VideoDetailActivity) getContext()).getVideoDetail();
                        }
                    }
                });
            }
        }
    }
}
