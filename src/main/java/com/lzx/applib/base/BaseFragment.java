/*
 * Base fragment with no-op defaults: onBackPressed returns false and onPageSelected does nothing
 * until a subclass overrides them.
 */
package com.lzx.applib.base;

import com.lzx.applib.listener.IViewPagerSelectListener;

public class BaseFragment extends UmengFragment implements IViewPagerSelectListener {
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPageSelected(boolean isCurrent) {

    }
}
