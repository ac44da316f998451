/*
 * Binds a teacher card with a background picked by sex, an avatar, name, signature, four counters,
 * and previews of up to two of the teacher's videos through nested GridVideoHolder instances.
 * getHolder inflates the card, and the initializer finds the views and wraps the two preview
 * slots. init refills everything only when a different TeacherInfo object is bound, and a null
 * teacher hides the whole card. Taps on the card, avatar or background open the teacher's detail
 * screen, and the more link opens the teacher's video list.
 */
package com.sydalio.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.MImageView;
import com.lzx.applib.adapter.SimpleViewHolder;

public class TeacherHolder extends SimpleViewHolder<TeacherInfo> {

    public static final String TAG = "TeacherHolder";

    ImageView teacherBg;
    MImageView teacherIcon;
    TextView teacherName, teacherDescription;
    TextView videoNum, playNum, fansNum, popNum;
    View videoLayout;
    GridVideoHolder gridVideoHolder1, gridVideoHolder2;
    View moreVideo;

    TeacherInfo teacherInfo;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click handler reads teacherInfo when tapped, so it follows the latest bind.
            ActivityBridge.gotoTeacherDetail(context,teacherInfo.getTeacher_id());
        }
    };

    public static TeacherHolder getHolder(View parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, (ViewGroup) parent, false);
        return new TeacherHolder(view);
    }

    public TeacherHolder(View item) {
        super(item);
    }

    @Override
    public void init(TeacherInfo data, int position) {
        // This is an identity check, so a teacher object whose fields change in place is not
        // redrawn until a different object is bound.
        if (data != teacherInfo) {
            teacherInfo = data;
            // teacherInfo is set before the null test, so binding null again returns at the
            // identity check and the card stays hidden; binding any non-null teacher later makes
            // it visible again.
            if(teacherInfo == null){
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);

            teacherBg.setImageResource(ApiStatic.isMale(teacherInfo.getSex())
                    ? R.drawable.bg_teacher_male : R.drawable.bg_teacher_female);
            ApiStatic.setTeacherDefaultIcon(teacherIcon,teacherInfo);
            ImageUtil.display(teacherIcon, teacherInfo.getLogo_url());
            teacherName.setText(data.getTeacher_name());
            teacherDescription.setText(data.getSignature());
            videoNum.setText(data.getVideo_num());
            playNum.setText(data.getPlay_num());
            fansNum.setText(data.getFans_num());
            popNum.setText(data.getPop_num());

            // A null list clears both previews, as an empty one does.
            if (data.getVideo_lists() != null) {
                // Each preview slot gets its own size check. For example, a list with one video
                // fills slot one and passes null to slot two, and a list of three shows only the
                // first two.
                if (data.getVideo_lists().size() > 0) {
                    gridVideoHolder1.init(data.getVideo_lists().get(0), 0);
                } else {
                    gridVideoHolder1.init(null, 0);
                }

                if (data.getVideo_lists().size() > 1) {
                    gridVideoHolder2.init(data.getVideo_lists().get(1), 1);
                } else {
                    gridVideoHolder2.init(null, 1);
                }
            } else {
                gridVideoHolder1.init(null, 0);
                gridVideoHolder2.init(null, 1);
            }

            // A new listener is created on each rebind, and it reads teacherInfo at click time
            // rather than capturing data.
            moreVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityBridge.gotoTeacherVideosActivity(getContext(),teacherInfo);
                }
            });

            itemView.setOnClickListener(clickListener);
            teacherIcon.setOnClickListener(clickListener);
            teacherBg.setOnClickListener(clickListener);
        }
    }

    {
        teacherBg = find(R.id.teacher_bg);
        teacherIcon = find(R.id.teacher_icon);
        teacherName = find(R.id.teacher_name);
        teacherDescription = find(R.id.teacher_description);
        videoNum = find(R.id.teacher_video_num);
        playNum = find(R.id.teacher_play_num);
        fansNum = find(R.id.teacher_fans_num);
        popNum = find(R.id.teacher_pop_num);
        videoLayout = find(R.id.teacher_video_layout);
        // Each preview slot is a separate GridVideoHolder over a sub-view of this card, and it
        // handles its own binding, including the null case used above.
        gridVideoHolder1 = new GridVideoHolder(find(R.id.teacher_video1));
        gridVideoHolder2 = new GridVideoHolder(find(R.id.teacher_video2));
        moreVideo = find(R.id.teacher_video_more);
    }
}
