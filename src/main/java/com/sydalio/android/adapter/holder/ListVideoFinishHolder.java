/*
 * Binds a completed video row with cover, title and a beyond-percent line formatted from the
 * video's study rate; tapping the cover, the row or the status view opens that video's detail
 * page.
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

public class ListVideoFinishHolder extends SimpleViewHolder<VideoInfo> {
	public static final String TAG         = "ListVideoNormalHolder";
	ImageView       videoCover;
	TextView  videoTitle;
	TextView  beyondView;
	TextView  statusView;
	VideoInfo info;

	/**
	 * One listener is shared by all three views for the holder's lifetime. It reads info when
	 * tapped, so rebinding needs no new listener.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityBridge.gotoVideoDetail(getContext(), info.getVideo_id());
		}
	};

	public static ListVideoFinishHolder getHolder(View parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_finish, (ViewGroup) parent, false);
		return new ListVideoFinishHolder(itemView);
	}

	public ListVideoFinishHolder(View item) {
		super(item);
		videoCover = find(R.id.video_cover);
		videoTitle = find(R.id.video_title);
		beyondView = find(R.id.finish_beyond);
		statusView = find(R.id.video_status);
	}

	@Override
	public void init(VideoInfo data, int position) {
		// Binding the same instance again does nothing; a new one refreshes all text and
		// reattaches the shared listener.
		if (info != data) {
			info = data;
			ImageUtil.display(videoCover, info.getCover_url());
			videoTitle.setText(info.getVideo_name());
			beyondView.setText(getString(R.string.beyond_percent, info.getStudy_rate()));
			videoCover.setOnClickListener(clickListener);
			itemView.setOnClickListener(clickListener);
			statusView.setOnClickListener(clickListener);
		}
	}
}
