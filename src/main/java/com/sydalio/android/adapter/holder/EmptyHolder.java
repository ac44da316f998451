/*
 * Row holder that only shows the item_empty layout. getHolder inflates it against the parent
 * without attaching it, and init ignores its data, so the row looks the same for every item.
 */
package com.sydalio.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydalio.android.R;
import com.lzx.applib.adapter.SimpleViewHolder;

public class EmptyHolder extends SimpleViewHolder {
	public static EmptyHolder getHolder(View parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, (ViewGroup) parent, false);
		return new EmptyHolder(itemView);
	}

	public EmptyHolder(View item) {
		super(item);
	}

	@Override
	public void init(Object data, int position) {

	}
}
