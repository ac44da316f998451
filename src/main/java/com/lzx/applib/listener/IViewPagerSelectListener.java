/*
 * Receives a single flag telling whether a page is selected.
 */
package com.lzx.applib.listener;

public interface IViewPagerSelectListener {
    void onPageSelected(boolean isSelect);
}
