/*
 * Hosts a tabbed ViewPager with one TeacherFragment per entry in the teachers_tab string array,
 * and binds a ViewPagerIndicator to it. The adapter creates each page on first request and caches
 * it by position.
 */
package com.sydalio.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.fragment.base.AppFragment;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.viewpager.ViewPagerIndicator;
import com.lzx.applib.widget.TopBar;

public class TeachersFragment extends AppFragment {
    private static final String TAG = "TeachersFragment";

    public TeachersFragment() {

    }

    TopBar topBar;
    ViewPagerIndicator indicator;
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_teachers, container, false);
        topBar = (TopBar) view.findViewById(R.id.topbar);
        // Passes null as the top bar's left click listener.
        topBar.setLeftOnClickListener(null);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        indicator = (ViewPagerIndicator) view.findViewById(R.id.viewpager_indicator);

        // Pages are children of this fragment, so they are managed by the child fragment manager
        // rather than the activity's.
        viewPager.setAdapter(new TeacherFragmentAdapter(getChildFragmentManager()));
        indicator.setViewPager(viewPager);
        return view;
    }

    public class TeacherFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * Titles are read when the adapter is built, and the fragment cache is sized to match, so
         * the page count equals the number of titles.
         */
        String[] titles = LSEApplication.context.getResources().getStringArray(R.array.teachers_tab);
        TeacherFragment[] fragments = new TeacherFragment[titles.length];

        public TeacherFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only the first request for a position creates and configures a fragment; later calls
            // return the cached instance.
            if (fragments[position] == null) {
                fragments[position] = new TeacherFragment();
                // Position 0 is never passed to init, so its type and id stay empty. Positions 1
                // to 3 map their tab title through subjectToServer, and positions 4 and up map it
                // through videoTypeToServer; both use type "1". For example, position 2 sends
                // subjectToServer(titles[2]).
                if (1 <= position && position <= 3) {
                    String id = ApiStatic.subjectToServer(getPageTitle(position).toString());
                    fragments[position].init("1", id);
                } else if (position > 3) {
                    String id = ApiStatic.videoTypeToServer(getPageTitle(position).toString());
                    fragments[position].init("1", id);
                }
            }
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
