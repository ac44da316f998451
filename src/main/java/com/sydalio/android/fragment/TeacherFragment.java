/*
 * One tab's list of teachers, fetched from teacherList with the type and id given to init plus a
 * page number. init should be called before the first refresh; otherwise both values stay empty
 * strings and are sent as they are.
 */
package com.sydalio.android.fragment;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.adapter.TeacherAdapter;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.base.PullToRefreshFragment;

import rx.Observable;

/**
 * 老师列表
 */

public class TeacherFragment extends PullToRefreshFragment<TeacherInfo> {
    public final static String TAG = "TeacherFragment";

    /**
     * These are the filter values sent on every request; they keep their empty defaults when init
     * is never called.
     */
    String type = "";
    String id = "";

    public TeacherFragment() {
    }

    public void init(String type, String id) {
        this.type = type;
        this.id = id;
    }


    @Override
    protected MRecyclerViewAdapter genAdapter() {
        return new MRecyclerViewAdapter(recyclerView, new TeacherAdapter(getContext(), apiList.getLists()).toRecyclerAdapter());
    }

    @Override
    public Observable<ApiResponse<ApiList<TeacherInfo>>> getRefreshDataObseravble() {
        // A refresh restarts at page 1 with the current type and id.
        return ApiServerManger.getInstance().teacherList(type, id, 1);
    }

    @Override
    public Observable<ApiResponse<ApiList<TeacherInfo>>> getLoadMoreDataObserable() {
        // Load-more keeps the same filter and asks for apiList's current page.
        return ApiServerManger.getInstance().teacherList(type, id, apiList.getPage());
    }
}
