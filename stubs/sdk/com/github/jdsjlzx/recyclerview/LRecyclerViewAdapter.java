// Stand-in for LRecyclerView's adapter wrapper (the library isn't served), written fresh: it puts
// the list's refresh header before the inner adapter's items and its load-more footer after them,
// and passes the inner adapter's changes on with those offsets.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = Integer.MIN_VALUE;
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter innerAdapter;
    private View headerView;
    private View footerView;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        setHasStableIds(innerAdapter.hasStableIds());
        innerAdapter.registerAdapterDataObserver(new InnerObserver());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    /** Called by LRecyclerView.setAdapter with its own header and footer. */
    void setHeaderAndFooter(View header, View footer) {
        headerView = header;
        footerView = footer;
        notifyDataSetChanged();
    }

    /** Whether the inner items are shown when the inner adapter holds innerCount of them. */
    protected boolean showsInner(int innerCount) {
        return true;
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position - 1);
    }

    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return type;
        }
        return innerAdapter.getItemId(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return newFullWidthHolder(parent);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            bindFullWidth(holder, headerView);
        } else if (type == TYPE_FOOTER) {
            bindFullWidth(holder, footerView);
        } else {
            innerAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FullWidthHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    /** A holder for a view of this wrapper's own, which it moves into a fresh full-width frame. */
    static RecyclerView.ViewHolder newFullWidthHolder(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FullWidthHolder(frame);
    }

    static void bindFullWidth(RecyclerView.ViewHolder holder, View view) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        if (view == null || view.getParent() == frame) {
            return;
        }
        frame.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view);
    }

    static class FullWidthHolder extends RecyclerView.ViewHolder {
        FullWidthHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passes inner changes on, one past the header. When the wrapper shows something else in
     * place of the inner items before or after the change, the whole list is redrawn instead.
     */
    private class InnerObserver extends RecyclerView.AdapterDataObserver {

        private boolean showsInnerAround(int countBefore) {
            return showsInner(countBefore) && showsInner(innerAdapter.getItemCount());
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            if (showsInnerAround(innerAdapter.getItemCount())) {
                notifyItemRangeChanged(start + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            if (showsInnerAround(innerAdapter.getItemCount() - count)) {
                notifyItemRangeInserted(start + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            if (showsInnerAround(innerAdapter.getItemCount() + count)) {
                notifyItemRangeRemoved(start + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // RecyclerView moves one item at a time.
            if (showsInnerAround(innerAdapter.getItemCount())) {
                notifyItemMoved(from + 1, to + 1);
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
