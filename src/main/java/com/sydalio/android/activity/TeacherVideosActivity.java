/*
 * Lists one teacher's videos with pull-to-refresh and paging. The teacher arrives as JSON in the
 * intent's key extra and is parsed into a TeacherInfo, whose id drives both requests and whose
 * name titles the top bar. The base activity asks this class for the requests and for an adapter
 * over apiList's items.
 */
package com.sydalio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.activity.base.SimplePullToRefreshActivity;
import com.sydalio.android.adapter.holder.ListVideoNormalHolder;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.widget.SimpleItemDecoration;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.gson.GsonUtil;

import java.util.List;

import rx.Observable;

/**
 * 查看达人的视频
 */
public class TeacherVideosActivity extends SimplePullToRefreshActivity<VideoInfo> {
    TeacherInfo teacherInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Parsed before super.onCreate, so teacherInfo is already set for anything the base class
        // does during its creation. The top bar title is set only after super returns.
        teacherInfo = GsonUtil.getInstance().fromJson(getIntent().getStringExtra("key"), TeacherInfo.class);
        super.onCreate(savedInstanceState);
        topBar.setTitle(teacherInfo.getTeacher_name());
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));

        return new MRecyclerViewAdapter(this.recyclerView, new TeacherVideosAdapter(this, apiList.getLists()).toRecyclerAdapter());
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getRefreshDataObseravble() {
        // A refresh asks for page 0 here, while load-more passes the page apiList currently
        // reports.
        return ApiServerManger.getInstance().teacherVideo(teacherInfo.getTeacher_id(), 0);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getLoadMoreDataObserable() {
        return ApiServerManger.getInstance().teacherVideo(teacherInfo.getTeacher_id(), apiList.getPage());
    }

    /**
     * Every row, whatever its view type, uses ListVideoNormalHolder. The item list is apiList's
     * own list, passed in from genAdapter.
     */
    public class TeacherVideosAdapter extends SimpleAdapter<VideoInfo> {

        public TeacherVideosAdapter(Context context, List<VideoInfo> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return ListVideoNormalHolder.getHolder(parent);
        }
    }
}
