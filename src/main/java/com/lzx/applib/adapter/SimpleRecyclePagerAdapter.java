package com.lzx.applib.adapter;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * A circular pager: two extra pages wrap around the items, page 0 showing the last item and the
 * last page the first. When the pager settles on one of them it jumps to the page that shows the
 * same item, so the user can swipe on for ever. Page p shows item p - 1.
 */
public abstract class SimpleRecyclePagerAdapter<T, E extends SimpleViewHolder<T>> extends BPagerAdapter<T, E> {

    protected ViewPager viewPager;
    protected List<T> data;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public SimpleRecyclePagerAdapter(ViewPager viewPager, List<T> data) {
        this.viewPager = viewPager;
        this.data = data;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A jump made while the pager is still would be undone by the pager's own scroll,
                // so it is posted.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    SimpleRecyclePagerAdapter.this.viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            jumpFromEdge();
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpFromEdge();
                }
            }
        });
    }

    private int getRealCount() {
        return data == null ? 0 : data.size();
    }

    private void jumpFromEdge() {
        int count = getRealCount();
        if (viewPager.getAdapter() != this || count == 0) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            viewPager.setCurrentItem(count, false);
        } else if (position == count + 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Moves to the next page every periodMs while this adapter is the pager's and the user is not
     * dragging. It stops once the pager has another adapter.
     */
    public void autoRecycler(final int periodMs) {
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewPager.getAdapter() != SimpleRecyclePagerAdapter.this) {
                    return;
                }
                if (scrollState == ViewPager.SCROLL_STATE_IDLE && getCount() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                viewPager.postDelayed(this, periodMs);
            }
        }, periodMs);
    }

    @Override
    public T getItem(int position) {
        int count = getRealCount();
        return data.get(((position - 1) % count + count) % count);
    }

    /**
     * Two more than the items, or 0 when there are none.
     */
    @Override
    public int getItemCount() {
        int count = getRealCount();
        return count == 0 ? 0 : count + 2;
    }

    @Override
    public void onBindViewHolder(E holder, int position) {
        holder.init(getItem(position), position);
    }
}
