/*
 * Turns a HomeInfo into RecyclerView rows. Position 0 is a banner row bound to the whole HomeInfo,
 * and each later position is a HomeVideos pair of two videos from one section. setData prepares
 * the section lists, rebuilds showData and notifies the view. getItem and getItemViewType both
 * offset by one for the banner, and onBindViewHolder casts each holder by that same view type.
 */
package com.sydalio.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydalio.android.adapter.holder.HomeTopBannerHolder;
import com.sydalio.android.adapter.holder.HomeVideoListHolder;
import com.sydalio.android.api.bean.HomeInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.lzx.applib.adapter.BAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BAdapter {
	public static final String TAG       = "HomeAdapter";
	public static final int    TYPE_TOP   = 0;
	public static final int    TYPE_VIDEO = 1;

	/**
	 * Kept for the banner row; setData changes its section lists in place before keeping them
	 * here.
	 */
	public HomeInfo           homeInfo;
	public List<HomeVideos>   showData;
	public Context context;

	public HomeAdapter(Context context, HomeInfo homeInfo) {
		this.context = context;
		setData(homeInfo);
	}

	public void setData(HomeInfo homeInfo) {
		this.homeInfo = homeInfo;
		int      i;
		// Walks backwards so that removing an empty section does not shift a section not yet
		// visited. A section with an odd count gets a trailing null so every section splits into
		// whole pairs: 5 videos become 6 entries and then 3 rows, and the null cell is later shown
		// as invisible.
		for (i = homeInfo.getSection().size()-1; i >= 0 ; i--) {
			HomeInfo.HomeSectionInfo videoList = homeInfo.getSection().get(i);
			if (videoList.getSection_child().size() == 0)
				homeInfo.getSection().remove(videoList);
			else if (videoList.getSection_child().size() % 2 != 0)
				videoList.getSection_child().add(null);
		}
		if (showData == null) {
			showData = new ArrayList<>();
		} else {
			showData.clear();
		}
		//生成每行显示数据
		HomeVideos lastVideo;
		for (HomeInfo.HomeSectionInfo videoList : homeInfo.getSection()) {
			// Reset for each section so that only the first row of each section has showCategory
			// true and shows the header.
			lastVideo = null;
			for (i = 0; i < videoList.getSection_child().size(); i += 2) {
				lastVideo = new HomeVideos(videoList.getSection_name(), lastVideo == null
						, videoList.getSection_child().get(i), videoList.getSection_child().get(i + 1));
				showData.add(lastVideo);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// One extra row for the banner at position 0, so an empty showData still yields one row.
		return showData.size() + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_TOP:
				return HomeTopBannerHolder.getHolder(parent);
			case TYPE_VIDEO:
				return HomeVideoListHolder.getHolder(parent);
			default:
				return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case HomeAdapter.TYPE_TOP:
				((HomeTopBannerHolder) holder).init((HomeInfo) getItem(position), position);
				break;
			case HomeAdapter.TYPE_VIDEO:
				((HomeVideoListHolder) holder).init((HomeVideos) getItem(position), position);
				break;
		}
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? homeInfo : showData.get(position - 1);
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_TOP : TYPE_VIDEO;
	}

	public static class HomeVideos {
		/**
		 * 分类名称
		 */
		public String    category;
		/**
		 * 是否显示分类
		 */
		public boolean   showCategory;
		/**
		 * 左边视频
		 */
		public VideoInfo video1;
		/**
		 * 右边视频
		 */
		public VideoInfo video2;

		public HomeVideos(String category, boolean showCategory, VideoInfo video1, VideoInfo video2) {
			this.category = category;
			this.showCategory = showCategory;
			this.video1 = video1;
			this.video2 = video2;
		}
	}
}
