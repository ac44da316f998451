/*
 * A selectable icon-and-title view that inflates its own layout and reads selected and unselected
 * icons, title text and two title colors from XML attributes. Each click flips the selected state.
 * The constructor, the click listener and outside callers all change state through setSelected,
 * which swaps the icon and title color before updating the base state. The child views and
 * resource fields must be set before the first setSelected call, because setSelected writes into
 * them.
 */
package com.sydalio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydalio.android.R;

public class GuildSubjectView extends LinearLayout {
    public static final String TAG = "SubjectView";

    ImageView icon;
    TextView title;

    int selectedRes, unselectedRes, titleRes;
    int titleSelectedColor, titleUnSelectedColor;

    public GuildSubjectView(Context context) {
        this(context, null);
    }

    public GuildSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view lets findViewById below reach the inflated children.
        LayoutInflater.from(context).inflate(R.layout.guide_subject, this, true);
        icon = (ImageView) findViewById(R.id.subject_icon);
        title = (TextView) findViewById(R.id.subject_name);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuildSubjectView);
        // Each attribute falls back to an app default when unset.
        selectedRes = a.getResourceId(R.styleable.GuildSubjectView_gsIconSelected, R.mipmap.ic_launcher);
        unselectedRes = a.getResourceId(R.styleable.GuildSubjectView_gsIconUnselected, R.mipmap.ic_launcher);
        titleRes = a.getResourceId(R.styleable.GuildSubjectView_gsTitleText, R.string.app_name);
        titleSelectedColor = a.getColor(R.styleable.GuildSubjectView_gsTitleColorSelected,
                getResources().getColor(R.color.textColorPrimary));
        titleUnSelectedColor = a.getColor(R.styleable.GuildSubjectView_gsTitleColorUnselected,
                getResources().getColor(R.color.textColorSecondary));
        // Starts unselected when the attribute is absent.
        boolean selected = a.getBoolean(R.styleable.GuildSubjectView_gsSelected, false);
        // Recycling comes only after every attribute has been read; the TypedArray must not be
        // touched afterwards.
        a.recycle();


        title.setText(titleRes);

        // Runs after the resource fields are filled, so the initial icon and color come from the
        // attributes or their defaults.
        setSelected(selected);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the state, so an unselected view switches to selectedRes and
                // titleSelectedColor.
                setSelected(!isSelected());
            }
        });

    }


    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            icon.setImageResource(selectedRes);
            title.setTextColor(titleSelectedColor);
        } else {
            icon.setImageResource(unselectedRes);
            title.setTextColor(titleUnSelectedColor);
        }
        // Calling the base class after updating the children keeps isSelected() in step with what
        // is shown. postInvalidate also works when called off the UI thread.
        super.setSelected(selected);
        postInvalidate();
    }
}
