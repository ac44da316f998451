/*
 * Swaps the image resource when the selection state changes, using the selectedRes and
 * unselectedRes attributes read in the constructor.
 */
package com.lzx.applib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lzx.applib.R;

public class SelectableImageView extends ImageView {

    int selectedRes;
    int unselectedRes;

    public SelectableImageView(Context context) {
        this(context, null);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectableImageView);
        selectedRes = typedArray.getResourceId(R.styleable.SelectableImageView_selectedRes, 0);
        // Without unselectedRes, the unselected state reuses selectedRes, so one image serves both
        // states.
        unselectedRes = typedArray.getResourceId(R.styleable.SelectableImageView_unselectedRes, selectedRes);
        boolean selected = typedArray.getBoolean(R.styleable.SelectableImageView_selected, false);
        typedArray.recycle();

        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // A resource id of 0 means the attribute was not set, and the current image is then
            // left as it is.
            if (selectedRes != 0) {
                setImageResource(selectedRes);
            }
        } else {
            if (unselectedRes != 0) {
                setImageResource(unselectedRes);
            }
        }
    }
}
