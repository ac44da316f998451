/*
 * Lists every download task from DownloadInfoTable and lets the user pause, resume, play or delete
 * each one. DownloadAdapter holds the tasks and is wrapped in an MRecyclerViewAdapter that
 * supplies the empty view, and the adapter's notifyDataSetChanged is sent to the wrapper so both
 * refresh together. The row type equals the task's download state: finished tasks get the
 * downloaded layout, and every other state gets the downloading layout with a shared progress
 * listener. When the page is selected again, the list is refreshed if the table's task count has
 * changed.
 */
package com.sydalio.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.adapter.holder.ListVideoDownloadedHolder;
import com.sydalio.android.adapter.holder.ListVideoDownloadingHolder;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.widget.SimpleItemDecoration;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.okhttp.download.DownloadInfo;
import com.lzx.applib.okhttp.download.DownloadInfoTable;
import com.lzx.applib.okhttp.download.DownloadTaskManager;
import com.lzx.applib.okhttp.download.ProgressListener;
import com.lzx.applib.utils.FileUtil;
import com.lzx.applib.widget.AppDialogBuilder;

import java.io.File;
import java.util.List;

public class DownloadFragment extends AppFragment {

    @Override
    public String getTitle() {
        return LSEApplication.context.getString(R.string.my_course_download);
    }

    LRecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        recyclerView = new LRecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this list, and item clicks and long clicks look tasks up in it by
        // position.
        downloadAdapter = new DownloadAdapter(getContext(), DownloadInfoTable.getInstance().getAllTask());
        adapter = new MRecyclerViewAdapter(recyclerView,downloadAdapter.toRecyclerAdapter());
        ((TextView)adapter.emptyView.findViewById(R.id.empty_text)).setText(R.string.no_download);
        adapter.setOnEmptyClickListener(null);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is turned off; new tasks come in through onPageSelected instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addItemDecoration(new SimpleItemDecoration(getActivity()));
        return recyclerView;
    }

    @Override
    public void onPageSelected(boolean select) {
        // The adapter is null until onCreateView has run, so a selection before then does nothing.
        if (adapter != null && select) {
            List<DownloadInfo> infos = DownloadInfoTable.getInstance().getAllTask();
            // Only the task count is compared: with 3 tasks in the table and 2 rows shown the list
            // refreshes, but a state change with equal counts does not trigger a refresh here.
            if (infos.size() != adapter.getInnerAdapter().getItemCount()){
                downloadAdapter.addToTop(infos);
                adapter.notifyDataSetChanged();
            }
        }
    }

    MRecyclerViewAdapter adapter;

    DownloadAdapter downloadAdapter;
    public class DownloadAdapter extends SimpleAdapter<DownloadInfo>{

        public DownloadAdapter(Context context, final List<DownloadInfo> list) {
            super(context, list);
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final DownloadInfo info = list.get(position);
                    // The tap acts on the state: waiting or loading tasks are paused, paused or
                    // failed ones are restarted, and finished ones are played from local storage;
                    // any other state is ignored.
                    switch (info.state){
                        case DownloadInfo.WAITING :
                        case DownloadInfo.LOADING :
                            DownloadTaskManager.getInstance(DownloadFragment.this.getContext()).pauseDownloadTask(info);
                            // Refreshes so the row shows the new state, through the override that
                            // notifies the wrapper.
                            notifyDataSetChanged();
                            break;
                        case DownloadInfo.PAUSE :
                        case DownloadInfo.ERROR :
                            DownloadTaskManager.getInstance(DownloadFragment.this.getContext()).startDownloadTask(info);
                            notifyDataSetChanged();
                            break;
                        case DownloadInfo.FINISH :
                            ActivityBridge.gotoLocalPlayerActivity(DownloadFragment.this.getContext(),info);
                            break;
                    }
                }
            });
            setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    final DownloadInfo info = list.get(position);
                    new AppDialogBuilder(DownloadFragment.this.getActivity())
                            .setTitle(R.string.prompt)
                            .setMessage(R.string.download_delete_msg)
                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming removes the task from the manager, drops its row
                                    // by position and deletes the file at localPath; cancel leaves
                                    // all of it in place.
                                    DownloadTaskManager.getInstance(DownloadFragment.this.getContext()).removeDownloadTask(info);
                                    remove(position);
                                    FileUtil.deleteFile(new File(info.localPath));
                                }
                            }).setNegativeButton(R.string.cancel,null).show();
                    return false;
                }
            });
        }

        @Override public void notifyDataSetChanged() {
            // Sends the refresh to the wrapping MRecyclerViewAdapter so its rows and empty view
            // update; this needs the outer adapter field, which onCreateView sets right after
            // building this adapter.
            DownloadFragment.this.adapter.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            DownloadInfo task = getItem(position);
            // The view type is the state itself: a FINISH task yields FINISH, which
            // onCreateViewHolder maps to the downloaded holder.
            return task.state;
        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType){
                case DownloadInfo.FINISH :
                    return ListVideoDownloadedHolder.getHolder(parent);
                // Every state other than FINISH, including WAITING, LOADING, PAUSE and ERROR, gets
                // a downloading holder wired to the shared listener.
                default:
                    ListVideoDownloadingHolder holder = ListVideoDownloadingHolder.getHolder(parent);
                    holder.addProgressListener(progressListener);
                    return holder;
            }
        }

        /**
         * One listener is shared by all downloading holders; byte progress is ignored here, and
         * only a change to FINISH refreshes the list.
         */
        ProgressListener progressListener = new ProgressListener() {

            @Override
            public void update(long totalBytes, long doneBytes) {

            }

            @Override
            public void updateState(int state) {
                switch (state){
                    case DownloadInfo.FINISH :
                        // After the refresh, getItemViewType returns FINISH for the task, so its row
                        // switches to the downloaded layout.
                        notifyDataSetChanged();
                        break;
                }
            }
        };

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding is left to SimpleAdapter.
            super.onBindViewHolder(holder, position);

        }
    }



}
