/*
 * Shows one VideoInfo's name, description, tags, play_num and zan_num values, and a horizontal row
 * of teacher cards. The host must call init with the video before the view is created, because
 * onCreateView binds the views with ButterKnife and initView then reads the stored info at once.
 * SimpleTeacherAdapter creates SimpleTeacherHolder rows, and tapping a card or its icon opens the
 * detail screen of the teacher that card currently shows.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.util.ImageUtil;
import com.sydalio.android.widget.MImageView;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.widget.TextTagView;

import java.util.List;

public class CategoryVideoDetailFragment extends AppFragment<VideoInfo> {
    public static final String TAG = "CategoryVideoDetailFragment";
    /**
     * Set only by init and null until then, so initView would throw a NullPointerException if it
     * ran first.
     */
    VideoInfo info;
    

    @Override
    public String getTitle() {
        // Reads the string through the static application context, not through the fragment's own
        // context.
        return LSEApplication.context.getString(R.string.detail);
    }

    @BindView(R.id.video_play_num) TextView playNum;
    @BindView(R.id.video_zan_num) TextView zanNum;
    @BindView(R.id.category_name) TextView categoryName;
    @BindView(R.id.category_desc) TextView categoryDesc;
    @BindView(R.id.category_tag) TextTagView categoryTag;
    @BindView(R.id.category_teachers) RecyclerView categoryTeacher;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_category_detail,container,false);
        // Binding must come before initView, which writes into the bound fields; before bind they
        // are all null.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    public void initView(){
        categoryName.setText(info.getVideo_name());
        categoryDesc.setText(info.getVideo_des());
        categoryTag.setTags(info.getTag());
        // When catalog data or its base part is missing, the two count views keep whatever text
        // the layout gives them.
        if (info.getCatelog_data() != null && info.getCatelog_data().getBase() != null) {
            playNum.setText(info.getCatelog_data().getBase().getPlay_num());
            zanNum.setText(info.getCatelog_data().getBase().getZan_num());
        }
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the teacher cards side by side in one scrolling row.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryTeacher.setLayoutManager(llm);
        // Without catalog data the row stays empty.
        categoryTeacher.setAdapter(new SimpleTeacherAdapter(getContext(),info.getCatelog_data() == null ? null : info.getCatelog_data().getOwner()).toRecyclerAdapter());
    }

    @Override
    public void init(VideoInfo data) {
        // Only stores the data; nothing is drawn until onCreateView runs.
        info = data;
    }

    public static class SimpleTeacherAdapter extends SimpleAdapter<TeacherInfo>{

        public SimpleTeacherAdapter(Context context, List<TeacherInfo> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return SimpleTeacherHolder.getHolder(parent);
        }
    }

    public static class SimpleTeacherHolder extends SimpleViewHolder<TeacherInfo>{

        public static SimpleTeacherHolder getHolder(View parent) {
            // Inflates with attachToRoot false so the RecyclerView attaches the row itself; the
            // cast needs a ViewGroup parent, which onCreateViewHolder passes.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_teacher_info, (ViewGroup) parent, false);
            return new SimpleTeacherHolder(view);
        }

        public SimpleTeacherHolder(View item) {
            super(item);
        }

        TeacherInfo info;
        MImageView icon;
        View mingshi;
        TextView name;
        View.OnClickListener clickListener;

        {
            // One listener serves both the row and the icon; it reads the info field at click
            // time, so it opens the teacher the holder currently shows.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityBridge.gotoTeacherDetail(context,info.getTeacher_id());
                }
            };
            // Instance initializers run right after super(item) returns, so these lookups happen
            // once per holder, after the superclass has received its item view.
            icon = (MImageView) find(R.id.video_teacher_icon);
            mingshi = find(R.id.video_teacher_mingshi);
            name = (TextView) find(R.id.video_teacher_name);
        }

        @Override
        public void init(TeacherInfo data, int position) {
            // Reference comparison: binding the same object again skips all work, while a
            // different object with equal contents is bound anew.
            if (info != data) {
                info = data;
                ImageUtil.display(icon,info.getLogo_url());
                mingshi.setVisibility(ApiStatic.isMingshi(info.getTeacher_identity()) ? View.VISIBLE : View.INVISIBLE);
                name.setText(data.getTeacher_name());
                itemView.setOnClickListener(clickListener);
                icon.setOnClickListener(clickListener);
            }
        }
    }
}
