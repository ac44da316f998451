/*
 * Drives a paged list in an LRecyclerView through a small state machine. Pull-down refresh and
 * scroll-to-end load more each subscribe to an Observable that the subclass supplies, run it on a
 * new thread and deliver results on the main thread. Both use the same subscriber, which merges
 * the page into apiList, updates the adapter, and moves state to Idle when there is a next page or
 * to End when there is not. Subclasses provide the adapter and both observables, and can react in
 * onIdleState and onEndState.
 */
package com.sydalio.android.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.utils.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class PullToRefreshFragment<T> extends AppFragment<T> implements OnRefreshListener, OnLoadMoreListener {

    public static final String TAG = "PullToRefreshFragment";

    public enum MLoadState {
        Refresh, LoadMore, Idle, End
    }

    public LRecyclerView recyclerView;
    public ApiList<T> apiList = new ApiList<>();
    /**
     * Idle lets either load start. LoadMore and Refresh mark a request in flight. End blocks load
     * more until a refresh runs.
     */
    public MLoadState state = MLoadState.Idle;
    public MRecyclerViewAdapter adapter;
    /** The last load more, dropped by a refresh that starts while it runs. */
    Subscription loadMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG,"onCreateView:"+getTitle());
        recyclerView = (LRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.layout_pull_to_refresh, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        // The adapter outlives the view, so a recreated view gets the kept adapter and its rows
        // back. Only the first creation builds an adapter, shows loading and starts the refresh
        // spinner.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter = genAdapter();
            recyclerView.setAdapter(adapter);
            adapter.showLoading();
            recyclerView.setRefreshing(true);
        }
        return recyclerView;
    }

    protected abstract MRecyclerViewAdapter genAdapter();

    @Override
    public final void onLoadMore() {
        // Only Idle starts a page; a running load, a refresh or End makes this call do nothing.
        if (state != MLoadState.Idle) {
            return;
        }
        state = MLoadState.LoadMore;
        loadMore = getLoadMoreDataObserable().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(getSubscriber());
        // Kept in loadMore as well as registered with the fragment, so onRefresh can cancel it.
        addSubscription(loadMore);
    }

    public abstract Observable<ApiResponse<ApiList<T>>> getLoadMoreDataObserable();

    @Override
    public final void onRefresh() {
        LogUtil.d(TAG, "onRefresh");
        // Only another refresh blocks this. It may start from Idle, from End, or while a load more
        // is running, whose page is then dropped, as the refresh replaces the rows.
        if (state == MLoadState.Refresh) {
            return;
        }
        if (state == MLoadState.LoadMore) {
            loadMore.unsubscribe();
        }
        state = MLoadState.Refresh;
        Subscription refresh = getRefreshDataObseravble().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(getSubscriber());
        addSubscription(refresh);
    }

    public abstract Observable<ApiResponse<ApiList<T>>> getRefreshDataObseravble();

    public void onDataLoadSuccess(ApiList<T> list) {
        // A refresh replaces the rows, so the list is emptied before merging. A load more merges
        // the page into the rows already there.
        if (state == MLoadState.Refresh) {
            apiList.getLists().clear();
        }
        apiList.merge(list);
        adapter.showContent();
        adapter.notifyDataSetChanged();
    }

    public void onDataLoadFail() {
        // The error page is shown only when no rows are loaded; rows that are already shown stay
        // visible.
        if (apiList.getLists().size() == 0) {
            adapter.showError();
        }
    }

    public Subscriber getSubscriber() {
        return new BaseSubscriber<ApiList<T>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                recyclerView.refreshComplete();
                onDataLoadFail();
                // Errors always return to Idle, even after a refresh, so either gesture can retry.
                state = MLoadState.Idle;
                onIdleState();
            }

            @Override
            protected void onSuccess(ApiResponse<ApiList<T>> apiListApiResponse) {
                LogUtil.d(TAG, "onSuccess");
                // State is changed only after onDataLoadSuccess, because that method still reads
                // state to tell a refresh from a load more.
                recyclerView.refreshComplete();
                onDataLoadSuccess(apiListApiResponse.data);
                // has_next is read from the merged apiList, and it decides between Idle and End.
                if (apiList.isHas_next()) {
                    state = MLoadState.Idle;
                    onIdleState();
                } else {
                    state = MLoadState.End;
                    onEndState();
                }
            }
        };
    }

    /**
     * Subclass hooks, called right after state becomes Idle or End; empty here.
     */
    public void onIdleState() {
    }

    public void onEndState() {
    }
}
