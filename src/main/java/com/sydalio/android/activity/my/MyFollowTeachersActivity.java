/*
 * Lists the teachers the user follows in a pull-to-refresh list. Each row shows an avatar, a name,
 * a badge and three counts. The base activity loads pages from the two observable getters and
 * wraps the adapter returned by genAdapter(). Rows are bound by MyFollowTeacherHolder, and tapping
 * the avatar or the row opens that teacher's detail page.
 */
package com.sydalio.android.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.base.SimplePullToRefreshActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.SimpleItemDecoration;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;

import java.util.List;

import rx.Observable;

public class MyFollowTeachersActivity extends SimplePullToRefreshActivity<TeacherInfo> {
    public static final String TAG = "MyFollowTeachersActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBar.setTitle(R.string.my_teacher);
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));
    }

    @Override
    public Observable<ApiResponse<ApiList<TeacherInfo>>> getRefreshDataObseravble() {
        // Refresh starts over at page 1, while load-more uses the page number apiList holds at
        // call time.
        return ApiServerManger.getInstance().userFollowTeacher(1);
    }

    @Override
    public Observable<ApiResponse<ApiList<TeacherInfo>>> getLoadMoreDataObserable() {
        return ApiServerManger.getInstance().userFollowTeacher(apiList.getPage());
    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        return new MRecyclerViewAdapter(recyclerView,new MyFollowTeacherAdapter(context,apiList.getLists()).toRecyclerAdapter());
    }

    @Override
    public void onDataLoadFail() {

    }

    public class MyFollowTeacherAdapter extends SimpleAdapter<TeacherInfo>{
        public MyFollowTeacherAdapter(Context context, List<TeacherInfo> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return MyFollowTeacherHolder.getHolder(viewGroup);
        }
    }

    public static class MyFollowTeacherHolder extends SimpleViewHolder<TeacherInfo>{
        ImageView icon;
        TextView name;
        ImageView rewardView;
        TextView followNum;
        TextView playNum;
        TextView videoNum;
        /**
         * The item last bound. It is used both to skip redundant rebinds and as the source of
         * teacher_id when the row is tapped.
         */
        TeacherInfo info;

        public static MyFollowTeacherHolder getHolder(View parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_follow_teacher, (ViewGroup) parent, false);
            return new MyFollowTeacherHolder(v);
        }

        public MyFollowTeacherHolder(View item) {
            super(item);
            icon= (ImageView) find(R.id.teacher_icon);
            name= (TextView) find(R.id.teacher_name);
            rewardView= (ImageView) find(R.id.teacher_reward);
            followNum= (TextView) find(R.id.teacher_follow_num);
            playNum= (TextView) find(R.id.teacher_play_num);
            videoNum= (TextView) find(R.id.teacher_video_num);
        }

        @Override
        public void init(TeacherInfo data, int position) {
            // Compared by reference: binding the same object again, even after its fields have
            // changed, leaves the views untouched.
            if (data != info){
                info=data;
                ImageUtil.display(icon, data.getLogo_url());
                name.setText(data.getTeacher_name());
                // The badge shows only when ApiStatic.isMingshi accepts the teacher's identity
                // value; otherwise it is GONE and takes no space.
                rewardView.setVisibility(ApiStatic.isMingshi(data.getTeacher_identity())? View.VISIBLE:View.GONE);
                followNum.setText(ApiStatic.getNumString(data.getFans_num()));
                playNum.setText(ApiStatic.getNumString(data.getPlay_num()));
                videoNum.setText(ApiStatic.getNumString(data.getVideo_num()));
                // The avatar and the whole row share one listener instance. Setting it again on
                // each bind is harmless, since the listener reads info at tap time.
                icon.setOnClickListener(onClickListener);
                itemView.setOnClickListener(onClickListener);
            }
        }

        /**
         * Created once per holder. Because it reads the info field when tapped, a recycled holder
         * opens the teacher it currently shows.
         */
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips taps on a holder that has never been bound.
                if (info!=null){
                    //详情页
                    ActivityBridge.gotoTeacherDetail(getContext(),info.getTeacher_id());
                }
            }
        };
    }
}
