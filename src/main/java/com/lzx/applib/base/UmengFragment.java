/*
 * Fragment base that logs each lifecycle step under the concrete class's simple name. It reports
 * page start in onResume and page end in onPause to Umeng analytics, so every visible period is
 * paired. onUmengClick records a named event against the host activity.
 */
package com.lzx.applib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.lzx.applib.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class UmengFragment extends Fragment {

    /**
     * Simple name of the runtime subclass, used both as the log tag and as the analytics page
     * name; final so every subclass reports the same way.
     */
    public final String getName() {
        return getClass().getSimpleName();
    }

    @Override public void onResume() {
        super.onResume();
        LogUtil.d("resume:", getName());
        MobclickAgent.onPageStart(getName());
    }

    @Override public void onStart() {
        super.onStart();
        LogUtil.d("start", getName());
    }

    @Override public void onStop() {
        super.onStop();
        LogUtil.d("stop", getName());
    }

    @Override public void onPause() {
        super.onPause();
        LogUtil.d("pause:", getName());
        MobclickAgent.onPageEnd(getName());
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d("onActivityCreated", getName());
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate", getName());
    }

    @Override public void onDestroy() {
        LogUtil.d("destory", getName());
        super.onDestroy();
    }

    public void onUmengClick(String data) {
        // getActivity returns null while the fragment is detached, so this belongs to attached
        // states.
        MobclickAgent.onEvent(getActivity(), data);
    }
}
