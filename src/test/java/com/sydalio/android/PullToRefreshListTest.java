/*
 * Exercises the LRecyclerView and MRecyclerViewAdapter pair through a small list activity that
 * counts refresh and load-more callbacks and appends rows on demand. onCreate wraps a plain row
 * adapter in the MRecyclerViewAdapter, shows the loading view and starts a refresh; addPage then
 * appends rows as a response would, ends the refresh and shows content. Tests move the list with
 * synthetic drags built from a down, twenty moves with looper runs between, a still move and an
 * up, then read the two counters and the wrapper's item count.
 */
package com.sydalio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.MRecyclerViewAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list screen in the app's form: an LRecyclerView with an MRecyclerViewAdapter around rows. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListTest {

    /**
     * Counters and views are package-private so the tests read them directly; refreshes and loads
     * only go up.
     */
    public static class ListActivity extends Activity implements OnRefreshListener, OnLoadMoreListener {
        final List<String> rows = new ArrayList<>();
        final RowAdapter rowAdapter = new RowAdapter();
        LRecyclerView recyclerView;
        MRecyclerViewAdapter adapter;
        int refreshes;
        int loads;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            recyclerView = new LRecyclerView(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setOnRefreshListener(this);
            recyclerView.setOnLoadMoreListener(this);
            // The row adapter is wrapped and the wrapper is what the list shows; its item count is
            // two above the row count, as the tests assert.
            adapter = new MRecyclerViewAdapter(recyclerView, rowAdapter);
            recyclerView.setAdapter(adapter);
            adapter.showLoading();
            // Starting the refresh here is what gives the first onRefresh: the count is already 1
            // right after setup.
            recyclerView.setRefreshing(true);
            setContentView(recyclerView);
        }

        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }

        /** A page arrives: its rows go after the others, as a response's do. */
        void addPage(int count) {
            // start is the size before this page, so rows are numbered on from the last one, e.g.
            // a page of 10 then one of 20 give rows 0-9 and 10-29.
            int start = rows.size();
            for (int i = 0; i < count; i++) {
                rows.add("row " + (start + i));
            }
            // Ends the refresh shown since onCreate or a pull before the new rows are announced.
            recyclerView.refreshComplete();
            adapter.showContent();
            // Positions are counted in rows, without the wrapper's extra items.
            rowAdapter.notifyItemRangeInserted(start, count);
        }

        class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Each row is 100 pixels tall, so 30 rows are 3000 pixels, which the drag to -3000
                // in the test scrolls past.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        }
    }

    private static void idle() {
        // idleFor moves the looper clock on by 100 ms and runs what falls due, so short delayed
        // tasks also run between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger drag from one height to another, held still before it lifts. */
    private static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            // Linear steps with integer division, e.g. from 50 to 400 step 1 is 50 + 350 * 1 / 20
            // = 67 and step 20 lands exactly on 400.
            int y = fromY + (toY - fromY) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            idle();
        }
        // A move at the end point 2000 ms after the down, well after the last move at 200 ms, so
        // the lift carries no speed and the list does not fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    @Test
    public void pullRefreshesAndTheEndOfTheListLoadsMore() {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        // setupActivity runs onCreate, where setRefreshing(true) has already counted one refresh.
        assertEquals(1, activity.refreshes);
        activity.addPage(10);
        idle();

        // Pulling down 350 pixels at the top starts a second refresh.
        drag(activity.recyclerView, 50, 400);
        assertEquals(2, activity.refreshes);

        activity.addPage(20);
        idle();
        // Dragging 3400 pixels up over 30 rows of 100 pixels reaches the end and asks for one more
        // page.
        drag(activity.recyclerView, 400, -3000);
        assertEquals(1, activity.loads);
        // No second load while the page is on its way.
        drag(activity.recyclerView, 400, 300);
        assertEquals(1, activity.loads);

        activity.addPage(10);
        idle();
        // 10 + 20 + 10 rows plus the wrapper's two items.
        assertEquals(40 + 2, activity.adapter.getItemCount());
    }

    @Test
    public void aTapOnTheErrorViewRefreshesUnlessTurnedOff() {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        // The first refresh is ended so the error view can take its place.
        activity.recyclerView.refreshComplete();
        activity.adapter.showError();
        idle();
        ((ViewGroup) activity.recyclerView.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(2, activity.refreshes);

        activity.recyclerView.refreshComplete();
        // Clearing the listener turns the tap off, so the same tap leaves the count at 2.
        activity.adapter.setOnEmptyClickListener(null);
        activity.adapter.showContent();
        idle();
        ((ViewGroup) activity.recyclerView.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(2, activity.refreshes);
    }
}
