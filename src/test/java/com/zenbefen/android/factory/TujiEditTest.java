/*
 * Drives the photo-set list, detail, preview and picture-brief screens under Robolectric, starting
 * from LauncherActivity and asserting on the JSON data held by the backend server. keepData
 * snapshots the "tuji_sets" array as text and restoreData puts a parsed copy back, so tests may
 * delete or edit sets in place. data and sets are static so the static set(id) helper can read
 * them. openList, openDetail, search, tapMenu, floatMenu and confirm form a navigation chain that
 * TujiCreateTest also uses. Events and Failures collect EventBus posts, for checks on list
 * refreshes and on subscriber errors.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.TujiEditHelper;
import com.zenbefen.android.factory.util.TujiEditUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo sets: the list, the detail, the preview and the picture brief, on the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class TujiEditTest {

    /**
     * Static so the static helpers can reach it; tests that stop and restart the server reassign
     * it.
     */
    static JSONObject data;
    static String sets;

    /** Collects the events posted while registered. */
    public static class Events {
        /**
         * Events in arrival order, so last can scan from the end.
         */
        final List<EventBean> got = new ArrayList<>();

        @Subscribe
        public void onEventMainThread(EventBean event) {
            got.add(event);
        }

        /**
         * Newest event with this action, found by scanning backwards, or null if there is none.
         */
        EventBean last(String action) {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (action.equals(got.get(i).action)) {
                    return got.get(i);
                }
            }
            return null;
        }
    }

    @Before
    public void keepData() throws Exception {
        Variable.SETTING_USER_TOKEN = "";
        data = BackendServer.start().data();
        sets = data.getJSONArray("tuji_sets").toJSONString();
    }

    @After
    public void restoreData() {
        // Puts the snapshot back into data as it stands at the end of the test, including a data
        // object reassigned after a restart.
        data.put("tuji_sets", JSON.parseArray(sets));
    }

    /**
     * First set whose "id" equals the given id, or null once the server has deleted it.
     */
    static JSONObject set(String id) {
        for (Object set : data.getJSONArray("tuji_sets")) {
            if (id.equals(((JSONObject) set).getString("id"))) {
                return (JSONObject) set;
            }
        }
        return null;
    }

    static Activity openList() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // StartApp.open is given the launcher and the entry text; the screen it returns is the
        // list.
        final Activity home = StartApp.open(launcher, "我的图集");
        // Waits for more than one item. The counts in these tests are always 1 plus the rows, so a
        // single item means no rows have loaded yet.
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(home).getAdapter().getItemCount() > 1;
            }
        }));
        StartApp.settle(home);
        return home;
    }

    static RecyclerView list(Activity activity) {
        return StartApp.find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    static void tapMenu(Activity activity, String text) {
        StartApp.find(activity.getWindow().getDecorView(), TextView.class, text).performClick();
    }

    static void search(Activity activity, String text) {
        EditText box = (EditText) activity.findViewById(R.id.common_search_edt);
        box.setText(text);
        // Only a key-down of Enter is sent to start the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    static Activity openDetail(String title) throws Exception {
        final Activity home = openList();
        search(home, title);
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two items are the extra first item plus the one matching row, and that row is
                // clicked at position 1.
                return list(home).getAdapter().getItemCount() == 2;
            }
        }));
        StartApp.settle(home);
        list(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = StartApp.next(home);
        assertTrue(StartApp.shows(detail, title));
        return detail;
    }

    @Test
    public void myPhotoSetsListNewestFirstWithDateHeadersStatesAndPages() throws Exception {
        Activity home = openList();
        List<String> texts = StartApp.texts(home.getWindow().getDecorView());
        // The header for that date appears once in the list.
        assertEquals(Collections.frequency(texts, "2025.04.02  星期三"), 1);
        // Newest first: 春日花展 is shown above 城市夜景.
        assertTrue(texts.indexOf("春日花展") < texts.indexOf("城市夜景"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("待审", "+ 2", "发布中")));

        RecyclerView rows = list(home);
        // The first page holds 10 rows. Scrolling to position 10 loads more, bringing the total to
        // 12 rows.
        assertEquals(1 + 10, rows.getAdapter().getItemCount());
        rows.scrollToPosition(10);
        StartApp.settle(home);
        assertEquals(1 + 12, rows.getAdapter().getItemCount());
        // Scrolling back to position 4 brings the draft row and its status text into view.
        rows.scrollToPosition(4);
        StartApp.settle(home);
        assertTrue(StartApp.texts(home.getWindow().getDecorView()).contains("老街草稿"));
        assertTrue(StartApp.texts(home.getWindow().getDecorView()).contains("草稿"));
    }

    @Test
    public void searchFilterAndRefreshEventReloadTheList() throws Exception {
        final Activity home = openList();
        // The query matches two sets, so the list has 1 + 2 = 3 items.
        search(home, "花");
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(home).getAdapter().getItemCount() == 3;
            }
        }));
        StartApp.settle(home);
        assertTrue(StartApp.texts(home.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("春日花展", "花市")));
        search(home, "没有这个图集");
        assertTrue(StartApp.shows(home, "暂无数据"));
        assertFalse(StartApp.texts(home.getWindow().getDecorView()).contains("春日花展"));
        // The empty-state text is centred.
        assertEquals(android.view.Gravity.CENTER, StartApp.find(home.getWindow().getDecorView(), TextView.class, "暂无数据").getGravity());

        ((EditText) home.findViewById(R.id.common_search_edt)).setText("");
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(home).getAdapter().getItemCount() == 11;
            }
        }));

        tapMenu(home, "筛选");
        StartApp.settle(home);
        // The filter panel is not an AlertDialog, so it is fetched through the generic
        // latest-dialog lookup.
        android.app.Dialog panel = ShadowDialogs.latest();
        ((View) StartApp.find(panel.getWindow().getDecorView(), TextView.class, "草稿").getParent()).performClick();
        StartApp.find(panel.getWindow().getDecorView(), TextView.class, "完成").performClick();
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(home).getAdapter().getItemCount() == 2;
            }
        }));
        StartApp.settle(home);
        assertTrue(StartApp.texts(home.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("老街草稿", "草稿")));

        set("104").put("title", "老街草稿二");
        EventUtil.getInstance().post("sign", "TUJI_LIST_REFRESH", null);
        assertTrue(StartApp.shows(home, "老街草稿二"));
    }

    @Test
    public void aSignedInUserHasSetsOfTheirOwn() throws Exception {
        // With a token, the list asks for this user's own sets, and here it comes back empty.
        Variable.SETTING_USER_TOKEN = "token-1001";
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity home = StartApp.open(launcher, "我的图集");
        assertTrue(StartApp.shows(home, "暂无数据"));
        // Reset again here; keepData also resets it before the next test in case an assert fails
        // first.
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void offlineTheListShowsTheCachedCopy() throws Exception {
        // Loads the list once while online, so there is a copy to show once the server and network
        // are gone.
        openList();
        BackendServer.stop();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Activity home = StartApp.open(launcher, "我的图集");
            assertTrue(StartApp.shows(home, "春日花展"));
        } finally {
            // Restarts the server in any case, and takes its data so restoreData writes to the
            // running server.
            BackendServer.start();
            data = BackendServer.start().data();
        }
    }

    @Test
    public void aRowOpensItsDetailWithPicturesAndAPictureOpensThePreview() throws Exception {
        Activity detail = openDetail("春日花展");
        assertTrue(StartApp.shows(detail, "花展入口"));
        List<String> texts = StartApp.texts(detail.getWindow().getDecorView());
        assertTrue(texts.contains("待审"));
        // update_time is in seconds, so it is multiplied by 1000 to get milliseconds before
        // formatting in the screen's pattern.
        assertTrue(texts.contains(com.zenbefen.android.util.DataConvertUtil.timestampToString(
                Long.parseLong(set("101").getString("update_time")) * 1000, "yyyy-MM-dd HH:mm")));

        RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.rvimageview);
        assertEquals(3, pictures.getAdapter().getItemCount());
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(TujiPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Opened from the detail, the preview is view-only, and its action layout is asserted
        // hidden below.
        assertFalse(preview.getBooleanExtra("edit", true));
        assertEquals(1, preview.getIntExtra("position", -1));
        Activity screen = Robolectric.buildActivity(TujiPreviewActivity.class, preview).setup().get();
        assertTrue(StartApp.texts(screen.getWindow().getDecorView()).contains("图片2"));
        assertFalse(screen.findViewById(R.id.tuji_action_layout).isShown());
    }

    static void floatMenu(Activity detail, int item) throws Exception {
        ((ViewGroup) detail.findViewById(R.id.main_menu)).getChildAt(0).performClick();
        StartApp.settle(detail);
        detail.findViewById(item).performClick();
    }

    @Test
    public void theDetailDeletesAfterConfirmAndRefreshesTheList() throws Exception {
        Events events = new Events();
        EventUtil.getInstance().register(events);
        Activity detail = openDetail("春日花展");
        floatMenu(detail, R.id.menu_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这个图集吗？", shadowOf(confirm).getMessage().toString());
        confirm(confirm);
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Deletion is checked on the server side: the set with id 101 is gone.
                return set("101") == null;
            }
        }));
        StartApp.settle(detail);
        assertEquals("图集删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertNotNull(events.last("TUJI_LIST_REFRESH"));
        EventUtil.getInstance().unregister(events);
    }

    @Test
    public void deleteCodesOtherThanZeroAndNetworkErrorsFail() throws Exception {
        Activity detail = openDetail("春日花展");
        set("101").put("rid", "gone");
        floatMenu(detail, R.id.menu_delete);
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "操作失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertFalse(detail.isFinishing());

        // With the server down, the same delete fails with the network-error toast instead.
        BackendServer.stop();
        try {
            floatMenu(detail, R.id.menu_delete);
            confirm(ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(StartApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "网络异常，操作失败".equals(ShadowToast.getTextOfLatestToast());
                }
            }));
        } finally {
            data = BackendServer.start().data();
        }
    }

    @Test
    public void editIsRefusedWhileInReview() throws Exception {
        // This set is in review, so edit shows a toast and the detail stays open.
        Activity detail = openDetail("马拉松赛");
        floatMenu(detail, R.id.menu_edit);
        assertEquals("送审中的图集不能编辑", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theColumnSettingsUpdateTheSetOnTheServer() throws Exception {
        Activity detail = openDetail("春日花展");
        detail.findViewById(R.id.column_iv).performClick();
        Intent setting = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeamSettingActivity.class.getName(), setting.getComponent().getClassName());
        // The settings screen is told the type "tuji" through the "extra" bundle.
        assertEquals("tuji", setting.getBundleExtra("extra").getString(Constants.Type));

        Bundle chosen = new Bundle();
        chosen.putStringArrayList("SETTING_COLUMN_IDS", new ArrayList<>(java.util.Arrays.asList("2", "31")));
        // The ids are joined with commas into column_ids: ["2", "31"] gives "2,31". The title is
        // left as it was.
        chosen.putStringArrayList("SETTING_COLUMN_NAMES", new ArrayList<>(java.util.Arrays.asList("文化", "体育,足球")));
        chosen.putString("SETTING_ABSTRACT", "新的 & 摘要");
        EventUtil.getInstance().post("sign", "ACTION_SETTING_TUJI", chosen);
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertEquals("2,31", set("101").getString("column_ids"));
        assertEquals("新的 & 摘要", set("101").getString("comment"));
        assertEquals("春日花展", set("101").getString("title"));
    }

    @Test
    public void theHelpersCreateAndDeleteASetWhoseTitleHasAnAmpersand() throws Exception {
        UploadTask task = new UploadTask();
        task.setTitle("荷塘 & 月色 #2");
        // The helper creates the set on the server and then starts its detail screen. That started
        // intent carries the bean with the new id.
        new TujiEditHelper().create(ConfigureUtils.getModuleData("tujiedit"), RuntimeEnvironment.getApplication(), task);
        final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] detail = new Intent[1];
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes the started intent inside the poll, since getNextStartedActivity returns
                // each intent only once.
                return (detail[0] = app.getNextStartedActivity()) != null;
            }
        }));
        final TujiEditBean bean = (TujiEditBean) detail[0].getBundleExtra("extra").getSerializable("extra");
        assertEquals("荷塘 & 月色 #2", set(bean.getId()).getString("title"));

        // Deletes through the util with the module's api map; the test then polls the server until
        // the set is gone.
        TujiEditUtil.delete(ConfigureUtils.toMap(ConfigureUtils.getModuleData("tujiedit").get("api")),
                RuntimeEnvironment.getApplication(), bean, null);
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set(bean.getId()) == null;
            }
        }));
    }

    /**
     * Collects the SubscriberExceptionEvent that EventBus posts when a subscriber throws, so a
     * test can assert that none did.
     */
    public static class Failures {
        final List<Throwable> got = new ArrayList<>();

        @Subscribe
        public void onEvent(org.greenrobot.eventbus.SubscriberExceptionEvent event) {
            got.add(event.throwable);
        }
    }

    @Test
    public void aSettingsResultWithoutASetOnTheDetailFailsNothing() throws Exception {
        Bundle extra = new Bundle();
        extra.putString("sign", "tujiedit");
        // The detail gets only a sign and no set, which is the case the settings event must
        // survive.
        Activity detail = Robolectric.buildActivity(TujiEditDetailActivity.class, new Intent().putExtra("extra", extra)).setup().get();
        Failures failures = new Failures();
        EventUtil.getInstance().register(failures);
        Bundle chosen = new Bundle();
        chosen.putString("SETTING_ABSTRACT", "摘要");
        EventUtil.getInstance().post("sign", "ACTION_SETTING_TUJI", chosen);
        StartApp.settle(detail);
        EventUtil.getInstance().unregister(failures);
        // Unregisters the detail so later posts in other tests do not reach this activity.
        EventUtil.getInstance().unregister(detail);
        // No subscriber threw while handling the settings result.
        assertEquals(0, failures.got.size());
    }

    static Activity preview(boolean edit) throws Exception {
        ArrayList<TujiEditPicItem> pics = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TujiEditPicItem pic = new TujiEditPicItem();
            // Three server pictures with ids "500" to "502"; only the first has a description.
            pic.setId("50" + i);
            pic.setPic_id("50" + i);
            pic.setDes(i == 0 ? "第一张" : "");
            pic.setUri("http://127.0.0.1:18089/tuji/img/160x120/tuji1.png");
            pics.add(pic);
        }
        // A local picture without an id. Deleting it adds nothing to delitems, so deleting all
        // four reports three ids.
        TujiEditPicItem local = new TujiEditPicItem("/nowhere/new.png");
        local.setLocal(true);
        pics.add(local);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TujiPreviewActivity.class)
                .putExtra("pics", pics).putExtra("position", 0).putExtra("edit", edit);
        return Robolectric.buildActivity(TujiPreviewActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void thePreviewDeletesEditsTheBriefAndReturnsThePicturesAndDeletedIds() throws Exception {
        Activity screen = preview(true);
        List<String> texts = StartApp.texts(screen.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("图片1", "第一张", "删除", "描述", "编辑")));

        // The brief editor opens with the current picture's description and writes the saved text
        // back to the preview.
        screen.findViewById(R.id.tv_editbrief).performClick();
        Intent brief = shadowOf(screen).getNextStartedActivity();
        assertEquals(TujiPicItemBriefActivity.class.getName(), brief.getComponent().getClassName());
        Activity briefScreen = Robolectric.buildActivity(TujiPicItemBriefActivity.class, brief).setup().get();
        EditText box = (EditText) briefScreen.findViewById(R.id.et_brief);
        assertEquals("第一张", box.getText().toString());
        box.setText("入口大门");
        tapMenu(briefScreen, "保存");
        assertTrue(briefScreen.isFinishing());
        assertTrue(StartApp.texts(screen.getWindow().getDecorView()).contains("入口大门"));

        screen.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除这张图片?", shadowOf(confirm).getMessage().toString());
        confirm(confirm);
        // Deleting the first picture leaves 501, 502 and the local one, and its edited text is
        // gone from the screen.
        assertFalse(StartApp.texts(screen.getWindow().getDecorView()).contains("入口大门"));
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        screen.findViewById(R.id.tv_delete).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<TujiEditPicItem> left = (ArrayList<TujiEditPicItem>) result.getSerializableExtra("pics");
        assertEquals(2, left.size());
        assertEquals("501", left.get(0).getId());
        assertEquals(java.util.Arrays.asList("500"), result.getStringArrayListExtra("delitems"));
    }

    @Test
    public void deletingTheLastPictureClosesThePreview() throws Exception {
        Activity screen = preview(true);
        // Four deletes empty the list, which finishes the preview; only the three server pictures
        // add ids.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.tv_delete).performClick();
            confirm(ShadowAlertDialog.getLatestAlertDialog());
        }
        assertTrue(screen.isFinishing());
        assertEquals(3, shadowOf(screen).getResultIntent().getStringArrayListExtra("delitems").size());
    }

    /** Taps the dialog's OK, whose listener runs from the main looper. */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The dialogs Robolectric has seen. */
    static class ShadowDialogs {
        /**
         * Returns the latest dialog of any kind, not only an AlertDialog.
         */
        static android.app.Dialog latest() {
            return org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
    }
}
