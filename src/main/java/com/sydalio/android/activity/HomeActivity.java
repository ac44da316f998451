/*
 * Hosts the app's four bottom tabs (home, teachers, video/discover and my) on top of
 * BaseTabActivity. initViewHolder builds one SimpeTabViewHolder per tab bar from a resource array,
 * and getFragmentClass lists the fragments in the same index order. setTabSelected blocks the "my"
 * tab for logged-out users and opens the login screen instead. Each onResume fetches the notice
 * count and stores any changed reply number on the logged-in user. update toggles the reply badge.
 * Back must be pressed twice within 1.5 seconds to leave.
 */
package com.sydalio.android.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.base.BaseTabActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.DiscoverFragment;
import com.sydalio.android.fragment.HomeFragment;
import com.sydalio.android.fragment.MyFragment;
import com.sydalio.android.fragment.TeachersFragment;
import com.lzx.applib.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseTabActivity {

    /**
     * True only during the 1500 ms window after the first back press.
     */
    private boolean exit = false;

    /**
     * Layout of each tab array, read by index in the SimpeTabViewHolder constructor: normal icon,
     * pressed icon, label string, unselected text colour, selected text colour.
     */
    int[] homeRes = new int[]{R.drawable.tab_icon_home_normal, R.drawable.tab_icon_home_press, R.string.tab_home,R.color.gray_9, R.color.tab_text_selected};

    int[] teacherRes = new int[]{R.drawable.tab_icon_teacher_normal, R.drawable.tab_icon_teacher_press,R.string.tab_teacher, R.color.gray_9, R.color.tab_text_selected};

    int[] videoRes = new int[]{R.drawable.tab_icon_video_normal, R.drawable.tab_icon_video_press, R.string.tab_video,R.color.gray_9, R.color.tab_text_selected};

    int[] myRes = new int[]{R.drawable.tab_icon_my_normal, R.drawable.tab_icon_my_press, R.string.tab_my,R.color.gray_9, R.color.tab_text_selected};
    @Override
    protected void initViewHolder() {
        setContentView(R.layout.activity_home);
        // Holder indices must line up with getFragmentClass, because a position picks both the tab
        // bar and its fragment.
        holders = new TabViewHolder[4];
        holders[0] = new SimpeTabViewHolder(findViewById(R.id.bottom_bar_home), homeRes);
        holders[1] = new SimpeTabViewHolder(findViewById(R.id.bottom_bar_teacher), teacherRes);
        holders[2] = new SimpeTabViewHolder(findViewById(R.id.bottom_bar_video), videoRes);
        holders[3] = new SimpeTabViewHolder(findViewById(R.id.bottom_bar_my), myRes);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.id.container;
    }

    @Override
    public Class[] getFragmentClass() {
        // The order must match the holders array: position 3 is MyFragment, which setTabSelected
        // guards.
        return new Class[]{HomeFragment.class, TeachersFragment.class, DiscoverFragment.class, MyFragment.class};
    }

    @Override
    protected void setTabSelected(int position) {
        // A logged-out tap on tab 3 opens login and returns early, so the current tab stays
        // selected.
        if (position == 3 && !isLogin()) {
            ActivityBridge.gotoLoginActivity(context);
            return;
        }
        super.setTabSelected(position);
    }

    /**
     * Extends RecyclerView.ViewHolder only to reuse its itemView field, which getView and the
     * colour lookups use.
     */
    public static class SimpeTabViewHolder extends RecyclerView.ViewHolder implements BaseTabActivity.TabViewHolder {
        int iconUnSelected;
        int iconSelected;
        int textUnselected;
        int textSelected;
        int textStr;
        ImageView imgView;
        TextView textView;
        public SimpeTabViewHolder(View item, int[] res) {
            super(item);
            iconUnSelected = res[0];
            iconSelected = res[1];
            textStr = res[2];
            textUnselected = res[3];
            textSelected = res[4];
            imgView = (ImageView) item.findViewById(R.id.icon);
            textView = (TextView) item.findViewById(R.id.title);
            textView.setText(textStr);
            // Each tab starts in the unselected look, and the base class can then mark one as
            // selected.
            onUnSelected();
        }

        @Override
        public void onSelected() {
            imgView.setImageResource(iconSelected);
            textView.setTextColor(itemView.getResources().getColor(textSelected));
        }

        @Override
        public void onUnSelected() {
            imgView.setImageResource(iconUnSelected);
            textView.setTextColor(itemView.getResources().getColor(textUnselected));
        }

        @Override
        public View getView() {
            return itemView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiServerManger.getInstance()
                .getNotice()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        // Reads reply_num from the response data as an int.
                        int replyNum = (int) apiResponse.getFromData("reply_num",int.class);
                        Log.d("BaseSubscriber", "onSuccess() called with: apiResponse = [" + apiResponse + "]");
                        // Writes and calls UserManager.update only when the server count differs
                        // from the stored one.
                        if (replyNum != UserManager.getLoginUser().getReply_num()) {
                            UserManager.getLoginUser().setReply_num(replyNum);
                            UserManager.update(UserManager.getLoginUser());
                        }
                    }
                });
    }

    @Override
    public void update(LoginUserInfo info) {
        super.update(info);
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when
        // the count drops to 0.
        findViewById(R.id.reply_num_view).setVisibility(info.getReply_num() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The first press only warns and arms the flag; a second press while the flag is still set
        // exits normally.
        if (exit) {
            super.onBackPressed();
        } else {
            ToastUtil.getInstance().toast(R.string.double_click_exit);
            exit = true;
            // Observable.timer runs on RxJava's computation scheduler by default, so the flag is
            // reset off the main thread after 1500 ms.
            Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    exit = false;
                }
            });
        }
    }
}
