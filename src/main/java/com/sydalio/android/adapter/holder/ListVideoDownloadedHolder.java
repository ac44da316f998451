/*
 * Binds a finished download as a video row. The VideoInfo is read back from the JSON in
 * DownloadInfo.other, then shown with cover, title, cost, play status and owner views. Taps and
 * long presses on the cover are passed to the row view, so the row's own handlers cover both.
 */
package com.sydalio.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.okhttp.download.DownloadInfo;

public class ListVideoDownloadedHolder extends SimpleViewHolder<DownloadInfo> {
	public static final String TAG = "ListVideoNormalHolder";

	ImageView videoCover;
	TextView  videoTitle;
	ImageView videoCostIcon;
	TextView  videoCostNum;
	ImageView videoTypeIcon;
	TextView  videoPlayNum;
	ImageView videoOwnerImg;
	TextView  videoOwner;

	DownloadInfo info;

	public static ListVideoDownloadedHolder getHolder(View parent) {
		// Shares the item_video_normal layout and its view ids with the normal video row.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_normal, (ViewGroup) parent, false);
		return new ListVideoDownloadedHolder(itemView);
	}

	public ListVideoDownloadedHolder(View item) {
		super(item);
		videoCover = find(R.id.video_cover);
		videoTitle = find(R.id.video_title);
		videoCostIcon = find(R.id.video_cost_icon);
		videoCostNum = find(R.id.video_cost_num);
		videoTypeIcon = find(R.id.video_type_icon);
		videoPlayNum = find(R.id.video_play_num);
		videoOwnerImg = find(R.id.video_owner_img);
		videoOwner = find(R.id.video_owner);
	}

	@Override
	public void init(DownloadInfo data, int position) {
		// Rebinds on every call with no same-item check, and parses data.other afresh each time.
		this.info = data;
		VideoInfo videoInfo = GsonUtil.getInstance().fromJson(data.other, VideoInfo.class);
		ImageUtil.display(videoCover, videoInfo.getCover_url());
		videoTitle.setText(videoInfo.getVideo_name());
		ApiStatic.setCostInfo(videoInfo, videoCostIcon, videoCostNum);
		ApiStatic.setVideoStatueInfo(videoInfo, videoTypeIcon, videoPlayNum);
		ApiStatic.setVideoOwnerInfo(videoInfo, videoOwnerImg, videoOwner);

	    // Forwarding to itemView.performClick lets one click listener set on the row also serve
	    // taps on the cover, which would otherwise be taken by the now clickable cover.
	    videoCover.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
				    itemView.performClick();
			    }
		    });
		videoCover.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				itemView.performLongClick();
				// The row's long-click handler has already run, so the cover consumes the event and
				// no click follows on release.
				return true;
			}
		});
	}
}
