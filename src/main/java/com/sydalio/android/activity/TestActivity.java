/*
 * On creation, shows an empty FrameLayout as the whole screen.
 */
package com.sydalio.android.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;

public class TestActivity extends AppActivity {
    private static final String TAG = "TestActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment();
    }

    public void showFragment() {
        FrameLayout layout = new FrameLayout(this);
        // Giving the container the R.id.topbar id lets findViewById with that id return it.
        layout.setId(R.id.topbar);
        setContentView(layout);

    }
}
