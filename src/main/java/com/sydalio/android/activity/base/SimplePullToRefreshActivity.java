/*
 * Base list screen with pull-to-refresh and load-more, driven by one state value. The subclass
 * supplies the adapter and the two observables that load a page. Requests run on a new thread and
 * their results arrive on the main thread. There the subscriber merges each page into apiList,
 * updates the adapter and sets the state to Idle or End depending on whether more pages remain. On
 * create the adapter shows loading and the list is set to refreshing.
 */
package com.sydalio.android.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.widget.TopBar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class SimplePullToRefreshActivity<T> extends AppActivity implements OnRefreshListener,
        OnLoadMoreListener {

    public final static  String TAG = "SimplePullToRefreshActivity";

    public TopBar topBar;
    public LRecyclerView recyclerView;
    /**
     * Pages accumulate here; a successful refresh clears the list before merging.
     */
    public ApiList<T> apiList = new ApiList<>();
    public MRecyclerViewAdapter adapter;
    /**
     * From Idle the state moves to LoadMore or Refresh. A refresh can start from any state except
     * Refresh. End leaves only by way of a refresh.
     */
    public MLoadState state = MLoadState.Idle;
    /** The last load-more, dropped by a refresh that starts while it runs. */
    Subscription loadMore;

    /**
     * onCreate reads this field, so a subclass must change it before calling super.onCreate.
     */
    public int layoutId = R.layout.activity_simple_pull_to_refresh_list;

    public enum MLoadState {
        Refresh, LoadMore, Idle, End
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // The layout must contain views with the ids topbar and recycler.
        topBar = (TopBar) findViewById(R.id.topbar);
        recyclerView = (LRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        adapter = genAdapter();
        recyclerView.setAdapter(adapter);
        adapter.showLoading();
        recyclerView.setRefreshing(true);
    }

    protected abstract MRecyclerViewAdapter genAdapter();

    @Override
    public final void onLoadMore() {
        // Load-more runs only from Idle, so it is ignored during a refresh, during another
        // load-more and after the last page.
        if (state == MLoadState.Idle) {
            state = MLoadState.LoadMore;
            loadMore = getLoadMoreDataObserable().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(getSubscriber());
            addSubscription(loadMore);
        }
    }

    @Override
    public final void onRefresh() {
        LogUtil.d(TAG,"onRefresh");
        //正在刷新时不重复发起刷新
        if (state != MLoadState.Refresh) {
            // A load-more still running is dropped, as the refresh replaces the list.
            if (state == MLoadState.LoadMore) {
                loadMore.unsubscribe();
            }
            state = MLoadState.Refresh;
            Subscription subscription = getRefreshDataObseravble().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(getSubscriber());
            addSubscription(subscription);
        }
    }

    public abstract Observable<ApiResponse<ApiList<T>>> getLoadMoreDataObserable();

    public abstract Observable<ApiResponse<ApiList<T>>> getRefreshDataObseravble();

    /**
     * 数据加载成功后调用此方法
     */
    public void onDataLoadSuccess(ApiList<T> data) {
        // A refresh replaces the list and a load-more appends to it: the list is cleared first,
        // then the page is merged.
        if (state == MLoadState.Refresh) {
            apiList.getLists().clear();
        }
        apiList.merge(data);
        adapter.showContent();
        adapter.notifyDataSetChanged();
    }

    /**
     * 失败后调用此方法
     */
    public void onDataLoadFail() {
        // Items already shown stay on screen after a failure; the error view appears only when the
        // list is empty.
        if (apiList.getLists().size() == 0) {
            adapter.showError();
        }
    }

    public Subscriber getSubscriber() {
        return new BaseSubscriber<ApiList<T>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both the success and error paths stop the refresh indicator and return the state
                // from Refresh or LoadMore.
                recyclerView.refreshComplete();
                onDataLoadFail();
                // After an error the state returns to Idle, so the next load-more or refresh can
                // try again.
                state = MLoadState.Idle;
                onIdleState();
            }

            @Override
            protected void onSuccess(ApiResponse<ApiList<T>> apiResponse) {
                LogUtil.d("BaseSubscriber","onSuccess");

                recyclerView.refreshComplete();
                onDataLoadSuccess(apiResponse.data);
                // has_next is read from apiList after the merge. A page with has_next false sets
                // End, and load-more is then ignored until a refresh.
                if ( apiList.isHas_next()){
                     state = MLoadState.Idle;
                    onIdleState();
                }else {
                    state = MLoadState.End;
                    onEndState();
                }
            }
        };
    }

    /**
     * 空闲状态
     */
    public void onIdleState(){
    }

    /**
     * 已经到达最后一页
     */
    public void onEndState(){

    }
}
