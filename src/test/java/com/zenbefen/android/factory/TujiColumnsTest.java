/*
 * Robolectric tests for the photo-set editing screens: the settings with abstract and columns, the
 * column picker and its list of chosen columns, deleting a set, the filter panel, the floating
 * menu and the edit-state grid. Screens send their results as EventUtil events rather than
 * activity results, so each test registers a collector before it runs and reads the last event of
 * an action to see what was sent. Most screens are opened by name through
 * Go2Util.startDetailActivity from a bare activity and picked up as the next started activity.
 * Tests that edit the served data or stop the server restore it in a finally block.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.SelectionDialogBean;
import com.zenbefen.android.factory.tuji.view.SelectionDialogView;
import com.zenbefen.android.factory.tuji.widget.MenuAnimator;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings of a photo set (abstract and columns), the column picker with its list of chosen
 * columns, and the edit-state grid.
 */
@RunWith(RobolectricTestRunner.class)
public class TujiColumnsTest {

    /**
     * An instance field, so each test gets a new collector holding only its own events.
     */
    private final TujiEditTest.Events events = new TujiEditTest.Events();

    @Before
    public void listen() throws Exception {
        // The server is started before the collector is registered, so screens opened in the test
        // can load at once.
        BackendServer.start();
        EventUtil.getInstance().register(events);
    }

    @After
    public void stopListening() {
        EventUtil.getInstance().unregister(events);
    }

    /** Opens the screen by its Go2Util name from an activity, with the bundle given. */
    static Activity open(String name, Bundle bundle) throws Exception {
        // A bare activity to start from; the started screen is taken from its queue and then left
        // to settle.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.startDetailActivity(from, "tujiedit", name, null, bundle);
        Activity screen = StartApp.next(from);
        StartApp.settle(screen);
        return screen;
    }

    /** The bundle chooseLanmu passes from the detail of set 101. */
    static Bundle settingBundle(boolean withColumns) {
        // The ids and names lists are parallel by index: "11" pairs with "新闻,时政" and "2" with
        // "文化".
        TujiEditBean bean = new TujiEditBean();
        bean.setComment("城市公园的春季花展");
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.DATA, bean);
        if (withColumns) {
            bundle.putStringArrayList(Constants.selectColumnIds, new ArrayList<>(Arrays.asList("11", "2")));
            bundle.putStringArrayList(Constants.selectColumnNames, new ArrayList<>(Arrays.asList("新闻,时政", "文化")));
        }
        // Type "tuji" is passed on to the picker that the settings screen opens.
        bundle.putString(Constants.Type, "tuji");
        return bundle;
    }

    static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void theSettingsSendTheAbstractAndTheColumnsLeft() throws Exception {
        Activity setting = open("TeamSetting", settingBundle(true));
        assertTrue(texts(setting).containsAll(Arrays.asList("设置", "城市公园的春季花展", "新闻,时政", "文化")));

        RecyclerView columns = (RecyclerView) setting.findViewById(R.id.column_list);
        // Deleting row 0 drops column 11, so saving must send only "2" and "文化" together with the
        // abstract, then close the screen.
        columns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.column_list_delete).performClick();
        StartApp.settle(setting);
        TujiEditTest.tapMenu(setting, "保存");
        EventBean sent = events.last("ACTION_SETTING_TUJI");
        Bundle values = (Bundle) sent.object;
        assertEquals(Arrays.asList("2"), values.getStringArrayList("SETTING_COLUMN_IDS"));
        assertEquals(Arrays.asList("文化"), values.getStringArrayList("SETTING_COLUMN_NAMES"));
        assertEquals("城市公园的春季花展", values.getString("SETTING_ABSTRACT"));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void savingNeedsColumnsFirstThenAnAbstract() throws Exception {
        Activity setting = open("TeamSetting", settingBundle(false));
        // With no columns chosen, saving stops at "请选择栏目" before the abstract is checked.
        TujiEditTest.tapMenu(setting, "保存");
        assertEquals("请选择栏目", ShadowToast.getTextOfLatestToast());

        Bundle chosen = new Bundle();
        chosen.putStringArrayList(Constants.DATA, new ArrayList<>(Arrays.asList("4")));
        chosen.putStringArrayList("extra", new ArrayList<>(Arrays.asList("生活")));
        // Posts what the picker would send: ids under Constants.DATA and names under "extra"; the
        // settings screen listens for this action and shows the names.
        EventUtil.getInstance().post("chooseColumn", Constants.action_choose_column, chosen);
        StartApp.settle(setting);
        assertTrue(texts(setting).contains("生活"));
        ((EditText) setting.findViewById(R.id.setting_abstract_et)).setText("");
        TujiEditTest.tapMenu(setting, "保存");
        assertEquals("请填写摘要", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        assertEquals(null, events.last("ACTION_SETTING_TUJI"));

        // Choosing columns opens the picker with type "tuji" and the ids already chosen.
        setting.findViewById(R.id.select_column).performClick();
        Intent picker = shadowOf(setting).getNextStartedActivity();
        assertEquals(SelectColumnActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("tuji", picker.getBundleExtra("extra").getString(Constants.Type));
        assertEquals(Arrays.asList("4"), picker.getBundleExtra("extra").getStringArrayList(Constants.selectColumnIds));
    }

    /**
     * Starts with column 2, "文化", already chosen; waiting for "体育" makes sure the top level has
     * loaded.
     */
    static Activity picker(int max) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.Type, "tuji");
        bundle.putInt(Constants.MaxCount, max);
        bundle.putStringArrayList(Constants.selectColumnIds, new ArrayList<>(Arrays.asList("2")));
        bundle.putStringArrayList(Constants.selectColumnNames, new ArrayList<>(Arrays.asList("文化")));
        Activity screen = open("SelectColumn", bundle);
        assertTrue(StartApp.shows(screen, "体育"));
        return screen;
    }

    /** The row of the picker's list whose name is name. */
    static View row(Activity screen, String name) {
        // Only rows currently laid out are searched; a missing name fails the test with an
        // AssertionError.
        RecyclerView rows = StartApp.find(screen.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StartApp.texts(rows.getChildAt(i)).contains(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void thePickerWalksTheTagTreeTicksUpToTheLimitAndSendsTheChoice() throws Exception {
        // A limit of 2 with one column chosen, so the counter starts at "1个".
        Activity screen = picker(2);
        assertTrue(texts(screen).containsAll(Arrays.asList("选择标签", "栏目", "新闻", "文化", "生活", "1个")));
        // "影视" belongs to a deeper level and is not on the top level.
        assertFalse(texts(screen).contains("影视"));

        // Entering "新闻" lists its children and extends the path to "栏目" then "新闻".
        row(screen, "新闻").findViewById(R.id.column_enter).performClick();
        assertTrue(StartApp.shows(screen, "时政"));
        assertTrue(texts(screen).containsAll(Arrays.asList("栏目", "新闻", "社会")));
        // Ticking "时政" takes the count to the limit of 2, so ticking "社会" is refused with a toast.
        row(screen, "时政").findViewById(R.id.column_iv).performClick();
        assertTrue(texts(screen).contains("2个"));
        row(screen, "社会").findViewById(R.id.column_iv).performClick();
        assertEquals("最多可选2个栏目", ShadowToast.getTextOfLatestToast());

        // Tapping "栏目" in the path returns to the top level.
        StartApp.find(screen.getWindow().getDecorView(), TextView.class, "栏目").performClick();
        assertTrue(StartApp.shows(screen, "体育"));
        EditText search = (EditText) screen.findViewById(R.id.common_search_edt);
        search.setText("球");
        // The enter key sends the search, whose results replace the column list.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(StartApp.shows(screen, "足球"));
        assertFalse(texts(screen).contains("新闻"));

        TujiEditTest.tapMenu(screen, "发布");
        // The choice keeps picking order, the first chosen column before the new one, and names a
        // child by its path, as "新闻,时政".
        Bundle choice = (Bundle) events.last(Constants.action_choose_column).object;
        assertEquals(Arrays.asList("2", "11"), choice.getStringArrayList(Constants.DATA));
        assertEquals(Arrays.asList("文化", "新闻,时政"), choice.getStringArrayList("extra"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePickerShowsOnlyTheColumnOrSearchOnScreenOnlineAndOffline() throws Exception {
        // Opened with -1 as the maximum count.
        Activity screen = picker(-1);
        EditText search = (EditText) screen.findViewById(R.id.common_search_edt);
        search.setText("球");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Clearing the search text brings the column list back, and entering a column still works
        // after a search.
        search.setText("");
        StartApp.settle(screen);
        assertTrue(texts(screen).containsAll(Arrays.asList("新闻", "体育")));
        row(screen, "新闻").findViewById(R.id.column_enter).performClick();
        assertTrue(StartApp.shows(screen, "时政"));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, a new picker can still list "新闻" and
        // enter it, while "体育" is not shown after entering.
        shadowOf(network).setActiveNetworkInfo(null);
        BackendServer.stop();
        try {
            Activity offline = picker(-1);
            row(offline, "新闻").findViewById(R.id.column_enter).performClick();
            assertTrue(StartApp.shows(offline, "时政"));
            assertFalse(texts(offline).contains("体育"));
        } finally {
            // The server is restarted even when an assertion fails.
            BackendServer.start();
        }
    }

    @Test
    public void aSetWhoseTitleHoldsAHashIsDeleted() throws Exception {
        Variable.SETTING_USER_TOKEN = "";
        JSONObject data = BackendServer.start().data();
        // Serialized before the edit and parsed again in finally, so the first set's old title
        // comes back.
        String sets = data.getJSONArray("tuji_sets").toJSONString();
        // Puts a "#" in the first set's title before its detail opens.
        data.getJSONArray("tuji_sets").getJSONObject(0).put("title", "春日花展#2");
        try {
            TujiEditBean bean = new TujiEditBean();
            bean.setId("8101");
            bean.setContent_fromid("101");
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra", bean);
            final Activity detail = open("TujiEditDetail", bundle);
            // Delete from the floating menu, confirmed in the dialog; the detail closes and toasts
            // "图集删除成功".
            TujiEditTest.floatMenu(detail, R.id.menu_delete);
            TujiEditTest.confirm(ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(StartApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return detail.isFinishing();
                }
            }));
            assertEquals("图集删除成功", ShadowToast.getTextOfLatestToast());
            // The detail is removed from EventUtil so it receives none of the events later tests
            // post.
            EventUtil.getInstance().unregister(detail);
        } finally {
            data.put("tuji_sets", JSON.parseArray(sets));
        }
    }

    @Test
    public void theFilterPanelReportsBothListsAndAMenuWithoutLeftItemsOpens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectionDialogView panel = new SelectionDialogView(host);
        // One selected entry on each side; on completion the panel joins their params, left list
        // first: "&workcall_status=6" then "&type=tuji".
        panel.bindViews(Arrays.asList(new SelectionDialogBean("0", "草稿", true, "&workcall_status=6")),
                Arrays.asList(new SelectionDialogBean("1", "图集", true, "&type=tuji")), false);
        // A one-element array lets the anonymous listener hand the result back to the test.
        final String[] params = new String[1];
        panel.setOnDialogClickListener(new SelectionDialogView.OnDialogClickListener() {
            @Override
            public void onComplete(String chosen) {
                params[0] = chosen;
            }

            @Override
            public void onReset() {
            }
        });
        panel.show();
        panel.findViewById(R.id.selection_complete).performClick();
        assertEquals("&workcall_status=6&type=tuji", params[0]);

        // Clicking the main item's first child opens the menu.
        MenuAnimator menu = new MenuAnimator(host);
        menu.addTopItem("编辑", host.getResources().getDrawable(R.drawable.menu_edit), R.id.menu_edit);
        menu.addMainItem(host.getResources().getDrawable(R.drawable.menu_detail), host.getResources().getDrawable(R.drawable.menu_close));
        host.setContentView(menu);
        ((ViewGroup) menu.findViewById(R.id.main_menu)).getChildAt(0).performClick();
        assertTrue(menu.isMenuOpened());
    }

    @Test
    public void theChosenListRemovesColumnsAndClosesThePicker() throws Exception {
        Activity screen = picker(-1);
        row(screen, "生活").findViewById(R.id.column_iv).performClick();
        // The chosen-list screen is started from the picker and built here from the intent it
        // queued.
        screen.findViewById(R.id.column_show_ll).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        Activity chosen = Robolectric.buildActivity(SelectColumnListActivity.class, list).setup().get();
        StartApp.settle(chosen);
        assertTrue(texts(chosen).containsAll(Arrays.asList("已选栏目", "文化", "生活")));

        RecyclerView rows = (RecyclerView) chosen.findViewById(R.id.column_list);
        // Removing row 0, "文化", leaves only column 4, so confirming sends "4" and "生活" and closes
        // both the list and the picker.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.column_list_delete).performClick();
        StartApp.settle(chosen);
        chosen.findViewById(R.id.tv_confrim).performClick();
        Bundle choice = (Bundle) events.last(Constants.action_choose_column).object;
        assertEquals(Arrays.asList("4"), choice.getStringArrayList(Constants.DATA));
        assertEquals(Arrays.asList("生活"), choice.getStringArrayList("extra"));
        assertTrue(chosen.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEditStateGridSwapsItsLabels() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity grid = StartApp.open(launcher, "编辑状态");
        StartApp.settle(grid);
        // The collected text is exactly the four cell labels, in grid order.
        assertEquals(Arrays.asList("设置置顶", "设置热门", "设为轮播图", "设置样式"), texts(grid));
        RecyclerView cells = StartApp.find(grid.getWindow().getDecorView(), RecyclerView.class);
        // Tapping the first cell swaps its label between "设置置顶" and "取消置顶" and leaves the other
        // cells as they were.
        cells.getChildAt(0).performClick();
        StartApp.settle(grid);
        assertEquals(Arrays.asList("取消置顶", "设置热门", "设为轮播图", "设置样式"), texts(grid));
        cells.getChildAt(0).performClick();
        StartApp.settle(grid);
        assertEquals("设置置顶", texts(grid).get(0));
    }
}
