/*
 * Exercises two list widgets on their own inside a bare Activity, with no server or module data. A
 * SmartRecyclerViewLayout with a header and 30 rows is pulled with synthetic touches and scrolled.
 * Its load listener records each call's isRefresh flag, which shows a pull gives one refresh and
 * load-more fires at the end only once enabled. A SimplePagerView with three tabs checks that
 * tapping a tab turns the pager and moves the selection. frame() drives the main looper between
 * steps so layout and posted work happen before each assertion.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsFrameworkTest {

    private static void frame() {
        // Runs 20 ms of main looper time, enough for the pending layout and posted callbacks
        // before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void touch(View view, int action, float y) {
        // Builds a single-pointer event at x 10 with both times 0; only the action and the y value
        // change between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void aRecyclerListBindsItemsBelowItsHeaderRefreshesOnAPullAndLoadsMoreAtTheEndWhenEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the isRefresh flag of every load call in order, so one list can show both how
        // many loads happened and their kind.
        final List<Boolean> loads = new ArrayList<>();
        SmartRecyclerViewLayout layout = new SmartRecyclerViewLayout(activity);
        layout.setSmartRecycleDataLoadListener(new SmartRecyclerDataLoadListener() {
            @Override
            public void onLoadMore(SmartRecyclerListener listener, boolean isRefresh) {
                loads.add(isRefresh);
            }
        });
        BaseSimpleSmartRecyclerAdapter<String, RVBaseViewHolder> adapter = new BaseSimpleSmartRecyclerAdapter<String, RVBaseViewHolder>(activity) {
            @Override
            public RVBaseViewHolder getViewHolder(View view) {
                return new RVBaseViewHolder(view);
            }

            @Override
            public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
                TextView row = new TextView(parent.getContext());
                // Every row is 100 px tall, so the 30 rows plus the header run past the screen and
                // scrolling really reaches a new end.
                row.setHeight(100);
                return new RVBaseViewHolder(row);
            }

            @Override
            public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
                ((TextView) holder.itemView).setText(items.get(position));
            }
        };
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        adapter.appendData(rows);
        // The data is appended before the adapter is set, and the header is set afterwards; the
        // first bound child is still the header, with row 0 after it.
        layout.setAdapter(adapter);
        TextView header = new TextView(activity);
        header.setText("header");
        layout.setHeaderView(header);
        activity.setContentView(layout);
        frame();
        RecyclerView list = layout.getRecyclerView();
        assertEquals(header, list.getChildAt(0));
        assertEquals("row 0", ((TextView) list.getChildAt(1)).getText().toString());

        // A drag from y 10 down to 400 pulls the list past its top; releasing it must start
        // exactly one load, flagged as a refresh.
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        touch(layout, MotionEvent.ACTION_MOVE, 200);
        touch(layout, MotionEvent.ACTION_MOVE, 400);
        touch(layout, MotionEvent.ACTION_UP, 400);
        assertEquals(Arrays.asList(true), loads);
        // showData(true) is called here as a loader would call it once the refreshed data has
        // arrived.
        layout.showData(true);

        // Scrolling to the last row while pull-load is still off must not load anything.
        list.scrollToPosition(30);
        frame();
        assertEquals(Arrays.asList(true), loads);
        // After load-more is enabled, the list goes back to the top and down to the end again, so
        // the end is reached anew. That adds one load with isRefresh false.
        layout.setPullLoadEnable(true);
        list.scrollToPosition(0);
        frame();
        list.scrollToPosition(30);
        frame();
        assertEquals(Arrays.asList(true, false), loads);
    }

    @Test
    public void aTappedTabTurnsThePagerAndIsSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> selected = new ArrayList<>();
        // The subclass records each page the pager reports as selected, after its own handling has
        // run.
        SimplePagerView pager = new SimplePagerView(activity, 0, null, null) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selected.add(position);
            }
        };
        List<View> pages = new ArrayList<>();
        ArrayList<TabData> tags = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new TextView(activity));
            // Each tab is built from a label and its index.
            tags.add(new TabData("tab " + i, i));
        }
        pager.setViews(pages);
        pager.getCompColumnBarBase().setColumnAverage(true);
        // The tag list is set on the bar before showColunmBar builds the tab views; columns of
        // equal width are turned on first.
        pager.getCompColumnBarBase().setTagsList(tags).showColunmBar();
        activity.setContentView(pager);
        frame();

        View third = StartApp.find(pager, TextView.class, "tab 2");
        // Tapping the third tab must select page 2 once, move the bar's position to 2, mark that
        // tab selected and clear the first.
        third.performClick();
        frame();
        assertEquals(Arrays.asList(2), selected);
        assertEquals(2, pager.getCompColumnBarBase().getPosition());
        assertTrue(third.isSelected());
        assertFalse(StartApp.find(pager, TextView.class, "tab 0").isSelected());
    }
}
