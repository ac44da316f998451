/*
 * Shows one teacher's profile: it fetches the teacher's details by the id in the intent, then
 * builds a collapsing header and two tabbed pages from that result. loadData runs the request off
 * the main thread and on success stores info and calls initView, so every view and page depends on
 * a successful load; refresh repeats the same path. The header holder binds info once per distinct
 * object and wires the follow button to followTeacher, which on success marks the button selected.
 * Both pages receive the same info object through the pager adapter.
 */
package com.sydalio.android.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.WebActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.base.ApiDetail;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.TeacherFansFragment;
import com.sydalio.android.fragment.TeacherInfoFragment;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.MImageView;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.viewpager.ViewPagerIndicator;
import com.lzx.applib.widget.TopBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 点击达人，进入达人详情
 * 里面包含主要信息和粉丝
 */
public class TeacherDetailActivity extends WebActivity {
    private static final String TAG = "TeacherDetailActivity";
    String teacherId;
    TopBar topBar;
    View goBack;
    ViewPagerIndicator indicator;
    ViewPager viewPager;
    /**
     * Created in initView. followTeacher uses its follow view, which can only be clicked once init
     * has wired it.
     */
    TeacherInfoHolder holder;
    /**
     * Latest loaded detail. It is null until the first successful load and is replaced on each
     * reload.
     */
    TeacherInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        // Read after the layout is set. The same id is used by every detail request and by the
        // follow request.
        teacherId = getIntent().getStringExtra("teacher_id");
        loadData();
    }

    @Override
    public void refresh() {
        loadData();
    }

    /**
     * Each call issues a new detail request. The subscriber switches between the loading, error
     * and content views, and only the success path touches info and the views.
     */
    public void loadData() {
        Subscriber<ApiResponse<ApiDetail<TeacherInfo>>> subscriber = new BaseSubscriber<ApiDetail<TeacherInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showErrorView();
            }

            @Override
            protected void onSuccess(ApiResponse<ApiDetail<TeacherInfo>> apiResponse) {
                showContentView();
                info = apiResponse.data.getDetail();
                initView();
            }
        };

        // The request runs on a new thread and its results arrive on the main thread, where the
        // callbacks change views. The subscription is handed to addSubscription.
        addSubscription(ApiServerManger.getInstance().teacherDetail(teacherId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    /**
     * Runs after every successful load. A refresh therefore finds the same views again, re-adds
     * their listeners and replaces the pager adapter with one bound to the new info.
     */
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar but its up arrow is turned off. The visible title and
        // the back navigation come from the TopBar and the goback view, and both of them just
        // finish the activity.
        setSupportActionBar(toolbar);
        toolbar.setTitle(info.getTeacher_name());
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        //使用自己的TopBar
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitle(info.getTeacher_name());
        goBack = findViewById(R.id.goback);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The holder looks up its views under the collapsing toolbar layout. The position argument
        // is not used by init.
        holder = new TeacherInfoHolder(findViewById(R.id.toolbar_layout));
        holder.init(info, 0);

        final View teacherInfo = findViewById(R.id.teacher_info);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        // The collapsing layout's own title is disabled so the TopBar title is the only one drawn.
        collapsingToolbarLayout.setTitleEnabled(false);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fade distance is the info header height minus the top bar height, and the
                // float division makes alpha a fraction. Example: a 600px header and a 150px top
                // bar give 450; an offset of -225 gives alpha 0.5, and -450 gives 1, fully opaque.
                float height = teacherInfo.getHeight() - topBar.getHeight();
                float alpha = Math.abs(verticalOffset / height);
                topBar.setAlpha(alpha);
                LogUtil.d(TAG, verticalOffset,alpha);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (ViewPagerIndicator) findViewById(R.id.viewpager_indicator);
        viewPager.setAdapter(new TeacherDetailAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager);
    }

    /**
     * Has two fixed pages: position 0 is the teacher info and any other position is the fans. Each
     * fragment is created once per adapter and given info when it is created.
     */
    public class TeacherDetailAdapter extends FragmentPagerAdapter {

        TeacherInfoFragment teacherInfoFragment;
        TeacherFansFragment teacherFansFragment;

        public TeacherDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public AppFragment getItem(int position) {
            AppFragment fragment;
            if (position == 0) {
                if (teacherInfoFragment == null) {
                    teacherInfoFragment = new TeacherInfoFragment();
                    teacherInfoFragment.setTeacherInfo(info);
                }
                fragment = teacherInfoFragment;
            } else {
                if (teacherFansFragment == null) {
                    teacherFansFragment = new TeacherFansFragment();
                    teacherFansFragment.setTeacherInfo(info);
                }
                fragment = teacherFansFragment;
            }
            return fragment;
        }

        /**
         * The fragment manager hands back a page it already holds, e.g. after a refresh, instead
         * of getItem's; that page becomes this adapter's and gets this load's info.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                teacherInfoFragment = (TeacherInfoFragment) fragment;
                teacherInfoFragment.setTeacherInfo(info);
            } else {
                teacherFansFragment = (TeacherFansFragment) fragment;
                teacherFansFragment.setTeacherInfo(info);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Asking for a title goes through getItem, so this call may create and cache the
            // fragment before the pager does.
            return getItem(position).getTitle();
        }
    }

    public void followTeacher() {
        // Sends a follow request, with second argument 1, for the loaded teacher id. A failure
        // only shows a toast.
        ApiServerManger.getInstance().teacherFollow(teacherId, 1)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.getInstance().toast(R.string.follow_fail);
                    }

                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        ToastUtil.getInstance().toast(R.string.follow_success);
                        if (!isFinishing()) {//只有页面还在显示才修改 UI
                            // Selecting the button and removing its listener stops this button
                            // from sending a second follow request.
                            holder.follow.setSelected(true);
                            holder.follow.setOnClickListener(null);
                        }
                    }
                });
    }

    /**
     * Binds the header views. Field initializers run after the superclass constructor has taken
     * the item view, so each find lookup happens once, when the holder is built.
     */
    public class TeacherInfoHolder extends SimpleViewHolder<TeacherInfo> {
        ImageView teacherBanner = find(R.id.teacher_banner);
        MImageView icon = find(R.id.teacher_icon);
        TextView follow = find(R.id.teacher_follow);
        TextView name = find(R.id.teacher_name);
        TextView descprition = find(R.id.teacher_description);
        TextView fansNum = find(R.id.teacher_fans_num);
        TextView videoNum = find(R.id.teacher_video_num);
        TextView playNum = find(R.id.teacher_play_num);
        TextView popNum = find(R.id.teacher_pop_num);
        private TeacherInfo info;

        public TeacherInfoHolder(View item) {
            super(item);
        }

        @Override
        public void init(TeacherInfo data, int position) {
            // This is a reference check. Passing the same info object again does nothing, while a
            // reload that yields a new object rebinds every view and re-adds the follow listener.
            if (info != data) {
                info = data;
                // The banner drawable is chosen by ApiStatic.isMale on the sex field: male gets
                // the male background, and anything else gets the female one.
                teacherBanner.setImageResource(ApiStatic.isMale(info.getSex()) ? R.drawable.bg_teacher_male : R.drawable.bg_teacher_female);
                // The default icon is set first, then ImageUtil.display loads logo_url into the
                // same view.
                ApiStatic.setTeacherDefaultIcon(icon, info);
                ImageUtil.display(icon, info.getLogo_url());
                name.setText(info.getTeacher_name());
                descprition.setText(info.getSignature());
                fansNum.setText(info.getFans_num());
                videoNum.setText(info.getVideo_num());
                playNum.setText(info.getPlay_num());
                popNum.setText(info.getPop_num());
                // An already-followed teacher gets no follow button at all. Otherwise the button
                // is shown, and a click calls followTeacher.
                follow.setVisibility(info.isIs_followed() ? View.GONE : View.VISIBLE);
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followTeacher();
                    }
                });

            }
        }
    }
}
