/*
 * Switches a fragment among four pages (loading, empty, content and error) so that exactly one is
 * visible. findGlobalView fills the four fields from a root view by id. Each show method then sets
 * its own view to VISIBLE and the other three to GONE.
 */
package com.sydalio.android.fragment.base;

import android.view.View;

import com.sydalio.android.R;
import com.lzx.applib.utils.LogUtil;

/**
 * <p>
 *     可以显示加载中 ，加载失败和空数据页面的Fragment
 * </p>
 */
public class WebFragment extends AppFragment {

    private static final String TAG = "WebFragment";

    /**
     * These stay null until findGlobalView runs, so call it with the inflated root before any show
     * method.
     */
    protected View loadingView,emptyView,contentView,errorView ;

    /**
     * 显示页面  加载页面
     */
    public void showLoadingView(){
        LogUtil.d(TAG,"showLoadingView");
        // GONE rather than INVISIBLE, so the hidden pages take no layout space.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * 显示页面  空白数据页面
     */
    public void showEmptyView(){
        LogUtil.d(TAG,"showEmptyView");
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }
    /**
     * 显示页面  加载内容
     */
    public void showContentView(){
        LogUtil.d(TAG,"showContentView");
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * 显示页面  加载失败页面
     */
    public void showErrorView(){
        LogUtil.d(TAG,"showErrorView");
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }



    public void findGlobalView(View rootView){
        // If rootView lacks one of these ids, that field stays null.
        errorView = rootView.findViewById(R.id.error);
        emptyView = rootView.findViewById(R.id.empty);
        loadingView = rootView.findViewById(R.id.loading);
        contentView = rootView.findViewById(R.id.content);
    }
}
