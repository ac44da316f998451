/*
 * Shows the signed-in user's unfinished course videos in a pull-to-refresh list built on
 * PullToRefreshFragment. Refresh asks userVideo for page 1 and load-more asks for the page apiList
 * currently reports, both with "1" as the first argument. genAdapter wraps an inner SimpleAdapter
 * over apiList's item list. A long press on an item opens a confirm dialog, and on confirmation
 * the video is deleted on the server and removed from that same list.
 */
package com.sydalio.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.adapter.holder.ListVideoUnfinishHolder;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.base.PullToRefreshFragment;
import com.sydalio.android.widget.SimpleItemDecoration;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.AppDialogBuilder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的课程-未完成
 */

public class MyUnfinishCourseFragment extends PullToRefreshFragment<VideoInfo> {
    public final static String TAG = "MyFinishCourseFragment";

    public MyUnfinishCourseFragment() {
    }

    @Override
    public String getTitle() {
        return LSEApplication.context.getString(R.string.my_course_unfinish);
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {

        // Adds the list divider before wrapping; recyclerView must already exist when genAdapter
        // runs, or this dereferences null.
        recyclerView.addItemDecoration(new SimpleItemDecoration(getActivity()));
        // The list handed to the inner adapter is the one the long-click handler later removes
        // deleted videos from, so both work on the same data.
        MRecyclerViewAdapter mAdapter = new MRecyclerViewAdapter(recyclerView, new MyUnfinishCourseAdapter(getContext(), apiList.getLists()).toRecyclerAdapter());
        // Replaces the wrapper's empty-state text with the no-course message, shown when the list
        // has no items.
        TextView textView = (TextView) mAdapter.emptyView.findViewById(R.id.empty_text);
        textView.setText(R.string.no_course);
        return mAdapter;

    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getRefreshDataObseravble() {
        // A refresh always restarts from page 1.
        return ApiServerManger.getInstance().userVideo("1", 1);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getLoadMoreDataObserable() {
        // Load-more uses whatever page number apiList holds at call time.
        return ApiServerManger.getInstance().userVideo("1", apiList.getPage());
    }


    public class MyUnfinishCourseAdapter extends SimpleAdapter<VideoInfo> {

        public MyUnfinishCourseAdapter(Context context, List<VideoInfo> list) {
            super(context, list);
            // A long press on any row asks whether to delete that course.
            setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is captured now so the callback removes this exact object later,
                    // even if positions shift while the request is in flight.
                    final VideoInfo info = list.get(position);
                    new AppDialogBuilder(MyUnfinishCourseFragment.this.getActivity()).setTitle(R.string.prompt)
                            .setMessage(R.string.course_delete_msg)
                            .setPositiveButton(R.string.course_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request runs on a new thread and its result is
                                    // observed on the main thread, so the toast and the list
                                    // update below run on the UI thread.
                                    ApiServerManger.getInstance().userVideoDel(info.getVideo_id())
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber() {
                                                @Override
                                                protected void onSuccess(ApiResponse apiResponse) {
                                                    ToastUtil.getInstance().toast(R.string.course_delete_success);
                                                    // The success toast is always shown, but the list is
                                                    // only changed while the fragment is still attached.
                                                    if (!MyUnfinishCourseFragment.this.isDetached()) {
                                                        list.remove(info);
                                                        // Refreshes the fragment's outer wrapping adapter
                                                        // rather than this inner SimpleAdapter, so the row
                                                        // disappears from the visible list.
                                                        MyUnfinishCourseFragment.this.adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                }
                            }).setNegativeButton(R.string.course_delete_cancel, null).show();
                    return false; //返回false,还有点击事件
                }
            });
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Row views come from ListVideoUnfinishHolder, with one holder type for every row.
            return ListVideoUnfinishHolder.getHolder(parent);
        }

    }
}
