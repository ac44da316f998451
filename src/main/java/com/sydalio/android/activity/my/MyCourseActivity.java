/*
 * Hosts three tabs in a ViewPager (unfinished courses, finished courses and downloads), with a
 * ViewPagerIndicator showing their titles. The adapter creates each tab fragment lazily by
 * reflection and caches it by position. Every page change tells the newly selected fragment that
 * it was selected.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.fragment.DownloadFragment;
import com.sydalio.android.fragment.MyFinishCourseFragment;
import com.sydalio.android.fragment.MyUnfinishCourseFragment;
import com.sydalio.android.fragment.base.AppFragment;
import com.lzx.applib.viewpager.ViewPagerIndicator;
import com.lzx.applib.widget.TopBar;

public class MyCourseActivity extends AppActivity {
    public static final String TAG = "MyCourseActivity";

    TopBar topBar;
    ViewPager viewPager;
    MyCourseAdapter adapter;
    ViewPagerIndicator pagerIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the find() calls that follow, or they have no views to
        // find.
        setContentView(R.layout.activity_my_course);
        topBar = ((TopBar) find(R.id.topbar));
        viewPager = ((ViewPager) find(R.id.viewpager));
        adapter = new MyCourseAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getItem returns the cached fragment, creating it first if that page was never
                // built.
                adapter.getItem(position).onPageSelected(true);
            }
        });
        pagerIndicator = ((ViewPagerIndicator) find(R.id.viewpager_indicator));
        pagerIndicator.setViewPager(viewPager);
    }


    public class MyCourseAdapter extends FragmentPagerAdapter {
        /**
         * The order here fixes both tab order and tab count: index 0 is unfinished, 1 is finished
         * and 2 is downloads.
         */
        Class<AppFragment>[] fragmentCls = new Class[]{
                MyUnfinishCourseFragment.class,
                MyFinishCourseFragment.class,
                DownloadFragment.class
        };
        /**
         * One cache slot per tab class; each slot is null until its page is first requested.
         */
        AppFragment[] fragments = new AppFragment[fragmentCls.length];

        public MyCourseAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public AppFragment getItem(int position) {
            if (fragments[position] == null) {
                try {
                    // newInstance needs each class to have an accessible no-argument constructor.
                    // If it throws, the slot stays null.
                    fragments[position] = fragmentCls[position].newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return fragments[position];
        }

        /**
         * The fragment manager hands back a page it restored, e.g. after a recreation, instead of
         * getItem's; that page becomes this position's fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            fragments[position] = (AppFragment) super.instantiateItem(container, position);
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragmentCls.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Asking for a title creates that tab's fragment if its slot is still empty.
            return getItem(position).getTitle();
        }
    }
}
