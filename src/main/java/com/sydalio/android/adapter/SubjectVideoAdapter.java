/*
 * Lists VideoInfo items in a RecyclerView with a single row type. Every row, whatever its
 * viewType, is a ListVideoNormalHolder over the item_video_normal layout, inflated with the parent
 * for its layout params but not attached to it.
 */
package com.sydalio.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydalio.android.R;
import com.sydalio.android.adapter.holder.ListVideoNormalHolder;
import com.sydalio.android.api.bean.VideoInfo;
import com.lzx.applib.adapter.SimpleAdapter;

import java.util.List;

public class SubjectVideoAdapter extends SimpleAdapter<VideoInfo> {
	public static final String TAG = "SubjectVideoAdapter";

	public SubjectVideoAdapter(Context context, List<VideoInfo> data) {
		super(context, data);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ListVideoNormalHolder(inflater.inflate(R.layout.item_video_normal, parent, false));
	}
}
