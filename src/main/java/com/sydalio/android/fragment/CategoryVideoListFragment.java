/*
 * Lists the videos in a VideoInfo's catalog in a RecyclerView built in code, one row per entry.
 * The host calls init with the parent video before onCreateView, which reads the catalog's info
 * list. Each CategoryVideoHolder row shows the entry's sort value, name, time and teacher. Tapping
 * the row opens that video's detail screen, and tapping the teacher icon opens the teacher's
 * detail screen.
 */
package com.sydalio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.widget.TriangleView;

import java.util.List;

public class CategoryVideoListFragment extends AppFragment<VideoInfo> {
    public static final String TAG = "CategoryVideoListFragment";
    /**
     * Set by init and read once in onCreateView, so a later init call does not change a list that
     * is already built.
     */
    private VideoInfo info;


    @Override
    public String getTitle() {
        return LSEApplication.context.getString(R.string.video_category);
    }

    RecyclerView recyclerView;

    @Override
    public void init(VideoInfo data) {
        info = data;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A fresh RecyclerView is built on every onCreateView, so no layout file or view lookups
        // are involved.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // info must be non-null here; without catalog data the list stays empty.
        recyclerView.setAdapter(new CategoryVideoAdapter(getContext(),info.getCatelog_data() == null ? null : info.getCatelog_data().getInfo()).toRecyclerAdapter());
        return recyclerView;
    }

    public static class CategoryVideoAdapter extends SimpleAdapter<VideoInfo>{

        public CategoryVideoAdapter(Context context, List<VideoInfo> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return CategoryVideoHolder.getHolder(parent);
        }
    }

    public static class CategoryVideoHolder extends SimpleViewHolder<VideoInfo>{

        public static CategoryVideoHolder getHolder(View parent) {
            // The cast requires a ViewGroup parent, which onCreateViewHolder passes; attachToRoot
            // false leaves attaching to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_catogery_single, (ViewGroup) parent, false);
            return new CategoryVideoHolder(view);
        }


        private static final String TAG = "CategoryVideoHolder";
        TriangleView triangleView;
        TextView positionView;
        TextView videoName;
        TextView videoTime;
        ImageView teacherIcon;
        View mingshiView;
        TextView teacherName;
        /**
         * The VideoInfo bound last; init compares against it by reference, and the row click
         * listener reads it at click time.
         */
        private VideoInfo data;

        {
            // Runs after super(item) returns, so each holder looks these views up once instead of
            // on every bind.
            triangleView = (TriangleView) find(R.id.video_triangle);
            positionView = (TextView) find(R.id.video_position);
            videoName = (TextView) find(R.id.video_name);
            videoTime = (TextView) find(R.id.video_time);
            teacherIcon = (ImageView) find(R.id.video_teacher_icon);
            mingshiView = find(R.id.video_teacher_mingshi);
            teacherName = (TextView) find(R.id.video_teacher_name);
        }

        public CategoryVideoHolder(View item) {
            super(item);
        }

        @Override
        public void init(final VideoInfo info, int position) {
            // If this is the same object as last time, the row already shows it and nothing is
            // redone; a different object rebinds every view and replaces every listener.
            if (data != info) {
                data = info;
                positionView.setText(data.getVideo_sort());
                videoName.setText(data.getVideo_name());
                // The raw video_time is passed through ApiStatic.getTime before display, not shown
                // as it is.
                videoTime.setText(ApiStatic.getTime(data.getVideo_time()));
                final TeacherInfo teacher = data.getOwner();
                // A video with an owner shows the owner's logo, identity marker, name and id;
                // without one, the same fields are read from the VideoInfo itself.
                if (teacher != null) {
                    ImageUtil.display(teacherIcon,teacher.getLogo_url());
                    // INVISIBLE rather than GONE keeps the marker's space, so names line up across
                    // rows.
                    mingshiView.setVisibility(!ApiStatic.isMingshi(teacher.getTeacher_identity()) ? View.INVISIBLE : View.VISIBLE);
                    teacherName.setText(teacher.getTeacher_name());
                    // Captures the final local teacher; the next rebind sets a new listener in
                    // either branch, so an old teacher is not opened.
                    teacherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityBridge.gotoTeacherDetail(context,teacher.getTeacher_id());
                        }
                    });
                } else {
                    ImageUtil.display(teacherIcon,data.getLogo_url());
                    mingshiView.setVisibility(!ApiStatic.isMingshi(data.getTeacher_identity()) ? View.INVISIBLE : View.VISIBLE);
                    teacherName.setText(data.getTeacher_name());
                    teacherIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityBridge.gotoTeacherDetail(context,data.getTeacher_id());
                        }
                    });
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the data field when clicked, and that field holds the video
                        // currently bound.
                        ActivityBridge.gotoVideoDetail(context,data.getVideo_id());
                    }
                });
            }
        }
    }
}
