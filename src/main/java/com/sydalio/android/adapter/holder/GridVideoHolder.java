/*
 * Binds one video cell in a grid: cover, title, cost and play-status views, where a tap on the
 * cell or on the cover opens that video's detail page. A null video hides the cell, which lets the
 * padding null from HomeAdapter fill the empty half of a pair.
 */
package com.sydalio.android.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.adapter.SimpleViewHolder;

public class GridVideoHolder extends SimpleViewHolder<VideoInfo> {
	ImageView  coverImg;
	TextView   titleView;
	TextView   costView;
	ImageView  costImg;
	TextView   playTimeView;
	ImageView  playTimeImg;
	VideoInfo data;

	public GridVideoHolder(View item) {
		super(item);
		coverImg = find(R.id.item_video_cover);
		titleView = find(R.id.item_video_title);
		costView = find(R.id.home_video_cost_text);
		costImg = find(R.id.home_video_cost_img);
		playTimeView = find(R.id.home_video_playtime_text);
		playTimeImg = find(R.id.home_video_playtime_img);
		// Starts hidden because data begins as null, so a first init(null) skips the whole body
		// and relies on this state.
		itemView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void init(VideoInfo video, int position) {
		// Rebinding the same instance is skipped. The listener reads the data field at click time,
		// so it opens the video bound at that moment.
		if (video != data) {
			data = video;
			if (data == null) {
				itemView.setVisibility(View.INVISIBLE);
				itemView.setOnClickListener(null);
				coverImg.setOnClickListener(null);
			} else {
				itemView.setVisibility(View.VISIBLE);
				ImageUtil.display(coverImg, data.getCover_url());
				titleView.setText(data.getVideo_name());
				ApiStatic.setCostInfo(data, costImg, costView);
				ApiStatic.setVideoStatueInfo(data, playTimeImg, playTimeView);
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityBridge.gotoVideoDetail(getContext(), data.getVideo_id());
					}
				};
				itemView.setOnClickListener(clickListener);
				coverImg.setOnClickListener(clickListener);
			}
		}
	}
}
