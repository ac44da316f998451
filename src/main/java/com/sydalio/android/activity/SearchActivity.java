/*
 * Runs a video search and shows its results in the pull-to-refresh list of the base class. An
 * editor action on the search box stores the trimmed text in searchContent and starts a refresh.
 * The refresh and load-more sources both read that shared field, so the words of a page request
 * are whatever was last stored there. Before any search, refresh returns an empty list without a
 * server call.
 */
package com.sydalio.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.activity.base.SimplePullToRefreshActivity;
import com.sydalio.android.adapter.SubjectVideoAdapter;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.widget.SimpleItemDecoration;

import rx.Observable;

/**
 * 搜索视频: the results of the words typed in the search box, page by page. The keyboard's
 * search key starts a search.
 */
public class SearchActivity extends SimplePullToRefreshActivity<VideoInfo> {

    EditText searchEdit;
    /**
     * The words of the search shown; empty until the user searches.
     */
    String searchContent = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the search layout is already chosen while the base class's
        // onCreate runs.
        layoutId = R.layout.activity_search;
        super.onCreate(savedInstanceState);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // actionId and event are not checked, so any editor action from this box runs search();
        // returning true consumes the action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
    }

    /**
     * Stores the trimmed text even when it is empty, e.g. "  math " becomes "math" and "   "
     * becomes "", so a later pull-to-refresh after an empty entry shows an empty list.
     */
    void search() {
        searchContent = searchEdit.getText().toString().trim();
        // Whitespace-only input starts no refresh and leaves the shown results as they are.
        if (searchContent.length() > 0) {
            adapter.showLoading();
            recyclerView.setRefreshing(true);
        }
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getRefreshDataObseravble() {
        if (searchContent.length() == 0) {
            // Nothing searched yet: an empty list, without asking the server.
            ApiResponse<ApiList<VideoInfo>> response = new ApiResponse<>();
            response.data = new ApiList<>();
            return Observable.just(response);
        }
        // A refresh always restarts the search at page 1.
        return ApiServerManger.getInstance().indexSearch(searchContent, 1);
    }

    @Override
    public Observable<ApiResponse<ApiList<VideoInfo>>> getLoadMoreDataObserable() {
        // The page number comes from apiList, which the base class keeps.
        return ApiServerManger.getInstance().indexSearch(searchContent, apiList.getPage());
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        // Adds a decoration each time this runs, alongside any decoration already on the list.
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));
        // The item adapter wraps apiList.getLists(), the list the base class fills with result
        // pages.
        return new MRecyclerViewAdapter(recyclerView, new SubjectVideoAdapter(this, apiList.getLists()).toRecyclerAdapter());
    }
}
