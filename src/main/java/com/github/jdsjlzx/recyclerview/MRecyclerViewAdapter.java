package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydalio.android.R;

/**
 * An LRecyclerViewAdapter with list states: while loading, after an error, and when the loaded
 * list is empty, one full-width view stands in place of the inner items. A tap on the empty or
 * error view refreshes the list again, unless setOnEmptyClickListener changed that.
 */
public class MRecyclerViewAdapter extends LRecyclerViewAdapter {

    private static final int TYPE_STATE = Integer.MIN_VALUE + 2;

    private enum State {
        LOADING, CONTENT, ERROR
    }

    /** Shown by showContent when the inner adapter is empty; holds the TextView R.id.empty_text. */
    public View emptyView;
    private final View loadingView;
    private final View errorView;
    private State state = State.CONTENT;

    public MRecyclerViewAdapter(final LRecyclerView recyclerView, RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        emptyView = inflater.inflate(R.layout.mrv_empty, recyclerView, false);
        loadingView = inflater.inflate(R.layout.mrv_loading, recyclerView, false);
        errorView = inflater.inflate(R.layout.mrv_error, recyclerView, false);
        setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setRefreshing(true);
            }
        });
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        emptyView.setOnClickListener(listener);
        errorView.setOnClickListener(listener);
        // Without a listener the views are not clickable at all.
        emptyView.setClickable(listener != null);
        errorView.setClickable(listener != null);
    }

    public void showLoading() {
        setState(State.LOADING);
    }

    public void showContent() {
        setState(State.CONTENT);
    }

    public void showError() {
        setState(State.ERROR);
    }

    private void setState(State state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /** The view shown in place of the inner items, or null when they are shown. */
    private View stateView() {
        switch (state) {
            case LOADING:
                return loadingView;
            case ERROR:
                return errorView;
            default:
                return getInnerAdapter().getItemCount() == 0 ? emptyView : null;
        }
    }

    @Override
    protected boolean showsInner(int innerCount) {
        return state == State.CONTENT && innerCount > 0;
    }

    @Override
    public int getItemCount() {
        return stateView() == null ? super.getItemCount() : 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 1 && stateView() != null ? TYPE_STATE : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_STATE ? newFullWidthHolder(parent) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_STATE) {
            bindFullWidth(holder, stateView());
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
