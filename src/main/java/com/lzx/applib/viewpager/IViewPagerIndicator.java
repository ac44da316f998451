/*
 * Lets an indicator view be attached to a ViewPager through one method.
 */
package com.lzx.applib.viewpager;

import android.support.v4.view.ViewPager;

public interface IViewPagerIndicator {
    void setViewPager(ViewPager viewPager);
}
