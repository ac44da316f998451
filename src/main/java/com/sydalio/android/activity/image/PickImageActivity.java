/*
 * Lets the user choose a device picture and returns its file as the activity result.
 * PicturesFragment shows the grid; the top bar's right button reads the fragment's
 * selectedPosition and data, sets RESULT_OK with a file Uri when something is selected, and always
 * closes the screen.
 */
package com.sydalio.android.activity.image;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.lzx.applib.widget.TopBar;

import java.io.File;

/**
 * 选择图片: the grid of the pictures on the device. OK returns the selected picture's file as the
 * result's data.
 */
public class PickImageActivity extends AppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        // Final so the click listener below can read the fragment's selection.
        final PicturesFragment pictures = new PicturesFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, pictures)
                .commit();
        ((TopBar) findViewById(R.id.topbar)).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative selectedPosition means no picture is chosen; the screen then closes
                // without setting a result.
                if (pictures.selectedPosition >= 0) {
                    String path = pictures.data.get(pictures.selectedPosition);
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
                }
                finish();
            }
        });
    }
}
