/*
 * Lists the user's finished courses in a paged pull-to-refresh list and lets a long press delete
 * one after a confirmation dialog. The overrides feed PullToRefreshFragment. A refresh fetches
 * page 1 of userVideo with the argument "2". Loading more asks for the page number held in
 * apiList. genAdapter builds the list view from apiList's item list. The inner adapter holds that
 * same list, so after a successful delete it removes the item from it and notifies the fragment's
 * adapter, updating the screen without fetching again.
 */
package com.sydalio.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.adapter.holder.ListVideoFinishHolder;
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

public class MyFinishCourseFragment extends PullToRefreshFragment<VideoInfo>{
    public static final String TAG = "MyFinishCourseFragment";

    @Override
    public String getTitle() {
        // Read through the static application context, so it does not depend on the fragment being
        // attached.
        return LSEApplication.context.getString(R.string.my_course_finish);
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        // The divider decoration is added when the adapter is built.
        recyclerView.addItemDecoration(new SimpleItemDecoration(getActivity()));
        // The inner adapter gets apiList's list object itself, which lets the delete callback edit
        // the shown data in place.
        return new MRecyclerViewAdapter(recyclerView, new MyFinishCourseAdapter(getContext(), apiList.getLists()).toRecyclerAdapter());
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getRefreshDataObseravble() {
        // A refresh always starts over at page 1.
        return ApiServerManger.getInstance().userVideo("2", 1);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getLoadMoreDataObserable() {
        // Uses whatever page number apiList holds at the time it is called.
        return ApiServerManger.getInstance().userVideo("2", apiList.getPage());
    }

    /**
     * Inner, not static, so it can reach getActivity, isAdded and the fragment's adapter field.
     */
    public class MyFinishCourseAdapter extends  SimpleAdapter<VideoInfo> {

        public MyFinishCourseAdapter(Context context, List<VideoInfo> list) {
            super(context, list);
            setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is captured now; the delete callback later removes it by object
                    // rather than by position, so it still removes the right entry if the list has
                    // shifted meanwhile.
                    VideoInfo info = list.get(position);
                    new AppDialogBuilder(getActivity())
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.course_delete_msg)
                            .setPositiveButton(R.string.course_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request runs on a new thread and its result is delivered
                                    // on the main thread, so the list edit and notify below happen
                                    // on the UI thread.
                                    ApiServerManger.getInstance().userVideoDel(info.getVideo_id())
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseSubscriber(){

                                                @Override
                                                protected void onSuccess(ApiResponse apiResponse) {
                                                    ToastUtil.getInstance().toast(R.string.course_delete_success);
                                                    // The toast is shown either way, but the list is
                                                    // only touched while the fragment is still attached,
                                                    // since it may have been removed while the request
                                                    // was pending.
                                                    if(isAdded()){
                                                        list.remove(info);
                                                        MyFinishCourseFragment.this.adapter.notifyDataSetChanged();
                                                    }

                                                }
                                            });
                                }
                            })
                            .setNegativeButton(R.string.course_delete_cancel, null)
                            .show();
                    return false;
                }
            });
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type uses the same finished-video holder.
            return ListVideoFinishHolder.getHolder(parent);
        }
    }
}
