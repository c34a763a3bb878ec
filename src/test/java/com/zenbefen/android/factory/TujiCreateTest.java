/*
 * Drives the photo-set create and edit screens end to end under Robolectric, and checks the
 * results in the JSON data that the backend server holds. A new set is opened from the list's
 * action bar and gets its pictures from MultiMediaSelector. Save starts FileUploadService, which
 * the tests run by hand. start() snapshots the "tuji_sets" array as text and clears the local
 * draft, and restore() puts a parsed copy back, so each test may add or change sets freely. The
 * static helpers chain (newSet, addPictures, save, then toast to wait for the outcome), and
 * deleteInPreview together with parceled carries picture deletions back from the preview.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.adapter.TujiDetailEditDragAdapter;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.util.FileUploadService;
import com.zenbefen.android.factory.util.DraftUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.library.EventUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating and editing a photo set: pictures from the picker, the upload, create and update on the
 * stand-in, the save checks and the local draft.
 */
@RunWith(RobolectricTestRunner.class)
public class TujiCreateTest {

    /**
     * The server's live data object: the tests read it and assert on it, and the tests that stop
     * the server reassign it after restarting.
     */
    private JSONObject data;
    /**
     * JSON text taken before each test, so changes made later to data cannot reach the snapshot.
     */
    private String sets;

    @Before
    public void start() throws Exception {
        // Resets the token, so a value left by another test cannot change which sets the server
        // returns.
        Variable.SETTING_USER_TOKEN = "";
        data = BackendServer.start().data();
        sets = data.getJSONArray("tuji_sets").toJSONString();
        // Without this, newSet would restore an earlier test's draft into the form, as
        // backSavesADraft... shows drafts do.
        DraftUtil.removeDraft(Util.getFinalDb());
        // Grants these permissions up front, so any code that checks them finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void restore() throws Exception {
        // A fresh parse each time, because the tests add, edit and delete entries of the array in
        // place.
        BackendServer.start().data().put("tuji_sets", JSON.parseArray(sets));
    }

    /**
     * First set in list order whose title matches exactly, or null. TujiEditTest.set matches by id
     * instead.
     */
    JSONObject set(String title) {
        for (Object set : data.getJSONArray("tuji_sets")) {
            if (title.equals(((JSONObject) set).getString("title"))) {
                return (JSONObject) set;
            }
        }
        return null;
    }

    /** The create screen for a new set, from the list's "New". */
    static Activity newSet() throws Exception {
        Activity home = TujiEditTest.openList();
        // The last child of the action bar's right layout is taken to be the New button.
        ViewGroup menus = (ViewGroup) StartApp.find(home.getWindow().getDecorView(), HogeActionBar.class).getRightLayout();
        menus.getChildAt(menus.getChildCount() - 1).performClick();
        // The screen the click started, settled before it is returned.
        Activity create = StartApp.next(home);
        StartApp.settle(create);
        return create;
    }

    /** Adds pictures as a user does: 添加图片, then the picker, tapping the first count photos. */
    static void addPictures(Activity create, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each picture gets an opaque colour that grows with i, so the files differ in
            // content: i=0 gives 0xff305070 and i=1 gives 0xff000000 | 0x60a0e0. nanoTime keeps
            // the names unique across calls.
            DevicePictures.put("tuji" + System.nanoTime() + ".jpg", 0xff000000 | (0x305070 * (i + 1)), 120, 90);
        }
        create.findViewById(R.id.tuji_create_add).performClick();
        // The add button must start the picker. Its intent is kept so the picker can be built from
        // it and the result routed back through it.
        Intent open = shadowOf(create).getNextStartedActivity();
        assertEquals(MultiMediaSelector.class.getName(), open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MultiMediaSelector.class, open).setup().get();
        StartApp.settle(picker);
        GridView grid = StartApp.find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < count; i++) {
            // Taps the first count cells. This relies on that many cells already being laid out as
            // children of the grid.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        // If the taps did not finish the picker, its counter must read "(count/limit)" with the
        // limit from the intent, for example "(3/L)" for a limit L, and the bottom bar confirms
        // the choice.
        if (!picker.isFinishing()) {
            assertTrue(StartApp.texts(picker.getWindow().getDecorView()).contains("(" + count + "/" + open.getIntExtra(MultiMediaSelector.EXTRA_SELECT_COUNT, 0) + ")"));
            picker.findViewById(com.zenbefen.android.factory.modeditbase.R.id.layout_bottom).performClick();
        }
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the create screen as onActivityResult
        // would, then lets it handle them.
        shadowOf(create).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StartApp.settle(create);
    }

    static RecyclerView tiles(Activity create) {
        return (RecyclerView) create.findViewById(R.id.tuji_list);
    }

    /** Taps save and runs the upload service it starts, as the system would. */
    static void save(Activity create) throws Exception {
        TujiEditTest.tapMenu(create, "保存");
        // Null when the tap started no service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            // Robolectric does not run started services, so this creates one and delivers its
            // command with start id 1.
            Robolectric.buildService(FileUploadService.class, service).create().startCommand(0, 1);
        }
    }

    static boolean toast(final String text) throws Exception {
        // Polls until the latest toast equals text and returns waitFor's answer for the caller to
        // assert.
        return StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aNewSetGetsItsPicturesFromThePickerUploadsThemAndIsCreated() throws Exception {
        // Registered so the list refresh that a successful create posts can be checked afterwards.
        final TujiEditTest.Events events = new TujiEditTest.Events();
        EventUtil.getInstance().register(events);
        Activity create = newSet();
        assertTrue(StartApp.texts(create.getWindow().getDecorView()).contains("新建图集"));
        ((EditText) create.findViewById(R.id.detail_title)).setText("夏日 & 荷塘");
        addPictures(create, 3);
        RecyclerView tiles = tiles(create);
        assertEquals(3, tiles.getAdapter().getItemCount());
        // Kept as the adapter's own list, so the move below can be read back through it.
        ArrayList<?> items = (ArrayList<?>) ((TujiDetailEditDragAdapter) tiles.getAdapter()).getItems();

        // Marks the third picture as the cover; that is why isfm is "1" only at index 2 later.
        tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tuji_edit_set_cover).performClick();
        StartApp.settle(create);
        String first = ((TujiEditPicItem) items.get(0)).getLocalPath();
        // Calls the drag callback's onMove directly, as a drag of tile 0 onto tile 1 would, so the
        // first picture ends up at index 1.
        new ItemTouchCallBack((TujiDetailEditDragAdapter) tiles.getAdapter()).onMove(tiles,
                tiles.findViewHolderForAdapterPosition(0), tiles.findViewHolderForAdapterPosition(1));
        assertEquals(first, ((TujiEditPicItem) items.get(1)).getLocalPath());

        save(create);
        assertTrue(toast("图集创建成功"));
        assertTrue(create.isFinishing());
        assertNotNull(events.last("TUJI_LIST_REFRESH"));
        EventUtil.getInstance().unregister(events);
        JSONArray pics = set("夏日 & 荷塘").getJSONArray("pics");
        assertEquals(3, pics.size());
        // Only the cover carries isfm "1". Moving tiles 0 and 1 leaves the cover at index 2.
        assertEquals(Arrays.asList("0", "0", "1"), Arrays.asList(pics.getJSONObject(0).getString("isfm"),
                pics.getJSONObject(1).getString("isfm"), pics.getJSONObject(2).getString("isfm")));
        // Uploaded in the order shown, so the dragged order is the order of the picture ids.
        assertTrue(pics.getJSONObject(0).getIntValue("pic_id") < pics.getJSONObject(1).getIntValue("pic_id"));
    }

    @Test
    public void savingChecksTheNetworkFirstThenTheTitleAndAnUploadErrorKeepsTheScreen() throws Exception {
        Activity create = newSet();
        // The shadow lets the test remove and restore the active network.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network and the title still empty, the network toast shows, so the
        // network is checked before the title.
        shadowOf(network).setActiveNetworkInfo(null);
        TujiEditTest.tapMenu(create, "保存");
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        ((EditText) create.findViewById(R.id.detail_title)).setText("  ");
        TujiEditTest.tapMenu(create, "保存");
        assertEquals("请填写图集标题", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.detail_title)).setText("断网");
        addPictures(create, 1);
        // Stopping the server makes the upload fail, while the screen must stay open.
        BackendServer.stop();
        try {
            save(create);
            // Waits for any toast other than the title error; its exact text is not asserted.
            assertTrue(StartApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    String toast = ShadowToast.getTextOfLatestToast();
                    return toast != null && !toast.equals("请填写图集标题");
                }
            }));
            assertFalse(create.isFinishing());
        } finally {
            // Restarts the server even if an assert failed, so restore() and later tests have one,
            // and takes the restarted server's data.
            data = BackendServer.start().data();
        }
    }

    static void back(Activity create, int choice) {
        // Back on the create screen shows a list dialog. Item 0 saves a draft and item 1 deletes
        // it, as the toasts in the draft test show.
        create.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(choice);
        // Advances the main looper clock by 700 ms, so work the choice posted with a delay up to
        // that long runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void backSavesADraftThatTheNextNewSetRestoresAndCreates() throws Exception {
        Activity create = newSet();
        addPictures(create, 1);
        back(create, 0);
        // A draft still needs a title; without one the screen stays open.
        assertEquals("请填写图集标题", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        ((EditText) create.findViewById(R.id.detail_title)).setText("老城墙");
        back(create, 0);
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // The system destroys a finished screen, which drops its upload receiver.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(create);

        Activity again = newSet();
        // The next new set starts from the saved draft: its title and its one picture.
        assertEquals("老城墙", ((EditText) again.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(1, tiles(again).getAdapter().getItemCount());
        save(again);
        assertTrue(toast("图集创建成功"));
        // Creating from the restored draft uploads its one picture.
        assertEquals(1, set("老城墙").getJSONArray("pics").size());

        Activity third = newSet();
        // Deleting the draft on back means the new set after it starts empty.
        back(third, 1);
        assertEquals("草稿已删除", ShadowToast.getTextOfLatestToast());
        Activity empty = newSet();
        assertEquals("", ((EditText) empty.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(0, tiles(empty).getAdapter().getItemCount());
    }

    /** Opens the preview from the tile at position, deletes its picture and hands the result back. */
    static void deleteInPreview(Activity create, int position) throws Exception {
        tiles(create).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent open = shadowOf(create).getNextStartedActivity();
        // Built from a parcel copy of the intent, so its extras arrive as copies the way they
        // would on a device.
        Activity preview = Robolectric.buildActivity(TujiPreviewActivity.class, parceled(open)).setup().get();
        preview.findViewById(R.id.tv_delete).performClick();
        TujiEditTest.confirm(ShadowAlertDialog.getLatestAlertDialog());
        // The back key ends the preview and sets the result that is read next.
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The result is parceled too, so the create screen gets copies of the returned pictures.
        shadowOf(create).receiveResult(open, shadowOf(preview).getResultCode(), parceled(shadowOf(preview).getResultIntent()));
        StartApp.settle(create);
    }

    /** The intent as another activity gets it on a device: its extras copied through a Parcel. */
    static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycled only after the copy is built from it.
        parcel.recycle();
        return copy;
    }

    @Test
    public void editingASetDeletesThePicturesRemovedInEachPreviewAndUpdatesItsColumns() throws Exception {
        Activity detail = TujiEditTest.openDetail("春日花展");
        // Edit from the detail opens the create screen in edit mode and finishes the detail.
        TujiEditTest.floatMenu(detail, R.id.menu_edit);
        assertTrue(detail.isFinishing());
        Activity create = StartApp.next(detail);
        StartApp.settle(create);
        assertTrue(StartApp.texts(create.getWindow().getDecorView()).contains("编辑图集"));
        assertEquals("春日花展", ((EditText) create.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(3, tiles(create).getAdapter().getItemCount());

        // Deleting at position 0 twice removes the first two pictures and leaves the third, whose
        // pic_id is asserted as "503" below.
        deleteInPreview(create, 0);
        deleteInPreview(create, 0);
        assertEquals(1, tiles(create).getAdapter().getItemCount());
        Bundle chosen = new Bundle();
        chosen.putStringArrayList("SETTING_COLUMN_IDS", new ArrayList<>(Arrays.asList("2")));
        chosen.putStringArrayList("SETTING_COLUMN_NAMES", new ArrayList<>(Arrays.asList("文化")));
        chosen.putString("SETTING_ABSTRACT", "只剩 1 张 & 封面");
        // Posts the column settings result as the settings screen would; the save below sends it
        // with the picture changes.
        EventUtil.getInstance().post("sign", "ACTION_SETTING_TUJI", chosen);

        // The first save fails with the server down and keeps the screen and its edits, so the
        // second save after the restart can succeed.
        BackendServer.stop();
        try {
            save(create);
            assertTrue(toast("图集修改失败"));
            assertFalse(create.isFinishing());
        } finally {
            data = BackendServer.start().data();
        }
        save(create);
        assertTrue(toast("图集修改成功"));
        assertTrue(create.isFinishing());
        JSONObject set = set("春日花展");
        assertEquals(1, set.getJSONArray("pics").size());
        assertEquals("503", set.getJSONArray("pics").getJSONObject(0).getString("pic_id"));
        // A single chosen column id is stored as just "2"; the comment holds the text posted as
        // SETTING_ABSTRACT.
        assertEquals("2", set.getString("column_ids"));
        assertEquals("只剩 1 张 & 封面", set.getString("comment"));
    }
}
