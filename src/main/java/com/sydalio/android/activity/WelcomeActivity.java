/*
 * Shows a splash screen holding one welcome image in a pager with a dot indicator, then after a
 * delay opens the home or login screen, depending on whether a user is logged in, and closes
 * itself. The delay is a subscription registered with the base activity, which unsubscribes it
 * when the screen is destroyed.
 */
package com.sydalio.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.widget.MImageView;
import com.lzx.applib.adapter.SimplePagerAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.viewpager.DotPagerIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class WelcomeActivity extends AppActivity {

    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    @BindView(R.id.pager_indicator)
    DotPagerIndicator pageIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // After 1.5 s, open the home screen if a user is logged in, otherwise the login screen.
        // The isFinishing check stops this from navigating if the screen was already closed during
        // the wait, and the timer ends with the screen, e.g. when it is recreated.
        addSubscription(Observable.timer(1500,TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (!isFinishing()){
                    if(isLogin()){
                        ActivityBridge.gotoHomeActivity(context);
                    }else {
                        ActivityBridge.gotoLoginActivity(context);
                    }
                    finishNotAnim();
                }
            }
        }));

        // The pager gets exactly one entry, so the indicator has a single page.
        List<String> data = new ArrayList<>();
        // The entry is the URI string of the welcome drawable, but SimpleHolder.init draws that
        // drawable by resource id, so the string is only stored.
        data.add(MImageView.getResUri(R.drawable.welcome).toString());
        viewPager.setAdapter(new SimpleAdapter(context,data));
        // The indicator is bound after the adapter is set, so it reads the pager that already
        // holds its page.
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Each page is a plain ImageView made in code with the adapter's context, so no layout
     * resource is inflated.
     */
    public class SimpleAdapter extends SimplePagerAdapter<String,SimpleHolder> {
        public SimpleAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleHolder(new ImageView(context));
        }
    }

    public class SimpleHolder extends SimpleViewHolder<String> {

        public String data;

        public SimpleHolder(View item) {
            super(item);
            ((ImageView) itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        /**
         * The index is not used, and every page shows the same welcome drawable whatever string it
         * receives.
         */
        @Override
        public void init(String data, int index) {
            this.data = data;
            ((ImageView) itemView).setImageResource(R.drawable.welcome);
        }
    }
}
