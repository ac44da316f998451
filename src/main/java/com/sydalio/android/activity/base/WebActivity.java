/*
 * Base for screens whose empty and error views retry when tapped: either one switches to the
 * loading view and calls the subclass's refresh. The listeners are attached once, on the first
 * lookup, behind the same null check on emptyView that the parent uses.
 */
package com.sydalio.android.activity.base;

import android.view.View;

public abstract class WebActivity extends AppActivity {

    public abstract void refresh();

    @Override
    public void findGlobalView() {
        if (emptyView == null) {
            super.findGlobalView();

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    refresh();
                }
            });

            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingView();
                    refresh();
                }
            });
        }

    }
}
