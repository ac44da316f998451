/*
 * Builds the discover screen from a layout with two entries: one opens the live video list and the
 * other the record list. The second entry is made visible in onResume when the logged-in user's
 * info reports is_recording. This code never hides it again, so its starting visibility comes from
 * the layout.
 */
package com.sydalio.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydalio.android.R;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.fragment.base.AppFragment;
import com.lzx.applib.widget.TopBar;

public class DiscoverFragment extends AppFragment {
    private static final String TAG = "DiscoverFragment";
    View live;
    View toLive;
    TopBar topBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container,false);
        topBar = (TopBar) view.findViewById(R.id.topbar);
        topBar.setLeftOnClickListener(null);
        live = view.findViewById(R.id.video_live);
        live.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityBridge.gotoLiveVideoListActivity(getContext());
            }
        });

        toLive = view.findViewById(R.id.video_to_live);
        toLive.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityBridge.gotoRecordListActivity(getContext());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a change in recording status shows once the user comes back;
        // the chain needs getLoginUser and getUserInfo to return non-null values.
        if (UserManager.getLoginUser().getUserInfo().isIs_recording()) {
            toLive.setVisibility(View.VISIBLE);
        }
    }
}
