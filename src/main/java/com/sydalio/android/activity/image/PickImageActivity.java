package com.sydalio.android.activity.image;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;

/**
 * 选择图片: the grid of the pictures on the device.
 */
public class PickImageActivity extends AppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new PicturesFragment())
                .commit();
    }
}
