/*
 * Keeps the items in a list, and after every change refreshes both list and recycler views through
 * notifyDataSetChanged. Binding casts each holder to SimpleViewHolder and hands it the item and
 * its position, so onCreateViewHolder must return that type.
 */
package com.lzx.applib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * ListAdapter封装类
 */
public abstract  class SimpleAdapter<T> extends BAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> dataList;

    public SimpleAdapter(Context context, List<T> dataList) {
        this.context = context;
        // The caller's list is kept by reference, not copied; a null list becomes an empty
        // ArrayList.
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        if(this.dataList==null)
            this.dataList = new ArrayList<T>();
    }

    public void add(int index, T t) {
        this.dataList.add(index, t);
        notifyDataSetChanged();
    }

    public void add(List<T> datas) {
        this.dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void add(T data) {
        this.dataList.add(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole content rather than prepending: the list is cleared first, and a null
     * argument just leaves it empty.
     */
    public void addToTop(List<T> datas) {
        this.dataList.clear();
        if (datas==null) {
            notifyDataSetChanged();
        }
        else {
            add(datas);
        }
    }

    public void addToTop(T data) {
        this.dataList.clear();
        add(data);
    }

    public void remove(T data) {
        if (this.dataList.contains(data)) {
            this.dataList.remove(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range indexes are ignored. Removal goes through the value, so with [a, b, a],
     * remove(2) drops the first a at index 0.
     */
    public void remove(int index) {
        if (index>=0 && index<this.dataList.size()) {
            remove(this.dataList.get(index));
        }
    }

    public void removeAll() {
        this.dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position ) {
        return dataList.get(position);
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder<T> viewHolder = (SimpleViewHolder<T>) holder;
        viewHolder.init(getItem(position), position);
    }

}
