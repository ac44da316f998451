/*
 * Shows the home screen as a pull-to-refresh list built from one HomeInfo fetched from the server,
 * and keeps the last successful result as JSON in app preferences so it can be drawn at once on
 * the next start. onCreateView wires retry clicks, adds the list to the content container, draws
 * any cached data and then asks for a refresh. The refresh goes through the LRecyclerView, which
 * calls onRefresh through the listener set in initPullToRefreshView. A null adapter field means
 * nothing has been shown yet; this decides whether a failed request shows the error view and
 * whether a login reloads.
 */
package com.sydalio.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.adapter.HomeAdapter;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.HomeInfo;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.base.WebFragment;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.PreferenceUtil;

public class HomeFragment extends WebFragment implements OnRefreshListener {
    private static final String TAG = "HomeFragment";

    public LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        // Runs before emptyView, errorView and contentView are used below.
        findGlobalView(rootView);
        // Empty and error views share this listener, so tapping either one shows the loading view
        // and starts a new request.
        View.OnClickListener reFresh = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showLoadingView();
                forceRefreshData();
            }
        };
        emptyView.setOnClickListener(reFresh);
        errorView.setOnClickListener(reFresh);
        // Order matters: recyclerView must exist before showLastSaveData gives it an adapter and
        // before forceRefreshData calls setRefreshing on it.
        initPullToRefreshView(inflater);
        showLastSaveData();
        forceRefreshData();
        return rootView;
    }

    public void initPullToRefreshView(LayoutInflater inflater){
        // Inflated with no parent, so it is attached by hand on the next line.
        recyclerView = (LRecyclerView) inflater.inflate(R.layout.layout_pull_to_refresh, null);
        recyclerView.setOnRefreshListener(this);
        ((FrameLayout)contentView).addView(recyclerView);
    }


    void showLastSaveData(){
        // The class name is the cache key; a null result means nothing was saved yet, and the
        // loading view is shown instead.
        String json = PreferenceUtil.getInstance().getAppData(HomeFragment.class.getName());
        if(json != null){
            HomeInfo homeBean  = GsonUtil.getInstance().fromJson(json, HomeInfo.class);
            // Cached data takes the same path as fresh data, so the adapter is non-null afterwards
            // and a later failed refresh keeps this list on screen.
            onDataLoadSuccess(homeBean);
            showContentView();
        } else {
            showLoadingView();
        }
    }

    public void forceRefreshData(){
        // Does not fetch directly; it relies on the view calling onRefresh through the registered
        // listener.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void login(LoginUserInfo bean) {
        super.login(bean);
        // Only reloads on login when no list has been drawn yet.
        if(adapter == null)forceRefreshData();
    }

    @Override
    public void onRefresh() {
        ApiServerManger.getInstance().indexMain()
                .subscribe(new BaseSubscriber<HomeInfo>(){
                    @Override
                    public void onError(Throwable e) {
                        // Stops the refresh indicator on both outcomes.
                        recyclerView.refreshComplete();
                        super.onError(e);
                        // With a list already shown, whether cached or fresh, the error leaves it
                        // visible instead of replacing it.
                        if(adapter == null)showErrorView();
                    }

                    @Override
                    protected void onSuccess(ApiResponse<HomeInfo> data) {
                        recyclerView.refreshComplete();
                        onDataLoadSuccess(data.data);
                    }
                });
    }

    public void onDataLoadSuccess(HomeInfo homeBean) {
        showContentView();
        // Every success overwrites the cache that showLastSaveData reads.
        PreferenceUtil.getInstance().saveAppData(HomeFragment.class.getName(), GsonUtil.getInstance().toJson(homeBean));
        // A new adapter replaces the old one on each load, rather than the old one being updated.
        adapter = new LRecyclerViewAdapter(new HomeAdapter(getContext(), homeBean).toRecyclerAdapter());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
