/*
 * Robolectric tests for the win-record screen, which is opened from the launcher entry labelled
 * "中奖记录" and fed by a stub backend. setUp copies the backend's "my_win_record" array and tearDown
 * puts the copy back, because some tests replace or edit that data. Each test opens a fresh screen
 * through open(), and row() scrolls the list so the wanted record has a laid-out child view. The
 * tests cover row content, paging, the empty and unreachable-server states, pull-to-refresh,
 * tapping a row and reusing a row view.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenbefen.android.factory.bean.ShakeRadiovisorBean;
import com.zenbefen.android.factory.shakebase.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeRadiovisorWinRecordActivityTest {

    private JSONArray records;

    @Before
    public void setUp() throws Exception {
        // Parsing the array's JSON text gives a separate copy, so later edits to the live array,
        // such as the title change in the pull test, leave this snapshot as it was.
        records = JSON.parseArray(BackendServer.start().data().getJSONArray("my_win_record").toJSONString());
    }

    @After
    public void tearDown() throws Exception {
        // Restores the snapshot so that a replaced or edited array does not reach the next test.
        BackendServer.start().data().put("my_win_record", records);
    }

    private Activity open() throws Exception {
        // setup() takes the launcher through create, start and resume, so its entries can be
        // clicked.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity screen = StartApp.open(launcher, "中奖记录");
        StartApp.settle(screen);
        return screen;
    }

    private static ListView list(Activity screen) {
        return StartApp.find(screen.getWindow().getDecorView(), ListView.class);
    }

    /** The row of the record at this position, as the list shows it. */
    private static View row(Activity screen, int position) {
        // Adapter positions include header views, so each record position is shifted by the header
        // count.
        ListView list = list(screen);
        list.setSelection(position + list.getHeaderViewsCount());
        // Idling the main looper lets the list lay out after setSelection, so that the child views
        // exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Child views are indexed from the first visible position: with one header and the first
        // visible position at 5, record 6 is child 2.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void showsEachRecordWithItsPictureDateStateAndValidity() throws Exception {
        Activity screen = open();
        View first = row(screen, 0);
        List<String> texts = StartApp.texts(first);
        assertEquals("话费券 10 元", texts.get(2));
        assertEquals("使用有效期" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(1798732800000L)), texts.get(3));
        assertEquals(R.drawable.shakeradiovisor_notuse,
                shadowOf(((ImageView) first.findViewById(R.id.item_img_state)).getDrawable()).getCreatedFromResId());
        ImageView picture = first.findViewById(R.id.item_img);
        assertTrue(StartApp.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));

        // A shade over the row and the expired badge mark this record as past its validity.
        View expired = row(screen, 6);
        assertEquals(View.VISIBLE, expired.findViewById(R.id.item_shade).getVisibility());
        assertEquals(R.drawable.shakeradiovisor_expired,
                shadowOf(((ImageView) expired.findViewById(R.id.item_img_state)).getDrawable()).getCreatedFromResId());
        assertTrue(StartApp.texts(row(screen, 7)).contains("等待发放"));
    }

    @Test
    public void loadsTheNextPageFromTheOffsetWhenTheListEnds() throws Exception {
        Activity screen = open();
        ListView list = list(screen);
        // The first page holds ten records, not counting header and footer views.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Scrolling to the last record reaches the end of the list, which is where the next page
        // is loaded.
        row(screen, 9);
        // The second page adds two records, for twelve in all.
        assertTrue(StartApp.waitFor(() -> list.getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
        assertTrue(StartApp.texts(row(screen, 11)).contains("雨伞"));
    }

    @Test
    public void showsTheNoDataTextWithoutRecords() throws Exception {
        // tearDown puts the original records back after this empty array.
        BackendServer.start().data().put("my_win_record", new JSONArray());
        assertTrue(StartApp.texts(open().getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void showsTheConnectionErrorWhenTheServerIsUnreachableAndRetriesOnATap() throws Exception {
        // The server is stopped before the screen opens, so the first request fails.
        BackendServer.stop();
        Activity screen = open();
        assertTrue(StartApp.texts(screen.getWindow().getDecorView()).contains("加载失败，点击重试"));
        assertEquals("网络请求失败，请检查网络", ShadowToast.getTextOfLatestToast());

        // The retry text is clicked only after the server has been restarted, so the reload can
        // succeed.
        BackendServer.start();
        StartApp.find(screen.getWindow().getDecorView(), TextView.class, "加载失败，点击重试").performClick();
        assertTrue(StartApp.shows(screen, "话费券 10 元"));
    }

    @Test
    public void aPullAtTheTopLoadsTheFirstPageAgain() throws Exception {
        Activity screen = open();
        // The title is changed after the first load, so it can only appear if the list asks the
        // server again.
        BackendServer.start().data().getJSONArray("my_win_record").getJSONObject(0).put("title", "新奖品");
        ListView list = list(screen);
        // A drag from y 10 to y 400 at the top of the list acts as a pull-down.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        // Position 1 is read as the first record, so this expects one header view before it.
        assertTrue(StartApp.waitFor(() -> "新奖品".equals(((ShakeRadiovisorBean) list.getItemAtPosition(1)).getTitle())));
        // A refresh replaces the records rather than appending them, so the count stays at ten.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aTappedRecordOpensTheWinningInformationOfAnotherModule() throws Exception {
        Activity screen = open();
        row(screen, 0).performClick();
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());
        // Only a toast appears; no activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRecordWithoutIdKeepsNoShadeOrBadgeOfTheRowItReuses() throws Exception {
        Activity screen = open();
        ListView list = list(screen);
        View expired = row(screen, 6);
        // The expired row's view is passed back as the recycled view for record 7, so a shade or
        // badge left over from record 6 would show here.
        View reused = list.getAdapter().getView(7 + list.getHeaderViewsCount(), expired, list);
        assertEquals(View.GONE, reused.findViewById(R.id.item_shade).getVisibility());
        assertFalse(reused.findViewById(R.id.item_img_state).isShown());
        reused.performClick();
        // A click on a record with no id shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
