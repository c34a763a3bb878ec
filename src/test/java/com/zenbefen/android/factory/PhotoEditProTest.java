/*
 * Robolectric tests for the photo editor module, run with native graphics so that bitmaps are
 * really decoded, drawn and written. Pictures are placed on the simulated device with
 * DevicePictures, the editor is opened through a module link from the launcher, and each screen it
 * starts is taken with StartApp.next and settled before it is touched. A child screen's result
 * reaches its parent only through answer, which delivers the result code and intent to the
 * parent's onActivityResult. The tool screens for crop and rotate, filters, text, mosaic and
 * watermarks, and the legacy tools, are also built directly on a file path with tool or
 * legacyTool. Each is then checked by decoding the file it writes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditProTest {

    /**
     * Photos go through JPEG, so this blue is compared with assertColor's tolerance rather than
     * exactly.
     */
    private static final int BLUE = 0xFF1E88E5;

    @Before
    public void setUp() {
        // Clears the device pictures left by earlier tests, so picker positions and counts in a
        // test see only that test's photos.
        DevicePictures.clear();
    }

    /** The photo editor's home, opened by its module link with this bundle. */
    static Activity editor(Bundle bundle) throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The link carries no parameters, so only the bundle chooses the editor's mode: a given
        // file, edit mode, or the sign-in stamp.
        Go2Util.goTo(launcher, Go2Util.join("PhotoEditPro", "", null), "", "", bundle);
        Activity home = StartApp.next(launcher);
        StartApp.settle(home);
        return home;
    }

    /** Taps the picture at this position in the picker the screen opened, and hands back its answer. */
    static void pick(Activity screen, int position) throws Exception {
        // The picker is the screen the editor started most recently; settling lets it fill its
        // grid before a cell is tapped.
        Activity picker = StartApp.next(screen);
        StartApp.settle(picker);
        GridView grid = StartApp.find(picker.getWindow().getDecorView(), GridView.class);
        // The position is also passed as the item id; the tests only ever tap visible cells.
        grid.performItemClick(grid.getChildAt(position), position, position);
        answer(screen, picker);
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void answer(Activity parent, Activity child) throws Exception {
        // The child must already be finishing, because only then are its result code and result
        // intent final.
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        // Robolectric matches the result to the request through the intent the child was started
        // with, so this must be the child's own getIntent().
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // Settling lets the parent finish loading the returned picture before the test reads its
        // views.
        StartApp.settle(parent);
    }

    /** Runs the main thread until the screen finishes. */
    static void finishes(final Activity screen) throws Exception {
        // Needed where a screen finishes only after work it started, such as writing its file, has
        // run. The test fails if waitFor gives up first.
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }));
    }

    /** Taps the view, then builds the screen it opened. */
    static Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // Settling first makes sure the click's startActivity has happened before next looks for
        // the started screen.
        StartApp.settle(screen);
        return StartApp.next(screen);
    }

    static Bitmap shown(Activity screen, int id) {
        // Expects the ImageView to hold a BitmapDrawable, and throws ClassCastException when it
        // holds anything else.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The editor's working file, as its tools are handed it. */
    static String workingFile(Activity home) throws Exception {
        // This consumes the filter screen's started intent, so callers that use it can't read that
        // intent again with getNextStartedActivity.
        Intent intent = tapIntent(home, R.id.photoedit_fliter);
        return intent.getStringExtra("imag_path");
    }

    static Intent tapIntent(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        StartApp.settle(screen);
        // getNextStartedActivity removes the intent from Robolectric's queue and gives null when
        // nothing was started, which several tests check.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether the colours are the same but for JPEG's small errors. */
    static void assertColor(int expected, int actual) {
        // Checks the blue, green and red bytes (shifts 0, 8 and 16), each within 12, and ignores
        // alpha. For example, 0xFF1E88E5 against 0xFF2088E0 differs by 2 in red and 5 in blue, so
        // it passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 12);
        }
    }

    static void menu(Activity screen, String text) throws Exception {
        // Finds the TextView that shows this text, such as a menu or title bar entry, taps it and
        // lets the screen react.
        StartApp.find(screen.getWindow().getDecorView(), android.widget.TextView.class, text).performClick();
        StartApp.settle(screen);
    }

    /** The events posted on the app's bus while it is registered. */
    public static class Events {
        /**
         * EventBus's default thread mode delivers on the posting thread, so a synchronous save has
         * filled this list by the time the tap returns.
         */
        final java.util.List<EventBean> posted = new java.util.ArrayList<>();

        @Subscribe
        public void onEvent(EventBean event) {
            posted.add(event);
        }
    }

    static File photo(String name, int color, int w, int h) throws Exception {
        // Returns the stored file, so tests can pass its path to the editor or compare its length
        // after edits.
        return DevicePictures.put(name, color, w, h);
    }

    @Test
    public void opensThePickedPhotoScaledToTheScreen() throws Exception {
        photo("a.jpg", Color.RED, 400, 300);
        photo("b.jpg", BLUE, 800, 600);
        // With an empty bundle the editor has nothing to show, so it opens the picker at once.
        Activity home = editor(new Bundle());
        Activity picker = StartApp.next(home);
        StartApp.settle(picker);
        assertTrue(StartApp.shows(picker, "选择图片"));
        GridView grid = StartApp.find(picker.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getCount());
        // Position 0 is the later photo, b.jpg, as the blue check below shows.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        answer(home, picker);

        Bitmap bitmap = shown(home, R.id.photoedit_image);
        ImageView view = home.findViewById(R.id.photoedit_image);
        // The picture is scaled to the view's width with its 4:3 shape kept. For example, a 480 px
        // view gives a height of 360, allowed to be off by 1 for rounding.
        assertEquals(view.getWidth(), bitmap.getWidth());
        assertEquals(view.getWidth() * 3 / 4, bitmap.getHeight(), 1);
        assertColor(BLUE, bitmap.getPixel(10, 10));
        String working = workingFile(home);
        // Whatever is picked, the editor works on a copy under a fixed name in IMAGE_EDIT.
        assertEquals(Variable.IMAGE_EDIT + "photoedit_tmp.jpg", working);
        assertTrue(new File(working).exists());
    }

    @Test
    public void givenFileOpensInEditModeAndSavePostsItsNewPath() throws Exception {
        File file = photo("given.jpg", BLUE, 300, 200);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FILE, file.getAbsolutePath());
        // A given file together with ACTION_EDIT_PRO opens the file directly, so no picker is
        // started.
        bundle.putString(Constants.ACTION, Constants.ACTION_EDIT_PRO);
        Activity home = editor(bundle);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(300, shown(home, R.id.photoedit_image).getWidth());

        Events events = new Events();
        // Registering only around the save, and unregistering in finally, keeps events from other
        // tests out of this list.
        EventBus.getDefault().register(events);
        try {
            menu(home, "保存");
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // In edit mode, save posts exactly one editPro event carrying the new path and closes the
        // editor, instead of starting the save screen.
        assertEquals(1, events.posted.size());
        EventBean event = events.posted.get(0);
        assertEquals("editPro", event.sign);
        assertEquals(Constants.ACTION_EDIT_PRO, event.action);
        String saved = (String) event.object;
        assertTrue(saved.startsWith(Variable.IMAGE_EDIT));
        assertEquals(300, BitmapFactory.decodeFile(saved).getWidth());
        assertTrue(home.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelledPickClosesTheEditor() throws Exception {
        photo("a.jpg", BLUE, 300, 200);
        Activity home = editor(new Bundle());
        Activity picker = StartApp.next(home);
        StartApp.settle(picker);
        // Backing out of the picker without a result leaves the editor with nothing to show, so it
        // finishes too.
        menu(picker, "返回");
        answer(home, picker);
        assertTrue(home.isFinishing());
    }

    @Test
    public void saveRenamesTheWorkingFileAndOpensTheSaveScreen() throws Exception {
        photo("a.jpg", BLUE, 800, 600);
        Activity home = editor(new Bundle());
        pick(home, 0);
        File working = new File(Variable.IMAGE_EDIT + "photoedit_tmp.jpg");
        assertTrue(working.exists());
        menu(home, "保存");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoEditProSaveActivity.class.getName(), intent.getComponent().getClassName());
        String saved = intent.getBundleExtra("extra").getString(Constants.FILE);
        // The saved file is IMAGE_EDIT followed by digits and ".jpg". Pattern.quote keeps the
        // directory's characters literal inside the pattern.
        assertTrue(saved.matches(java.util.regex.Pattern.quote(Variable.IMAGE_EDIT) + "\\d+\\.jpg"));
        assertTrue(new File(saved).exists());
        // Saving renames the working copy rather than copying it, so the temporary name is gone.
        assertFalse(working.exists());
        // The editor stays open until the save screen completes.
        assertFalse(home.isFinishing());

        // The save screen is built from the captured intent because getNextStartedActivity has
        // already taken it off the queue.
        Activity save = Robolectric.buildActivity(PhotoEditProSaveActivity.class, intent).setup().get();
        StartApp.settle(save);
        // The expected label uses the same FileSizeHelper formatting of the saved file's length.
        String size = "大小：" + new com.zenbefen.android.util.file.FileSizeHelper().FormetFileSize(new File(saved).length());
        assertTrue(StartApp.shows(save, size));
        save.findViewById(R.id.photoedit_save_resource).performClick();
        // The resource button's target module isn't in this app, so it only shows a toast and the
        // save screen stays open.
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
        save.findViewById(R.id.photoedit_save_sdcard).performClick();
        StartApp.settle(save);
        // Saving to the SD card finishes both the save screen and the editor behind it.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
        assertTrue(home.isFinishing());
    }

    /** After a save the editor goes on on a copy, so later edits leave the saved file as it is. */
    @Test
    public void editsAfterASaveLeaveTheSavedFile() throws Exception {
        Activity home = editorWith(BLUE, 800, 600);
        menu(home, "保存");
        // The saved path is read from the save screen's intent, which is left unbuilt here.
        File saved = new File(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("extra").getString(Constants.FILE));
        long size = saved.length();
        // A mosaic confirmed without any stroke still writes the picture, so this checks that the
        // write lands on a copy rather than on the saved file.
        Activity mosaic = tap(home, R.id.photoedit_mosaic);
        mosaic.findViewById(R.id.ok_image).performClick();
        finishes(mosaic);
        answer(home, mosaic);
        assertTrue(saved.exists());
        assertEquals(size, saved.length());
    }

    /** An editor opened on a picked w x h photo. */
    static Activity editorWith(int color, int w, int h) throws Exception {
        photo("p.jpg", color, w, h);
        // setUp cleared the device pictures, so this photo is the only one and sits at picker
        // position 0.
        Activity home = editor(new Bundle());
        pick(home, 0);
        return home;
    }

    static void check(Activity screen, int id) throws Exception {
        ((android.widget.CompoundButton) screen.findViewById(id)).setChecked(true);
        // Checking the button fires its listener; settling lets the work it posts run before the
        // next step.
        StartApp.settle(screen);
    }

    /** Runs the main thread until the shown picture has this size. */
    static void waitForSize(final Activity screen, final int id, final int w, final int h) throws Exception {
        // Polls rather than reading once, because the shown bitmap changes only after the work the
        // tap started has finished.
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Bitmap b = shown(screen, id);
                return b.getWidth() == w && b.getHeight() == h;
            }
        }));
    }

    @Test
    public void cropsRotatesAndReturnsTheNewPhotoToTheEditor() throws Exception {
        Activity home = editorWith(BLUE, 800, 600);
        Bitmap start = shown(home, R.id.photoedit_image);
        // These are the sizes after scaling to the screen, not the file's 800 x 600.
        int w = start.getWidth();
        int h = start.getHeight();
        Activity crop = tap(home, R.id.photoedit_edit);
        assertEquals(PhotoEditProDetail1Activity.class, crop.getClass());
        StartApp.settle(crop);
        // The crop screen first shows the picture at the same size the editor showed.
        waitForSize(crop, R.id.photoedit_image, w, h);

        check(crop, R.id.photoedit_crop_1_1);
        crop.findViewById(R.id.photoedit_crop_confirm).performClick();
        // A 1:1 crop of a wide w x h picture keeps the full height, so the result is h x h.
        waitForSize(crop, R.id.photoedit_image, h, h);

        check(crop, R.id.photoedit_roate);
        // Rotating a square keeps its size, so the editor must end up with an h x h picture.
        crop.findViewById(R.id.photoedit_roate_right).performClick();
        StartApp.settle(crop);
        crop.findViewById(R.id.photoedit_confirm).performClick();
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen returns its own temporary file, which the editor then replaces with its
        // working copy.
        assertEquals(Variable.IMAGE_EDIT + "PhotoCropTmp.jpg", result.getStringExtra("imag_path"));
        answer(home, crop);

        assertEquals(h, shown(home, R.id.photoedit_image).getWidth());
        assertEquals(h, shown(home, R.id.photoedit_image).getHeight());
        assertEquals(Variable.IMAGE_EDIT + "PhotoEditTmp.jpg", workingFile(home));
        // The editor deletes the crop screen's temporary file once it has taken the picture over.
        assertFalse(new File(Variable.IMAGE_EDIT + "PhotoCropTmp.jpg").exists());
    }

    /** A w x h photo, its left half red and its right half blue, as the editor's working file. */
    static String twoTone(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // The clip limits drawColor to the right half. For w = 200, columns 100 to 199 are blue
        // and 0 to 99 stay red.
        canvas.clipRect(w / 2, 0, w, h);
        canvas.drawColor(Color.BLUE);
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/two_tone.jpg";
        cn.jarlen.photoedit.utils.FileUtils.writeImage(bitmap, path, 100);
        return path;
    }

    /** An editor screen opened as the photo editor opens it, on this file. */
    static Activity tool(Class<? extends Activity> type, String path) throws Exception {
        // imag_path is the extra the editor hands its tools, as the intents in the tests above
        // show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("imag_path", path);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.settle(screen);
        return screen;
    }

    @Test
    public void eachCropRatioCutsItsShapeAndResetGoesBack() throws Exception {
        Activity crop = tool(PhotoEditProDetail1Activity.class, twoTone(320, 240));
        Bitmap start = shown(crop, R.id.photoedit_image);
        // Each row holds a button id followed by the width and height parts of its ratio.
        int[][] ratios = {{R.id.photoedit_crop_1_1, 1, 1}, {R.id.photoedit_crop_2_3, 2, 3}, {R.id.photoedit_crop_3_2, 3, 2},
                {R.id.photoedit_crop_3_4, 3, 4}, {R.id.photoedit_crop_4_3, 4, 3}, {R.id.photoedit_crop_16_9, 16, 9},
                {R.id.photoedit_crop_9_16, 9, 16}};
        for (int[] ratio : ratios) {
            check(crop, ratio[0]);
            crop.findViewById(R.id.photoedit_crop_confirm).performClick();
            // Ratios that keep the full width, such as 3:2 giving 320 x 213, never change the
            // width, so for them the wait simply runs out. Its result is ignored for that reason.
            StartApp.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return StartApp.find(crop.getWindow().getDecorView(), android.widget.ProgressBar.class) == null
                            && shown(crop, R.id.photoedit_image).getWidth() != 320;
                }
            });
            Bitmap cut = shown(crop, R.id.photoedit_image);
            // The cut's shape must match the ratio within 0.03. For example, 1:1 on 320 x 240
            // gives 240 x 240.
            assertEquals((float) ratio[1] / ratio[2], (float) cut.getWidth() / cut.getHeight(), 0.03);
            // The cut is the largest of its shape, so it keeps either the full width or the full
            // height.
            assertTrue(cut.getWidth() == 320 || cut.getHeight() == 240);
            crop.findViewById(R.id.photoedit_crop_reset).performClick();
            StartApp.settle(crop);
            // Reset returns the full 320 px picture before the next ratio is tried.
            assertEquals(320, shown(crop, R.id.photoedit_image).getWidth());
        }
        check(crop, R.id.photoedit_crop_free);
        crop.findViewById(R.id.photoedit_crop_confirm).performClick();
        StartApp.settle(crop);
        // A free crop confirmed without dragging a frame keeps the size the screen started with.
        assertEquals(start.getWidth(), shown(crop, R.id.photoedit_image).getWidth());
    }

    @Test
    public void rotatesAndFlipsBothWays() throws Exception {
        Activity crop = tool(PhotoEditProDetail1Activity.class, twoTone(200, 100));
        check(crop, R.id.photoedit_roate);
        crop.findViewById(R.id.photoedit_roate_horizontal).performClick();
        StartApp.settle(crop);
        // The horizontal flip moves the blue right half to the left, so (10, 50) turns blue.
        assertColor(Color.BLUE, shown(crop, R.id.photoedit_image).getPixel(10, 50));
        crop.findViewById(R.id.photoedit_roate_right).performClick();
        waitForSize(crop, R.id.photoedit_image, 100, 200);
        // Turning right moves the left column to the top, giving 100 x 200 with blue on top. The
        // vertical flip then brings the red bottom to the top.
        assertColor(Color.BLUE, shown(crop, R.id.photoedit_image).getPixel(50, 10));
        crop.findViewById(R.id.photoedit_roate_vertical).performClick();
        StartApp.settle(crop);
        assertColor(Color.RED, shown(crop, R.id.photoedit_image).getPixel(50, 10));
        crop.findViewById(R.id.photoedit_roate_left).performClick();
        waitForSize(crop, R.id.photoedit_image, 200, 100);
        // Turning left moves the red top row into the left column, giving 200 x 100 again.
        assertColor(Color.RED, shown(crop, R.id.photoedit_image).getPixel(10, 50));
        crop.findViewById(R.id.photoedit_roate_right).performClick();
        waitForSize(crop, R.id.photoedit_image, 100, 200);
        crop.findViewById(R.id.photoedit_roate_reset).performClick();
        // Reset undoes the rotations, so the 100 x 200 picture returns to 200 x 100.
        waitForSize(crop, R.id.photoedit_image, 200, 100);
    }

    /** Confirm returns only a change, a change that a tab switch committed before a reset too. */
    @Test
    public void cropConfirmReturnsOnlyAChange() throws Exception {
        String path = twoTone(200, 100);
        Activity unchanged = tool(PhotoEditProDetail1Activity.class, path);
        unchanged.findViewById(R.id.photoedit_confirm).performClick();
        // Confirm without any change returns RESULT_CANCELED, though the screen still finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
        assertTrue(unchanged.isFinishing());

        Activity cancelled = tool(PhotoEditProDetail1Activity.class, path);
        check(cancelled, R.id.photoedit_crop_1_1);
        cancelled.findViewById(R.id.photoedit_cancle).performClick();
        // Cancel returns nothing even after a ratio was chosen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        Activity ratioOnly = tool(PhotoEditProDetail1Activity.class, path);
        check(ratioOnly, R.id.photoedit_crop_1_1);
        ratioOnly.findViewById(R.id.photoedit_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ratioOnly).getResultCode());
        // Choosing a ratio alone counts as a change and returns OK. Without the crop confirm the
        // file is not cut, so its width stays 200.
        assertEquals(200, BitmapFactory.decodeFile(shadowOf(ratioOnly).getResultIntent().getStringExtra("imag_path")).getWidth());

        Activity committed = tool(PhotoEditProDetail1Activity.class, path);
        check(committed, R.id.photoedit_roate);
        committed.findViewById(R.id.photoedit_roate_right).performClick();
        waitForSize(committed, R.id.photoedit_image, 100, 200);
        check(committed, R.id.photoedit_crop);
        check(committed, R.id.photoedit_roate);
        committed.findViewById(R.id.photoedit_roate_reset).performClick();
        committed.findViewById(R.id.photoedit_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(committed).getResultCode());
        // The 200 x 100 picture is turned to 100 x 200, and switching to the crop tab commits
        // that. Reset then returns only to the committed 100 x 200, so the file comes back 100 px
        // wide.
        assertEquals(100, BitmapFactory.decodeFile(shadowOf(committed).getResultIntent().getStringExtra("imag_path")).getWidth());
    }

    /** Tells the device it has OpenGL ES 2, as GPUImage asks. */
    static void openGlEs2() {
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // Robolectric's ActivityManager shadow hands this configuration to any caller of
        // getDeviceConfigurationInfo.
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    /**
     * GPUImage renders through EGL, which Robolectric's Android has no native side for: the filter
     * screen loads the photo and stops when it renders the first thumbnail. Confirm then returns the
     * photo unfiltered.
     */
    @Test
    public void filterScreenRunsUpToGpuImageRendering() throws Exception {
        openGlEs2();
        Activity home = editorWith(BLUE, 800, 600);
        Intent intent = tapIntent(home, R.id.photoedit_fliter);
        String working = intent.getStringExtra("imag_path");
        org.robolectric.android.controller.ActivityController<PhotoEditProDetail2Activity> controller =
                Robolectric.buildActivity(PhotoEditProDetail2Activity.class, intent);
        try {
            // setup is expected to throw before finishing, so the fail below is reached only if
            // rendering somehow succeeds.
            controller.setup();
            StartApp.settle(controller.get());
            org.junit.Assert.fail("GPUImage rendered without OpenGL");
        } catch (LinkageError e) {
            // EGL's native side is missing: UnsatisfiedLinkError first, NoClassDefFoundError after.
            assertTrue(e.toString().contains("EGL"));
        }
        // The controller still holds the activity it created before the error, so its buttons can
        // be tapped.
        Activity filters = controller.get();
        filters.findViewById(R.id.photoedit_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        // With no filter applied, confirm returns the same path it was given.
        assertEquals(working, shadowOf(filters).getResultIntent().getStringExtra("imag_path"));
        answer(home, filters);
        // The editor still copies the returned picture to its working file, PhotoEditTmp.jpg.
        assertEquals(Variable.IMAGE_EDIT + "PhotoEditTmp.jpg", workingFile(home));
        assertColor(BLUE, shown(home, R.id.photoedit_image).getPixel(10, 10));
    }

    /** The filters are the assets' curve files in order, named after "_"; file 0 keeps the colours. */
    @Test
    public void filterNamesAndCurvesComeFromAssets() throws Exception {
        // This fills nameList and fileName from the FilterResources asset files.
        com.zenbefen.android.factory.util.PhotoEditProUtil.initAcvArray(RuntimeEnvironment.getApplication());
        assertEquals(java.util.Arrays.asList("Original", "Bright", "Warm", "Cool", "Contrast", "Vintage"),
                com.zenbefen.android.factory.util.PhotoEditProUtil.nameList);
        for (int i = 0; i < 6; i++) {
            String file = com.zenbefen.android.factory.util.PhotoEditProUtil.fileName.get(i);
            // File i's name begins with its index and an underscore, which is what fixes the
            // order.
            assertTrue(file.startsWith(i + "_"));
            jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter filter = new jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(RuntimeEnvironment.getApplication().getAssets().open("FilterResources/" + file));
            boolean unchanged = true;
            for (String curve : new String[]{"mRgbCompositeControlPoints", "mRedControlPoints", "mGreenControlPoints", "mBlueControlPoints"}) {
                // The curve point arrays are private fields of the filter, so they are read by
                // reflection.
                android.graphics.PointF[] points = org.robolectric.util.ReflectionHelpers.getField(filter, curve);
                assertTrue(points.length >= 2);
                for (android.graphics.PointF point : points) {
                    // A curve leaves colours unchanged only if every point it has lies on the line
                    // x = y.
                    unchanged &= point.x == point.y;
                }
            }
            // Only the first file may be the unchanged curve; every other file must move at least
            // one point.
            assertEquals(i == 0, unchanged);
        }
    }

    /** Drags a finger across the view along these view points. */
    static void drag(android.view.View view, float... xy) {
        long t = android.os.SystemClock.uptimeMillis();
        // The values come in x, y pairs and must be an even count. The first pair is DOWN, the
        // last is UP and any others are MOVE; a single pair gives only DOWN, because the i == 0
        // case is tested first.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // The event times t + i only keep the events in order; no real time passes between
            // them.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            // Recycling after dispatch returns each event to the pool; the view has already
            // handled it.
            event.recycle();
        }
    }

    /** A w x h PNG of 4 px red and blue stripes, so its mosaic differs from it. */
    static String stripes(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Columns switch every 4 px: x = 0 to 3 is red, 4 to 7 is blue, and so on. This
                // gives mosaic blocks a mix to average.
                bitmap.setPixel(x, y, x / 4 % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/stripes.png";
        java.io.FileOutputStream out = new java.io.FileOutputStream(path);
        // PNG keeps the stripes exact, so the unchanged rows can later be compared pixel for
        // pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return path;
    }

    /**
     * Counts the pixels on row y whose red channel differs by more than 60. Red and blue stripes
     * differ by 255 in red, so blocks that mix them show up here.
     */
    static int differing(Bitmap a, Bitmap b, int y) {
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            int p = a.getPixel(x, y);
            int q = b.getPixel(x, y);
            n += Math.abs((p >> 16 & 0xff) - (q >> 16 & 0xff)) > 60 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void mosaicStrokeCoversItsPathAndReturnsThePhoto() throws Exception {
        String path = stripes(240, 160);
        Bitmap before = BitmapFactory.decodeFile(path);
        Activity mosaic = tool(PhotoEditProDetail4Activity.class, path);
        android.view.View view = mosaic.findViewById(R.id.mosaic_view);
        // The picture is fitted inside the view with its shape kept and centred vertically. For a
        // 480 x 400 view, scale = min(2, 2.5) = 2 and top = (400 − 320) / 2 = 40, so image row 40
        // sits at view y 120.
        float scale = Math.min(view.getWidth() / 240f, view.getHeight() / 160f);
        float top = (view.getHeight() - 160 * scale) / 2;
        check(mosaic, R.id.photoedit_detail4_big_rb);
        // The stroke crosses the whole width along image row 40, using the big brush.
        drag(view, 0, top + 40 * scale, view.getWidth() / 2f, top + 40 * scale, view.getWidth(), top + 40 * scale);
        mosaic.findViewById(R.id.ok_image).performClick();
        finishes(mosaic);
        assertEquals(Activity.RESULT_OK, shadowOf(mosaic).getResultCode());
        // The mosaic screen writes the result back to the file it was given.
        assertEquals(path, shadowOf(mosaic).getResultIntent().getStringExtra("imag_path"));
        Bitmap after = BitmapFactory.decodeFile(path);
        assertTrue(differing(before, after, 40) > 40);
        // Row 120 is far from the stroke, so none of its pixels may change.
        assertEquals(0, differing(before, after, 120));
    }

    /** A given file is the caller's: editing and deleting happen on the editor's own copy (S3). */
    @Test
    public void editsLeaveTheGivenFileInPlace() throws Exception {
        File file = photo("given.jpg", BLUE, 300, 200);
        long size = file.length();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FILE, file.getAbsolutePath());
        // Without ACTION_EDIT_PRO, a given file is still opened at once, with no picker.
        Activity home = editor(bundle);
        Activity mosaic = tap(home, R.id.photoedit_mosaic);
        StartApp.settle(mosaic);
        mosaic.findViewById(R.id.ok_image).performClick();
        finishes(mosaic);
        answer(home, mosaic);
        assertTrue(file.exists());
        assertEquals(size, file.length());
        // The editor works on its own PhotoEditTmp.jpg, which is why the caller's file keeps its
        // length.
        assertEquals(Variable.IMAGE_EDIT + "PhotoEditTmp.jpg", workingFile(home));
    }

    @Test
    public void undoKeepsSevenStrokesForRedoAndANewStrokeDropsThem() throws Exception {
        Activity mosaic = tool(PhotoEditProDetail4Activity.class, stripes(240, 160));
        cn.jarlen.photoedit.mosaic.DrawMosaicView view = (cn.jarlen.photoedit.mosaic.DrawMosaicView) mosaic.findViewById(R.id.mosaic_view);
        ImageView previous = mosaic.findViewById(R.id.photoedit_previous_iv);
        ImageView next = mosaic.findViewById(R.id.photoedit_next_iv);
        // Undo with no strokes does nothing and leaves the path list empty.
        mosaic.findViewById(R.id.photoedit_previous_iv).performClick();
        assertEquals(0, view.allPaths.size());
        for (int i = 0; i < 9; i++) {
            drag(view, 10, 10 + i * 5, 100, 10 + i * 5);
        }
        assertEquals(9, view.allPaths.size());
        assertEquals(R.drawable.photoedit_previous_checked, shadowOf(previous.getDrawable()).getCreatedFromResId());
        // Undo reaches back only seven strokes: 9 strokes minus 7 undos leaves 2, and the undo
        // icon then shows as disabled.
        for (int i = 0; i < 7; i++) {
            previous.performClick();
        }
        assertEquals(2, view.allPaths.size());
        assertEquals(R.drawable.photoedit_previous_normal, shadowOf(previous.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.photoedit_next_checked, shadowOf(next.getDrawable()).getCreatedFromResId());
        // Five redos bring back strokes 3 to 7. Two more remain, so the redo icon stays enabled.
        for (int i = 0; i < 5; i++) {
            next.performClick();
        }
        assertEquals(7, view.allPaths.size());
        assertEquals(R.drawable.photoedit_next_checked, shadowOf(next.getDrawable()).getCreatedFromResId());

        previous.performClick();
        check(mosaic, R.id.photoedit_detail4_eraser_rb);
        drag(view, 10, 10, 100, 10);
        // After one undo there are 6 paths. The eraser stroke makes 7 and drops the redo entries,
        // so the following redo changes nothing.
        assertEquals(7, view.allPaths.size());
        assertEquals(cn.jarlen.photoedit.mosaic.MosaicUtil.MosaicType.ERASER, view.allPaths.get(6).type);
        assertEquals(R.drawable.photoedit_next_normal, shadowOf(next.getDrawable()).getCreatedFromResId());
        next.performClick();
        assertEquals(7, view.allPaths.size());

        drag(view, 10, 60, 100, 60);
        previous.performClick();
        next.performClick();
        // A new stroke makes 8. An undo followed by a redo brings it back, so the count stays at
        // 8.
        assertEquals(8, view.allPaths.size());
    }

    /** Types text into the edit dialog shown last and taps OK. */
    static void typeInDialog(String text) throws Exception {
        // Uses the dialog Robolectric saw shown last, then the first EditText inside it.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        StartApp.find(dialog.getWindow().getDecorView(), android.widget.EditText.class).setText(text);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static void tapAt(android.view.View view, float x, float y) {
        // Four values, so the tap is a DOWN followed by an UP at the same point.
        drag(view, x, y, x, y);
    }

    /**
     * Counts pixels in the half-open box [left, right) x [top, bottom) whose red, green and blue
     * each lie within 40 of the colour's.
     */
    static int count(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int p = bitmap.getPixel(x, y);
                n += Math.abs((p >> 16 & 0xff) - (color >> 16 & 0xff)) < 40 && Math.abs((p & 0xff) - (color & 0xff)) < 40
                        && Math.abs((p >> 8 & 0xff) - (color >> 8 & 0xff)) < 40 ? 1 : 0;
            }
        }
        return n;
    }

    static android.view.View child(Activity screen, int parent) {
        // The screen's working view is the first child of this container.
        return ((android.view.ViewGroup) screen.findViewById(parent)).getChildAt(0);
    }

    @Test
    public void textIsEditedStyledAndDrawnIntoThePhoto() throws Exception {
        String path = photo("t.jpg", BLUE, 300, 200).getAbsolutePath();
        Activity text = tool(PhotoEditProDetail3Activity.class, path);
        android.view.View operate = child(text, R.id.photoedit_image_layer);
        android.support.v7.widget.RecyclerView fonts = (android.support.v7.widget.RecyclerView) text.findViewById(R.id.photoedit_font_gridlayout);
        assertEquals(java.util.Arrays.asList("默认", "字体1", "字体2"), StartApp.texts(fonts));

        // A tap on the picture opens the text dialog.
        tapAt(operate, 150, 100);
        StartApp.settle(text);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(StartApp.texts(dialog.getWindow().getDecorView()).contains("文字"));
        typeInDialog("你好世界");
        fonts.getChildAt(1).performClick();
        // The colour tab hides the font list while it is shown.
        check(text, R.id.photoedit_text_color_rb);
        assertEquals(android.view.View.GONE, text.findViewById(R.id.photoedit_font_layout).getVisibility());
        android.support.v7.widget.RecyclerView colors = (android.support.v7.widget.RecyclerView) text.findViewById(R.id.photoedit_color_rv);
        assertEquals(11, colors.getAdapter().getItemCount());
        // Picks the colour at position 1, which is black, as the next test's check shows.
        colors.getChildAt(1).findViewById(R.id.photoedit_color_view).performClick();
        StartApp.settle(text);

        text.findViewById(R.id.photoedit_confirm).performClick();
        finishes(text);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals(path, shadowOf(text).getResultIntent().getStringExtra("imag_path"));
        Bitmap result = BitmapFactory.decodeFile(path);
        assertEquals(300, result.getWidth());
        // The black text is drawn into the middle band of the 300 x 200 photo, with none of it in
        // the top 50 rows.
        assertTrue(count(result, Color.BLACK, 60, 70, 240, 130) > 50);
        assertEquals(0, count(result, Color.BLACK, 0, 0, 300, 50));
    }

    /**
     * Once the text is removed with its handle, a tap on the emptied photo asks for a new text; a
     * colour tapped while no text is there (an empty entry makes none) waits for it.
     */
    @Test
    public void aTapAddsTextAgainOnceItIsRemoved() throws Exception {
        Activity text = tool(PhotoEditProDetail3Activity.class, photo("r.jpg", BLUE, 300, 200).getAbsolutePath());
        cn.jarlen.photoedit.operate.OperateView operate = (cn.jarlen.photoedit.operate.OperateView) child(text, R.id.photoedit_image_layer);
        // The screen starts with one text item, read from the view's private items list.
        Object item = ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(operate, "items")).get(0);
        // corner(0, 0) gives the screen position of the item's top-left handle, where a tap
        // removes the item.
        android.graphics.PointF handle = org.robolectric.util.ReflectionHelpers.callInstanceMethod(item, "corner",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, 0f),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, 0f));
        tapAt(operate, handle.x, handle.y);
        assertTrue(operate.isEmpty());
        tapAt(operate, 150, 100);
        StartApp.settle(text);
        // An empty entry adds no text, so the photo stays empty.
        typeInDialog("");
        check(text, R.id.photoedit_text_color_rb);
        ((android.view.ViewGroup) text.findViewById(R.id.photoedit_color_rv)).getChildAt(1).findViewById(R.id.photoedit_color_view).performClick();
        // The colour picked while nothing was shown must apply to the next text added.
        tapAt(operate, 150, 100);
        StartApp.settle(text);
        typeInDialog("新的文字");
        StartApp.settle(text);
        assertFalse(operate.isEmpty());
        assertEquals(Color.BLACK, (int) org.robolectric.util.ReflectionHelpers.getField(
                ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(operate, "items")).get(0), "color"));
    }

    @Test
    public void watermarksAreKeptAddedFromThePickerAndSecurityTextIsDrawn() throws Exception {
        String path = photo("w.jpg", BLUE, 300, 200).getAbsolutePath();
        // Watermarks kept from earlier use are stored under filesDir/watermark; one logo is placed
        // there, so the list starts with one entry.
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "watermark");
        kept.mkdirs();
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.YELLOW);
        cn.jarlen.photoedit.utils.FileUtils.writeImage(logo, kept + "/logo.jpg", 100);
        // This 60 x 60 green picture is added after w.jpg, so it is at picker position 0.
        photo("new_mark.png", Color.GREEN, 60, 60);

        Activity marks = tool(PhotoEditProDetail5Activity.class, path);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) marks.findViewById(R.id.photoedit_detail5_watermark_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Activity picker = tap(marks, R.id.photoedit_detail5_upload_iv);
        StartApp.settle(picker);
        GridView grid = StartApp.find(picker.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        answer(marks, picker);
        assertEquals(2, list.getAdapter().getItemCount());
        // The picked mark is copied into the kept folder under a WM_ name of digits, next to the
        // existing logo.
        String[] copies = kept.list();
        assertEquals(2, copies.length);
        assertTrue(copies[0].matches("WM_\\d{8}_\\d{6}\\.png") || copies[1].matches("WM_\\d{8}_\\d{6}\\.png"));

        check(marks, R.id.photoedit_detail5_security_watermark_rb);
        // Security mode hides the picked-mark list and asks for its text in a dialog.
        assertEquals(android.view.View.GONE, marks.findViewById(R.id.photoedit_detail5_watermark_show_layout).getVisibility());
        typeInDialog("内部资料");
        marks.findViewById(R.id.ok_image).performClick();
        finishes(marks);
        assertEquals(path, shadowOf(marks).getResultIntent().getStringExtra("imag_path"));
        Bitmap result = BitmapFactory.decodeFile(path);
        // The green mark selected last is drawn near the photo's centre.
        assertTrue(count(result, Color.GREEN, 100, 50, 200, 150) > 500);
        // Pixels near 0xFF8FC4F2 show that the security text was drawn over the blue photo.
        assertTrue(count(result, 0xFF8FC4F2, 0, 0, 300, 200) > 50);
    }

    @Test
    public void signInStampIsDrawnOnThePickedPhoto() throws Exception {
        photo("s.jpg", BLUE, 800, 600);
        Bundle bundle = new Bundle();
        // WATER_MARK together with the sign-in strings makes the editor stamp the picked photo.
        bundle.putBoolean("WATER_MARK", true);
        bundle.putString("SIGNIN_TIME", "08:30");
        bundle.putString("SIGNIN_DATE", "2026-12-12");
        bundle.putString("SIGNIN_NAME", "张三");
        bundle.putString("SIGNIN_PLACE", "会议室");
        Activity home = editor(bundle);
        pick(home, 0);
        Bitmap stamped = shown(home, R.id.photoedit_image);
        int w = stamped.getWidth();
        int h = stamped.getHeight();
        float dp = home.getResources().getDisplayMetrics().density;
        // Positions are in dp times density, so the checks hold at any screen density.
        assertColor(Color.WHITE, stamped.getPixel((int) (16 * dp), (int) (30 * dp)));
        assertColor(BLUE, stamped.getPixel(w / 2, h / 2));
        // The right corners come out darker than the photo's blue by more than 40 in the blue
        // channel.
        assertTrue(Color.blue(stamped.getPixel(w - 3, 3)) < Color.blue(BLUE) - 40);
        assertTrue(Color.blue(stamped.getPixel(w - 3, h - 3)) < Color.blue(BLUE) - 40);
        assertTrue(count(stamped, Color.WHITE, (int) (29 * dp), (int) (10 * dp), w / 2, (int) (40 * dp)) > 20);
        assertTrue(count(stamped, Color.WHITE, w / 2, h - (int) (50 * dp), w, h - (int) (15 * dp)) > 20);
        // The text areas in the lower right must contain pixels of these two colours as well as
        // white.
        assertTrue(count(stamped, 0xFFFFC800, w / 2, h - (int) (50 * dp), w, h) > 20);
        assertTrue(count(stamped, 0xFF00B4FF, w / 2, h - (int) (50 * dp), w, h) > 20);
    }

    @Test
    public void legacyEditorPicksAPhotoAndItsToolsEditIt() throws Exception {
        photo("l.jpg", BLUE, 400, 300);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The legacy editor is opened from the launcher by its label.
        Activity home = StartApp.open(launcher, "图片编辑(工具)");
        StartApp.settle(home);
        // A tool tapped before any photo is picked only shows a toast and starts nothing.
        home.findViewById(R.id.action_frame).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        home.findViewById(R.id.phopo_pick_but).performClick();
        pick(home, 0);
        Bitmap picked = shown(home, R.id.pictureShow);
        assertColor(BLUE, picked.getPixel(2, 2));

        Activity frame = tap(home, R.id.action_frame);
        assertEquals(com.zenbefen.android.factory.detail.BorderActivity.class, frame.getClass());
        StartApp.find(frame.getWindow().getDecorView(), android.widget.Button.class, "红框").performClick();
        frame.findViewById(R.id.photoedit_tool_confirm).performClick();
        answer(home, frame);
        // The red frame covers the edge, and the picture's centre stays blue.
        assertColor(Color.RED, shown(home, R.id.pictureShow).getPixel(2, 2));
        assertColor(BLUE, shown(home, R.id.pictureShow).getPixel(picked.getWidth() / 2, picked.getHeight() / 2));

        Activity crop = tap(home, R.id.action_crop);
        // The legacy crop tool starts the crop and rotate screen itself, so its result passes back
        // twice, first to that tool and then to the editor.
        Activity cropEditor = StartApp.next(crop);
        assertEquals(PhotoEditProDetail1Activity.class, cropEditor.getClass());
        StartApp.settle(cropEditor);
        check(cropEditor, R.id.photoedit_crop_1_1);
        cropEditor.findViewById(R.id.photoedit_confirm).performClick();
        answer(crop, cropEditor);
        answer(home, crop);
        // A ratio chosen without the crop confirm leaves the width as it was.
        assertEquals(picked.getWidth(), shown(home, R.id.pictureShow).getWidth());
        assertColor(Color.RED, shown(home, R.id.pictureShow).getPixel(2, 2));
    }

    /** A legacy tool opened as the legacy editor opens it, on this file. */
    static Activity legacyTool(Class<? extends Activity> type, String path) throws Exception {
        // Legacy tools take their file in camera_path rather than imag_path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("camera_path", path);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.settle(screen);
        return screen;
    }

    static void button(Activity screen, String text) throws Exception {
        // Finds the Button that shows this text, taps it and settles the screen.
        StartApp.find(screen.getWindow().getDecorView(), android.widget.Button.class, text).performClick();
        StartApp.settle(screen);
    }

    /** Draw, warp and enhance each change the photo in place; cancel leaves it and returns nothing. */
    @Test
    public void ownLegacyToolsEditTheFileInPlaceAndCancelReturnsNothing() throws Exception {
        String path = twoTone(200, 100);
        Activity draw = legacyTool(com.zenbefen.android.factory.detail.TuYaActivity.class, path);
        button(draw, "黄");
        android.view.View canvas = ((android.view.ViewGroup) draw.findViewById(R.id.photoedit_tool_content)).getChildAt(0);
        // The yellow stroke runs along the middle row; the rows above it stay red.
        drag(canvas, 0, canvas.getHeight() / 2f, canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth(), canvas.getHeight() / 2f);
        button(draw, "确定");
        assertEquals(path, shadowOf(draw).getResultIntent().getStringExtra("camera_path"));
        assertColor(Color.YELLOW, BitmapFactory.decodeFile(path).getPixel(20, 50));
        assertColor(Color.RED, BitmapFactory.decodeFile(path).getPixel(20, 10));

        Activity enhance = legacyTool(com.zenbefen.android.factory.detail.EnhanceActivity.class, path);
        button(enhance, "亮度+");
        button(enhance, "亮度+");
        button(enhance, "确定");
        int brighter = BitmapFactory.decodeFile(path).getPixel(20, 10);
        // Two brightness steps leave red at its top value and raise green from 0 to about 40.
        assertEquals(255, Color.red(brighter), 12);
        assertEquals(40, Color.green(brighter), 12);

        Activity warp = legacyTool(com.zenbefen.android.factory.detail.WarpActivity.class, path);
        android.view.View mesh = ((android.view.ViewGroup) warp.findViewById(R.id.photoedit_tool_content)).getChildAt(0);
        float mid = mesh.getWidth() / 2f;
        // Dragging left from the centre pulls blue from the right half into x = 95 near the
        // middle. The top row, away from the drag, stays red.
        drag(mesh, mid, mesh.getHeight() / 2f, mid - 20, mesh.getHeight() / 2f, mid - 40, mesh.getHeight() / 2f);
        button(warp, "确定");
        Bitmap warped = BitmapFactory.decodeFile(path);
        assertTrue(Color.blue(warped.getPixel(95, 35)) > 200);
        assertTrue(Color.red(warped.getPixel(95, 5)) > 200);

        Activity cancelled = legacyTool(com.zenbefen.android.factory.detail.BorderActivity.class, path);
        long size = new File(path).length();
        button(cancelled, "红框");
        button(cancelled, "取消");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // Cancel sets no result intent and leaves the file at its earlier length.
        assertNull(shadowOf(cancelled).getResultIntent());
        assertEquals(size, new File(path).length());
    }

    /** Closed editor and save screens leave the event bus, so later events no longer reach them (S2). */
    @Test
    public void closedScreensLeaveTheEventBus() throws Exception {
        File file = photo("e.jpg", BLUE, 300, 200);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FILE, file.getAbsolutePath());
        // The sign in the extra selects the photo editor's fragment on the module home.
        bundle.putString("sign", "PhotoEditPro");
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ModuleHomeActivity.class).putExtra("extra", bundle);
        org.robolectric.android.controller.ActivityController<ModuleHomeActivity> editor =
                Robolectric.buildActivity(ModuleHomeActivity.class, home).setup();
        // The module home's only fragment is the editor, which registers itself on the bus.
        Object fragment = editor.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof PhotoEditProFragment);
        assertTrue(EventBus.getDefault().isRegistered(fragment));
        // Running the lifecycle through destroy must unregister the fragment.
        editor.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(fragment));

        Intent save = new Intent(RuntimeEnvironment.getApplication(), PhotoEditProSaveActivity.class).putExtra("extra", bundle);
        org.robolectric.android.controller.ActivityController<PhotoEditProSaveActivity> saved =
                Robolectric.buildActivity(PhotoEditProSaveActivity.class, save).setup();
        // The save screen registers too, and must unregister once it is destroyed.
        assertTrue(EventBus.getDefault().isRegistered(saved.get()));
        saved.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(saved.get()));
    }
}
