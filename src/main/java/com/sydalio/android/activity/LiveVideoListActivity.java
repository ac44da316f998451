package com.sydalio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.activity.base.SimplePullToRefreshActivity;
import com.sydalio.android.adapter.holder.ListVideoLiveHolder;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.widget.SimpleItemDecoration;
import com.lzx.applib.adapter.SimpleAdapter;

import java.util.List;

import rx.Observable;

/**
 * 直播课列表: every live class, each row with its status badge; a row opens the class.
 */
public class LiveVideoListActivity extends SimplePullToRefreshActivity<VideoInfo> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar.setTitle(R.string.discover_live);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getRefreshDataObseravble() {
        // No status and no item: live classes of every status.
        return ApiServerManger.getInstance().liveList("", "", 1);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getLoadMoreDataObserable() {
        return ApiServerManger.getInstance().liveList("", "", apiList.getPage());
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        return new MRecyclerViewAdapter(recyclerView, newListAdapter().toRecyclerAdapter());
    }

    protected LiveVideoAdapter newListAdapter() {
        return new LiveVideoAdapter(this, apiList.getLists());
    }

    public class LiveVideoAdapter extends SimpleAdapter<VideoInfo> {

        public LiveVideoAdapter(Context context, List<VideoInfo> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ListVideoLiveHolder.getHolder(parent);
        }
    }
}
