/*
 * Adapts the same holder callbacks to a ViewPager and, through toRecyclerAdapter, to a
 * RecyclerView. Each page gets a new holder from onCreateViewHolder, which is bound, added to the
 * container and returned as its own key object, so isViewFromObject compares identity. destroyItem
 * removes that view again. The RecyclerView wrapper calls destroyItem with a null container
 * whenever it recycles a holder.
 */
package com.lzx.applib.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BPagerAdapter<T, E extends RecyclerView.ViewHolder> extends PagerAdapter {

    private RecyclerView.Adapter<E> recyclerAdapter = null;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (recyclerAdapter!=null)
            recyclerAdapter.notifyDataSetChanged();
    }

    public abstract T getItem(int position);
    public abstract int getItemCount();
    public abstract E onCreateViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindViewHolder(E holder, int position);

    /**
     * Final, so the RecyclerView wrapper's ids always equal positions.
     */
    public final long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getCount() {
        return getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages reuse no views: every call inflates a new holder and tags it so the holder can be
        // recovered from its view.
        E holder = onCreateViewHolder(container, getItemViewType(position));
        holder.itemView.setTag(holder);
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // A null container comes from the wrapper's onViewRecycled. In that case nothing is
        // removed, though a subclass override of destroyItem still runs.
        if (container!=null) {
            container.removeView(view);
        }
    }

    /**
     * 绑定RecycleView, 如有需要, 转换为Recycler适配器
     */
    public RecyclerView.Adapter<E> toRecyclerAdapter() {
        if (recyclerAdapter==null) {
            recyclerAdapter = new RecyclerView.Adapter<E>() {

                @Override
                public long getItemId(int position) {
                    return BPagerAdapter.this.getItemId(position);
                }

                @Override
                public int getItemViewType(int position) {
                    return BPagerAdapter.this.getItemViewType(position);
                }

                @Override
                public E onCreateViewHolder(ViewGroup parent, int viewType) {
                    return BPagerAdapter.this.onCreateViewHolder(parent, viewType);
                }

                @Override
                public void onBindViewHolder(E holder, int position) {
                    BPagerAdapter.this.onBindViewHolder(holder , position);
                }

                @Override
                public int getItemCount() {
                    return BPagerAdapter.this.getItemCount();
                }

                @Override
                public void onViewRecycled(E holder) {
                    // The holder's layout position at recycle time is the position passed to
                    // destroyItem.
                    BPagerAdapter.this.destroyItem(null, holder.getLayoutPosition(), holder.itemView);
                }
            };
        }
        return recyclerAdapter;
    }
}
