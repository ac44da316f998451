/*
 * Binds one HomeAdapter row: an optional section header plus two GridVideoHolder cells for the
 * row's left and right videos, either of which may be null.
 */
package com.sydalio.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.adapter.HomeAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;

public class HomeVideoListHolder extends SimpleViewHolder<HomeAdapter.HomeVideos> {
	HomeAdapter.HomeVideos data;

	View         categoryView;
	TextView     categoryText;
	View         marginView;
	GridVideoHolder gridVideoHolder1;
	GridVideoHolder gridVideoHolder2;

	public static HomeVideoListHolder getHolder(View parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_video, (ViewGroup) parent, false);
		return new HomeVideoListHolder(itemView);
	}

	public HomeVideoListHolder(View item) {
		super(item);
		categoryView = find(R.id.home_video_category);
		categoryText = find(R.id.home_video_category_name);
		marginView = find(R.id.margin);
		gridVideoHolder1 = new GridVideoHolder(find(R.id.home_video_v1));
		gridVideoHolder2 = new GridVideoHolder(find(R.id.home_video_v2));
	}

	@Override
	public void init(HomeAdapter.HomeVideos videos, int position) {
		// HomeAdapter.setData makes new HomeVideos objects, so this early return only applies when
		// the same row object is bound again.
		if (this.data == videos)
			return;
		this.data = videos;
		categoryText.setText(data.category);
		categoryView.setVisibility(data.showCategory ? View.VISIBLE : View.GONE);
		// Position 1 is the first row under the banner, so the first section's header gets no top
		// margin while later headers do.
		marginView.setVisibility(data.showCategory && position != 1 ? View.VISIBLE : View.GONE);
		gridVideoHolder1.init(videos.video1, 0);
		gridVideoHolder2.init(videos.video2, 1);
	}
}
