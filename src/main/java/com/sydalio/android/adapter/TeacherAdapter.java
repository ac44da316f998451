/*
 * Lists TeacherInfo items in a RecyclerView with one row type; every row is created by
 * TeacherHolder.getHolder, and the viewType argument is not consulted.
 */
package com.sydalio.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydalio.android.adapter.holder.TeacherHolder;
import com.sydalio.android.api.bean.TeacherInfo;
import com.lzx.applib.adapter.SimpleAdapter;

import java.util.List;

public class TeacherAdapter extends SimpleAdapter<TeacherInfo> {
	public static final String TAG = "TeacherFragmentAdapter";

	public TeacherAdapter(Context context, List<TeacherInfo> data) {
		super(context, data);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return TeacherHolder.getHolder(parent);
	}
}
