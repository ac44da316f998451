// Stand-in for LRecyclerView (com.github.jdsjlzx, not served), written fresh: a RecyclerView with
// pull-to-refresh and load-more. Its adapter is an LRecyclerViewAdapter, which shows this view's
// refresh header first and its load-more footer last.
// - setRefreshing(true), or a pull down at the top past the header's height, shows the header and
//   calls the refresh listener; refreshComplete() hides the header and the footer again.
// - When scrolling stops with the last item in view, on a list longer than the screen, the footer
//   shows and the load-more listener is called once, until refreshComplete() or a data change.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.sydalio.android.R;

public class LRecyclerView extends RecyclerView {

    /** A pull moves the header by half the finger's distance. */
    private static final int DRAG_RATE = 2;

    private final View headerView;
    private final View footerView;
    /** The header's height while refreshing; a pull past it refreshes. */
    private final int refreshHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private LRecyclerViewAdapter adapter;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadMoreDone();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadMoreDone();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout measureParent = new FrameLayout(context);
        headerView = inflater.inflate(R.layout.lrv_header, measureParent, false);
        footerView = inflater.inflate(R.layout.lrv_footer, measureParent, false);
        refreshHeight = headerView.getLayoutParams().height;
        setHeaderHeight(0);
        footerView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = (LRecyclerViewAdapter) adapter;
        this.adapter.setHeaderAndFooter(headerView, footerView);
        this.adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
        } else if (pullRefreshEnabled && refreshListener != null) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        loadMoreDone();
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(refreshHeight);
        scrollToPosition(0);
        refreshListener.onRefresh();
    }

    private void loadMoreDone() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = Math.max(height, 0);
        headerView.setLayoutParams(params);
    }

    /** Whether the list is at its top: the header's frame is shown from its first pixel. */
    private boolean headerAtTop() {
        View frame = (View) headerView.getParent();
        return frame != null && frame.getParent() == this && frame.getTop() >= getPaddingTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean canPull = pullRefreshEnabled && refreshListener != null && !refreshing;
        int pulled = headerView.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getRawY() - lastY) / DRAG_RATE;
                lastY = ev.getRawY();
                if (canPull && headerAtTop() && (dy > 0 || pulled > 0)) {
                    setHeaderHeight(pulled + (int) dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (canPull && pulled > 0) {
                    if (pulled >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || refreshing || loadingMore
                || adapter == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The last inner item is one before the footer.
        if (lastVisible >= adapter.getItemCount() - 2 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }
}
