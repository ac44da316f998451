/*
 * Shows the user's collected videos in a pull-to-refresh list, and a long press can remove one.
 * The base activity drives loading through the two observable getters and builds the list from
 * genAdapter(). The long-press handler asks for confirmation in a dialog, then calls the uncollect
 * API off the main thread. On success it deletes the item from apiList and refreshes the adapter
 * on the main thread.
 */
package com.sydalio.android.activity.my;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.activity.base.SimplePullToRefreshActivity;
import com.sydalio.android.adapter.holder.ListVideoNormalHolder;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.widget.SimpleItemDecoration;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.AppDialogBuilder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 我的收藏
 */
public class MyCollectionActivity extends SimplePullToRefreshActivity<VideoInfo> {
    public static final String TAG = "MyCollectionActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar.setTitle(R.string.my_collect);
        ((TextView) adapter.emptyView.findViewById(R.id.empty_text)).setText(R.string.no_course);
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        MyCollectionAdapter collectionAdapter= new MyCollectionAdapter(context,apiList.getLists());
        collectionAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is captured now, at press time, so the dialog and the network callback
                // later act on this object rather than on a position.
                final VideoInfo info = apiList.getLists().get(position);
                new AppDialogBuilder(context)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.course_uncollect_msg)
                        .setPositiveButton(R.string.uncollect, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Deletes by video_id. The request runs on a new thread and its
                                // result arrives on the main thread, where the list and adapter
                                // may be touched.
                                ApiServerManger.getInstance()
                                        .userCollectDel(info.getVideo_id())
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new BaseSubscriber() {
                                            @Override
                                            protected void onSuccess(ApiResponse apiResponse) {
                                                // The toast appears even while the activity is
                                                // finishing; only the list update is skipped then.
                                                ToastUtil.getInstance().toast(R.string.uncollect_success);
                                                if (!isFinishing()) {
                                                    // Removes by object, not by index, so the right row
                                                    // goes even if the list was refreshed or reordered
                                                    // while the request was in flight. If the item is no
                                                    // longer there, nothing is removed.
                                                    apiList.getLists().remove(info);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                            }
                        })
                        .setNegativeButton(R.string.cancel_uncollect, null)
                        .show();
                return false;
            }
        });
        return new MRecyclerViewAdapter(recyclerView, collectionAdapter.toRecyclerAdapter());
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getRefreshDataObseravble() {
        // Pull-to-refresh always restarts from page 1.
        return ApiServerManger.getInstance().userCollect(1);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getLoadMoreDataObserable() {
        // Load-more requests the page number that apiList holds at call time.
        return ApiServerManger.getInstance().userCollect(apiList.getPage());
    }


    /**
     * Supplies a ListVideoNormalHolder for every row, whatever the view type; binding is left to
     * that holder.
     */
    public static class MyCollectionAdapter extends SimpleAdapter<VideoInfo> {

        public MyCollectionAdapter(Context context, List<VideoInfo> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return ListVideoNormalHolder.getHolder(viewGroup);
        }
    }
}
