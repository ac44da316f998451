/*
 * Shows a teacher's profile: a collapsible description with a "view all" toggle, four fixed video
 * slots and a button that opens the teacher's full video list. onCreateView finds the views and
 * then calls init, which reads info, so setTeacherInfo must be called before the view is created.
 * The description's toggle is hidden after layout when the text cannot expand.
 */
package com.sydalio.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.adapter.holder.GridVideoHolder;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.fragment.base.AppFragment;
import com.lzx.applib.widget.ExpandTextView;

/**
 * 老师介绍
 */

public class TeacherInfoFragment extends AppFragment {
    public final static String TAG = "TeacherInfoFragment";

    public TeacherInfoFragment() {
    }

    /**
     * 老师描述
     **/
    ExpandTextView descriptionView;
    /**
     * 查看全文
     **/
    View allInfo, allInfoDivider;
    /**
     * 更多视频button
     **/
    View moreVideo;
    /**
     * 老师视频列表,固定四个位置
     **/
    GridVideoHolder[] gridVideoHolders;


    @Override
    public String getTitle() {
        return LSEApplication.context.getString(R.string.info);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.framgent_teacher_info, container, false);
        descriptionView = (ExpandTextView) view.findViewById(R.id.teacher_description);
        allInfo = view.findViewById(R.id.teacher_info_all);
        allInfoDivider = view.findViewById(R.id.teacher_info_all_divider);
        moreVideo = view.findViewById(R.id.teacher_more_video);

        // The slot count is fixed at four, and the loop in init walks this array, not the
        // teacher's video list.
        gridVideoHolders = new GridVideoHolder[4];
        gridVideoHolders[0] = new GridVideoHolder(view.findViewById(R.id.teacher_video_1));
        gridVideoHolders[1] = new GridVideoHolder(view.findViewById(R.id.teacher_video_2));
        gridVideoHolders[2] = new GridVideoHolder(view.findViewById(R.id.teacher_video_3));
        gridVideoHolders[3] = new GridVideoHolder(view.findViewById(R.id.teacher_video_4));

        // init must run after the views above are found, because it binds listeners and data to
        // them.
        init();
        return view;
    }


    //--------------------数据区-----------------------
    private TeacherInfo info;

    public void setTeacherInfo(TeacherInfo info) {
        this.info = info;
    }


    public void init() {

        descriptionView.setText(info.getTeacher_des());
        // Measured text is only known after layout, so canExpland is checked in a global layout
        // listener. When the description fits, the toggle and its divider are hidden. The listener
        // is not removed, so it runs again on each layout pass.
        descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (descriptionView.canExpland() == false) {
                    allInfo.setVisibility(View.GONE);
                    allInfoDivider.setVisibility(View.GONE);
                }
            }
        });
        allInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during an expand or collapse are ignored; otherwise the selected state
                // flips with each change so the toggle follows the expanded state.
                if( !descriptionView.isExpanding()){
                    descriptionView.change();
                    allInfo.setSelected(!allInfo.isSelected());
                }
            }
        });
        moreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the teacher's full video list for the same TeacherInfo.
                ActivityBridge.gotoTeacherVideosActivity(getContext(),info);
            }
        });
        // Slots past the number of videos receive null. For example, with 2 videos slots 0 and 1
        // get videos 0 and 1, and slots 2 and 3 get init(null, i).
        for (int i = 0; i < gridVideoHolders.length; i++) {
            if( i < info.getVideo_lists().size()){
                gridVideoHolders[i].init(info.getVideo_lists().get(i),i);
            }else{
                gridVideoHolders[i].init(null,i);
            }
        }

        // With no videos at all, the "more videos" button is hidden; the four slots are still
        // bound with null.
        if( info.getVideo_lists().size() == 0){
            moreVideo.setVisibility(View.GONE);
        }


    }
}
