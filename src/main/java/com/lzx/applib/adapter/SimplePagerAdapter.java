package com.lzx.applib.adapter;

import android.content.Context;

import java.util.List;

/**
 * A pager over a list: page p shows item p. Subclasses only create the holders.
 */
public abstract class SimplePagerAdapter<T, E extends SimpleViewHolder<T>> extends BPagerAdapter<T, E> {

    protected Context context;
    protected List<T> data;

    public SimplePagerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(E holder, int position) {
        holder.init(getItem(position), position);
    }
}
