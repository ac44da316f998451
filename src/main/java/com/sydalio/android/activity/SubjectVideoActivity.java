/*
 * Shows a pull-to-refresh list of videos filtered by an item type and item id from the launching
 * intent, with the intent's title on the top bar. The base activity drives the list: it asks this
 * class for the refresh and load-more requests and for the adapter that renders apiList's items.
 */
package com.sydalio.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.activity.base.SimplePullToRefreshActivity;
import com.sydalio.android.adapter.SubjectVideoAdapter;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.widget.SimpleItemDecoration;

import rx.Observable;

/**
 * 按 item_type 和 item_id 进入视频列表
 */
public class SubjectVideoActivity extends SimplePullToRefreshActivity<VideoInfo> {
    String itemType;
    String itemId;
    String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are stored before super.onCreate, so they are already in place for any
        // request the base class makes during its own creation. topBar is touched only after super
        // returns.
        itemType = getIntent().getStringExtra("item_type");
        itemId = getIntent().getStringExtra("item_id");
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        topBar.setTitle(title);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getRefreshDataObseravble() {
        // A refresh always asks for page 1, while load-more passes whatever page apiList currently
        // reports.
        return ApiServerManger.getInstance().videoList(itemType, itemId, 1);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getLoadMoreDataObserable() {
        return ApiServerManger.getInstance().videoList(itemType, itemId, apiList.getPage());
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        // The divider is added each time the base class asks for an adapter. The adapter wraps
        // apiList's own list, so the rows show that list's items.
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        return new MRecyclerViewAdapter(recyclerView, new SubjectVideoAdapter(context, apiList.getLists()).toRecyclerAdapter());
    }
}
