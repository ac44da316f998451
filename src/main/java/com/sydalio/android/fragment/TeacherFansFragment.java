/*
 * Lists the fans of one teacher page by page, using the teacher id from the TeacherInfo passed to
 * setTeacherInfo. setTeacherInfo must be called before any refresh or load-more, because both
 * requests read info.getTeacher_id(). Rows are built by FansHolder, which inflates
 * item_teacher_fans and shows each fan's avatar and user name.
 */
package com.sydalio.android.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.fragment.base.PullToRefreshFragment;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;

import java.util.List;

import rx.Observable;

/**
 * 老师详情-粉丝列表
 */

public class TeacherFansFragment extends PullToRefreshFragment<UserInfo> {
    public final static String TAG = "TeacherFansFragment";

    public TeacherFansFragment() {
    }

    @Override
    public String getTitle() {
        return LSEApplication.context.getString(R.string.fans);

    }

    @Override
    protected MRecyclerViewAdapter genAdapter() {
        // The adapter is built over apiList's item list, and its empty view shows the no-fans
        // message when that list is empty.
        MRecyclerViewAdapter mAdapter = new MRecyclerViewAdapter(recyclerView, new FansAdapter(getContext(), apiList.getLists()).toRecyclerAdapter());
        TextView textView = (TextView) mAdapter.emptyView.findViewById(R.id.empty_text);
        textView.setText(R.string.no_fans);

        return mAdapter;
    }

    @Override
    public Observable<ApiResponse<ApiList<UserInfo>>> getRefreshDataObseravble() {
        // Page 1 for a refresh; info must be set or this throws a NullPointerException.
        return ApiServerManger.getInstance().teacherFans(info.getTeacher_id(), 1);
    }

    @Override
    public Observable<ApiResponse<ApiList<UserInfo>>> getLoadMoreDataObserable() {
        // Continues from the page number apiList currently holds for the same teacher.
        return ApiServerManger.getInstance().teacherFans(info.getTeacher_id(), apiList.getPage());

    }

    //-------------------------数据配置--------------------------------
    private TeacherInfo info;

    /**
     * Stores the teacher whose fans are loaded; the setter only keeps the reference and starts no
     * request.
     */
    public void setTeacherInfo(TeacherInfo info) {
        this.info = info;
    }


    public class FansAdapter extends SimpleAdapter<UserInfo> {

        public FansAdapter(Context context, List<UserInfo> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return FansHolder.getHolder(parent);
        }
    }


    public static class FansHolder extends SimpleViewHolder<UserInfo> {

        /**
         * The passed view is the RecyclerView parent and is cast to ViewGroup for layout params;
         * attachToRoot is false so the RecyclerView attaches the row itself.
         */
        public static FansHolder getHolder(View item) {
            View view = LayoutInflater.from(item.getContext()).inflate(R.layout.item_teacher_fans, (ViewGroup) item, false);
            return new FansHolder(view);
        }

        ImageView icon;
        TextView name;

        private UserInfo data;

        public FansHolder(View item) {
            super(item);
            // Both child views are looked up once here and reused on every bind.
            icon = (ImageView) find(R.id.fans_icon);
            name = (TextView) find(R.id.fans_name);
        }

        @Override
        public void init(UserInfo data, int position) {
            if (this.data != data) {
                // Loads the fan's avatar through ImageUtil and sets the display name from the same
                // UserInfo.
                ImageUtil.display(icon, data.getLogo_url());
                name.setText(data.getUser_name());
            }
        }

    }

}
