package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a picture of a photo set in the photo editor, from the preview (no backend involved: a
 * file URL stands in for a server picture's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TujiPicItemEditTest {

    @Test
    public void editingAPictureInThePreviewGivesItTheEditedFile() throws Exception {
        // picture() writes a 64 x 48 PNG into Variable.FILE_PATH and returns its absolute path, so
        // the width checks later in this class expect 64.
        String path = TujiUploadTest.picture("edit.png", 0xff3aa676);
        TujiEditPicItem pic = new TujiEditPicItem(path);
        // Marking the item local is what lets the test expect its own path to reach the editor, as
        // asserted below.
        pic.setLocal(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TujiPreviewActivity.class)
                .putExtra("pics", new ArrayList<>(Arrays.asList(pic))).putExtra("edit", true);
        Activity preview = Robolectric.buildActivity(TujiPreviewActivity.class, TujiCreateTest.parceled(intent)).setup().get();
        preview.findViewById(R.id.tv_edit_edit).performClick();
        // getNextStartedActivity returns the intent the click started; if the click started
        // nothing, the next line fails on null.
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(TujiPicItemEditActivity.class.getName(), edit.getComponent().getClassName());
        // The path does not travel as a top-level extra but inside the Bundle stored under
        // "extra".
        assertEquals(path, edit.getBundleExtra("extra").getString(Constants.FILE));

        // The editor is built from the exact intent the preview started, so it sees only what the
        // preview sent.
        Activity editor = Robolectric.buildActivity(TujiPicItemEditActivity.class, edit).setup().get();
        // The editor settles before the menu tap and again after it, so the finishing check runs
        // only once the save has had its turn.
        StartApp.settle(editor);
        TujiEditTest.tapMenu(editor, "保存");
        StartApp.settle(editor);
        assertTrue(editor.isFinishing());
        // Pressing back makes the preview set its result, so the edited list can only be read
        // after this key.
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TujiEditPicItem edited = (TujiEditPicItem) ((ArrayList<?>) shadowOf(preview).getResultIntent().getSerializableExtra("pics")).get(0);
        assertTrue(edited.isLocal());
        // The item now points under Variable.IMAGE_EDIT, not at the FILE_PATH file it started
        // with, so the editor wrote its own file.
        assertTrue(edited.getLocalPath().startsWith(Variable.IMAGE_EDIT));
    }

    @Test
    public void aNewIntentOpensItsOwnPicture() throws Exception {
        Bundle extra = new Bundle();
        // The two intents carry different pictures, so the fragment's arguments show which intent
        // they came from.
        extra.putString(Constants.FILE, TujiUploadTest.picture("first.png", 0xff3aa676));
        org.robolectric.android.controller.ActivityController<TujiPicItemEditActivity> editor = Robolectric.buildActivity(
                TujiPicItemEditActivity.class, new Intent().putExtra("extra", extra)).setup();
        Bundle next = new Bundle();
        next.putString(Constants.FILE, TujiUploadTest.picture("second.png", 0xff3a76a6));
        // newIntent delivers the second intent to the activity that is already resumed; no new
        // activity is created.
        editor.newIntent(new Intent().putExtra("extra", next));
        StartApp.settle(editor.get());
        // The fragment in android.R.id.content must hold the second path, so the editor follows
        // the newest intent.
        assertEquals(next.getString(Constants.FILE), editor.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getArguments().getString(Constants.FILE));
    }

    @Test
    public void aServerPictureIsFetchedIntoTheEditorAndComesBackEditedAndLocal() throws Exception {
        TujiEditPicItem pic = new TujiEditPicItem();
        // The item has no local path and is not marked local, so the editor can reach the picture
        // only through this URI.
        pic.setUri("file://" + TujiUploadTest.picture("server.png", 0xff3aa676));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TujiPreviewActivity.class)
                .putExtra("pics", new ArrayList<>(Arrays.asList(pic))).putExtra("edit", true);
        Activity preview = Robolectric.buildActivity(TujiPreviewActivity.class, TujiCreateTest.parceled(intent)).setup().get();
        preview.findViewById(R.id.tv_edit_edit).performClick();
        Intent edit = shadowOf(preview).getNextStartedActivity();
        final Activity editor = Robolectric.buildActivity(TujiPicItemEditActivity.class, edit).setup().get();
        // The test polls until the image view holds a drawable, and it asserts the poll's result,
        // so a picture that never loads fails here.
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) editor.findViewById(com.zenbefen.android.factory.modphotoedit.R.id.photoedit_image)).getDrawable() != null;
            }
        }));
        // The application started no further activity, so the picture was loaded inside the editor
        // itself.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A width of 64 matches picture(), so the shown image has the full width of its source.
        assertEquals(64, PhotoEditProTest.shown(editor, com.zenbefen.android.factory.modphotoedit.R.id.photoedit_image).getWidth());
        TujiEditTest.tapMenu(editor, "保存");
        StartApp.settle(editor);
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TujiEditPicItem edited = (TujiEditPicItem) ((ArrayList<?>) shadowOf(preview).getResultIntent().getSerializableExtra("pics")).get(0);
        assertTrue(edited.isLocal());
        // The saved file also decodes to a width of 64, so the edited copy keeps the picture's
        // size.
        assertEquals(64, android.graphics.BitmapFactory.decodeFile(edited.getLocalPath()).getWidth());
    }
}
