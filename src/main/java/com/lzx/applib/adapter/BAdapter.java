/*
 * Lets one subclass serve as a ListView-style BaseAdapter and, on demand, as a RecyclerView
 * adapter, using the same three callbacks: getItemCount, onCreateViewHolder and onBindViewHolder.
 * getView builds a holder only when no recycled view is offered, stores it in the item view's tag
 * and takes it back from that tag later. The wrapper from toRecyclerAdapter tags its holders the
 * same way. Both paths attach the item click listeners just before binding, and once the wrapper
 * exists, notifyDataSetChanged refreshes it too.
 */
package com.lzx.applib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;

public abstract class BAdapter extends BaseAdapter{

    protected AdapterView.OnItemClickListener itemClickListener;
    protected AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Created lazily by toRecyclerAdapter and then kept, so notifyDataSetChanged can tell whether
     * a RecyclerView also shows this data.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> recyclerAdapter = null;

    /**
     * A subclass that returns more than one type from getItemViewType must raise this count too,
     * because BaseAdapter requires every type to lie between 0 and count minus one.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final int getCount() {
        return getItemCount();
    }

    public abstract int getItemCount();

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is assumed to have come from this method, because only views
        // built here carry their holder in the tag.
        int type = getItemViewType(position);
        RecyclerView.ViewHolder holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, type);
            holder.itemView.setTag(holder);
        } else {
            holder = (RecyclerView.ViewHolder) convertView.getTag();
        }
        // Listeners are set before binding and replaced on every bind, so a view recycled from
        // position 2 to position 7 reports 7 when clicked.
        setItemClick(holder, position);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (recyclerAdapter!=null)
            recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates resourceId without attaching it to parent and passes the view to clazz's public
     * constructor that takes one View. T is fixed by the caller's assignment, not by clazz. Any
     * failure is printed and yields null.
     */
    public static final <T> T createViewHolder(ViewGroup parent, LayoutInflater inflater, int resourceId, Class<? extends RecyclerView.ViewHolder> clazz) {
        T result = null;
        try {
            View view = inflater.inflate(resourceId, parent, false);
            Constructor<?> constructor = clazz.getConstructor(View.class);
            result = (T) constructor.newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 绑定RecycleView, 如有需要, 转换为Recycler适配器
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> toRecyclerAdapter()
    {
        // Built once; later calls return the same wrapper, and each of its methods delegates back
        // to this adapter.
        if (recyclerAdapter == null) {
            recyclerAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public int getItemCount() {
                    return BAdapter.this.getItemCount();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    setItemClick(holder, position);
                    BAdapter.this.onBindViewHolder(holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    RecyclerView.ViewHolder holder = BAdapter.this.onCreateViewHolder(parent, viewType);
                    holder.itemView.setTag(holder);
                    return holder;
                }

                @Override
                public long getItemId(int position) {
                    return BAdapter.this.getItemId(position);
                }

                @Override
                public int getItemViewType(int position) {
                    return BAdapter.this.getItemViewType(position);
                }
            };
        }
        return recyclerAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    private void setItemClick(RecyclerView.ViewHolder holder, final int position) {
        if (this.itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The AdapterView argument is null here, so listeners must not rely on it;
                    // position is the value captured when this view was last bound.
                    itemClickListener.onItemClick(null, v, position, getItemId(position));
                }
            });

        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(null, v, position, getItemId(position));
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }
}
