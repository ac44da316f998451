/*
 * Shows the app's version, from AppUtil.getAppVersion, in the about screen's layout.
 */
package com.sydalio.android.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.util.AppUtil;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends AppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or about_version would not be found.
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.about_version)).setText(AppUtil.getAppVersion(this));
    }
}
