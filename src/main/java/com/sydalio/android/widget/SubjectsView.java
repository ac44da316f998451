/*
 * A horizontally scrolling strip of subject entries. The constructor puts a single horizontal
 * LinearLayout inside the scroll view, because a HorizontalScrollView accepts only one direct
 * child. init rebuilds that layout's children from a list, with one inflated item per entry, and
 * each item opens the subject video screen for its entry when clicked. getIcon chooses each item's
 * icon from the entry's type and id.
 */
package com.sydalio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.api.bean.HomeInfo;

import java.util.List;

public class SubjectsView extends HorizontalScrollView {
    public static final String TAG = "SubjectsView";

    LinearLayout layout;

    public SubjectsView(Context context) {
        this(context, null);
    }

    public SubjectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.LEFT);
        addView(layout);
    }

    public void init(List<HomeInfo.HomeBannerCourseInfo> subjects) {
        // Clearing first makes repeated init calls replace the strip instead of appending to it.
        layout.removeAllViews();
        for (final HomeInfo.HomeBannerCourseInfo bean : subjects) {
            // attachToRoot is false so the item gets its layout params from the inner layout but
            // is added explicitly through addChild.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_subject, layout, false);
            ImageView img = (ImageView) view.findViewById(R.id.subject_icon);
            TextView tv = (TextView) view.findViewById(R.id.subject_name);
            tv.setText(bean.getName());
            img.setImageResource(getIcon(bean));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listener captures its own final bean, so every item opens its own
                    // entry.
                    ActivityBridge.gotoSubjectVideoActivity(getContext(),bean);
                }
            });
            addChild(view);
        }
    }

    public void addChild(View view) {
        // Adds to the inner layout; adding to the scroll view itself would exceed its single-child
        // limit.
        layout.addView(view);
    }

    public int getIcon(HomeInfo.HomeBannerCourseInfo info) {
        // A switch on a String needs a non-null value, so a null item type throws.
        switch (info.getItem_type()) {
            case "1":
                switch (info.getItem_id()) {
                    case "1":
                        return R.drawable.icon_subject_shuxue_selected;
                    case "2":
                        return R.drawable.icon_subject_wuli_selected;
                    case "3":
                        return R.drawable.icon_subject_huaxue_selected;
                    case "4":
                        return R.drawable.icon_subject_zhiyuan_selected;
                    case "5":
                        return R.drawable.icon_subject_jingsai_selected;
                    case "6":
                        return R.drawable.icon_subject_zizhuzhaosheng_selected;
                }
        }
        // Reached for any other type or id, e.g. type "2" or type "1" with id "7", which all get
        // the first icon.
        return R.drawable.icon_subject_shuxue_selected;
    }
}
