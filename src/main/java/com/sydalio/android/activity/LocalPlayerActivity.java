package com.sydalio.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.fragment.video.BasePlayerFragment;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.okhttp.download.DownloadInfo;

/**
 * Plays a downloaded video from its local file. The "key" extra is the download task as JSON;
 * its other field holds the video's own JSON, for the title.
 */
public class LocalPlayerActivity extends AppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_player);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new LocalPlayerFragment())
                .commit();
    }

    /**
     * The player with its controls, started on the local file as soon as it is created.
     */
    public static class LocalPlayerFragment extends BasePlayerFragment<DownloadInfo> {

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            DownloadInfo info = GsonUtil.getInstance().fromJson(getActivity().getIntent().getStringExtra("key"), DownloadInfo.class);
            VideoInfo video = GsonUtil.getInstance().fromJson(info.other, VideoInfo.class);
            if (video != null) {
                videoTitle.setText(video.getVideo_name());
            }
            videoView.setVideoPath(info.localPath);
            videoView.start();
            showViewAfterPlay();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (videoView.isPlaying()) {
                videoView.pause();
                playControlView.setSelected(true);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            videoView.stopPlayback();
        }
    }
}
