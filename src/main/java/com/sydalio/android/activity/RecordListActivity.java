package com.sydalio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydalio.android.R;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;

import java.util.List;

import rx.Observable;

/**
 * 我的直播: the live classes the signed-in teacher gives, in the live list's rows; a row opens the
 * broadcast screen of its class.
 */
public class RecordListActivity extends LiveVideoListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar.setTitle(R.string.discover_to_live);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getRefreshDataObseravble() {
        return ApiServerManger.getInstance().liveRecordList(1);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getLoadMoreDataObserable() {
        return ApiServerManger.getInstance().liveRecordList(apiList.getPage());
    }

    @Override
    protected LiveVideoAdapter newListAdapter() {
        return new RecordAdapter(this, apiList.getLists());
    }

    public class RecordAdapter extends LiveVideoAdapter {

        public RecordAdapter(Context context, List<VideoInfo> data) {
            super(context, data);
        }

        /**
         * The live row opens the class's detail page; here the row and its cover open the
         * broadcast of that class instead.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final VideoInfo info = getItem(position);
            View.OnClickListener recordListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityBridge.gotoVideoRecordActivity(context, info);
                }
            };
            holder.itemView.setOnClickListener(recordListener);
            holder.itemView.findViewById(R.id.video_cover).setOnClickListener(recordListener);
        }
    }
}
