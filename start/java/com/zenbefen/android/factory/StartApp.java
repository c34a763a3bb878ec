package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the Android host. It starts the backend stand-in and the launcher, and
 * with -Dentry=NAME opens that launcher entry (or, for 订阅号条, the subscribe strip's example host
 * CompSubscribeHost), with -Dtap=TEXT,... taps those texts in turn; then it prints the screen's texts
 * and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the first activity is built, so any screen that reaches the backend
        // during setup finds it running.
        BackendServer.start();
        DevicePictures.put("sea.jpg", 0xFF1E88E5, 800, 600);
        DevicePictures.put("grass.jpg", 0xFF43A047, 600, 800);
        DevicePictures.put("sunset.jpg", 0xFFFB8C00, 640, 640);
        // The launcher is always built, even when the subscribe host replaces it below; with no
        // entry property it stays the screen.
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String entry = System.getProperty("entry", "");
        if (entry.equals(CompSubscribeHost.ENTRY)) {
            activity = Robolectric.buildActivity(CompSubscribeHost.class).setup().get();
        } else if (!entry.isEmpty()) {
            activity = open(activity, entry);
            // A screen that opens another at once (the photo editor opens the picker) shows that one.
            settle(activity);
            activity = next(activity);
        }
        // An empty property splits into one empty string, and ",," leaves empty items; the check
        // below skips both.
        for (String text : System.getProperty("tap", "").split(",")) {
            if (!text.isEmpty()) {
                // Settling before each tap lets the previous tap's screen load before its texts
                // are searched.
                settle(activity);
                activity = tap(activity, text);
            }
        }
        settle(activity);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // The latest toast of the whole run, not only of the final screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Needs an existing target directory; otherwise this throws.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: target/screen.png");
    }

    /** Taps the launcher entry with this name and builds the screen it starts. */
    static Activity open(Activity launcher, String name) throws Exception {
        // The launcher must show a ListView; otherwise find gives null and this throws.
        ListView list = find(launcher.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // Every item equal to the name is clicked; with no match, nothing starts and the
            // launcher is returned.
            if (name.equals(list.getItemAtPosition(i))) {
                // getChildAt counts only rows currently on screen, so for a row scrolled off the
                // passed view is null.
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return next(launcher);
    }

    /** Taps the shown text (or the clickable view holding it) and builds the screen it starts. */
    static Activity tap(Activity screen, String text) throws Exception {
        // Only a whole-text match counts, and the first one in child order wins.
        View view = find(screen.getWindow().getDecorView(), TextView.class, text);
        // The climb stops at the root view, whose parent is not a View, so the root is clicked
        // when nothing above is clickable.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view != null) {
            view.performClick();
        }
        return next(screen);
    }

    /** Builds the activity that this one started, or returns this one when it started none. */
    static Activity next(Activity from) throws Exception {
        // Taking the intent removes it from Robolectric's queue, so each started activity is built
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return from;
        }
        // Works only for explicit intents; an implicit one has no component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread until nothing shows a progress bar, for half a second at least. */
    static void settle(final Activity activity) throws Exception {
        final long start = System.currentTimeMillis();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The half second is wall-clock time; if a progress bar stays, waitFor gives up
                // after its limit without an error.
                return System.currentTimeMillis() - start > 500
                        && find(activity.getWindow().getDecorView(), ProgressBar.class) == null;
            }
        });
    }

    /** Runs the main thread until the screen shows this text; whether it does. */
    static boolean shows(final Activity activity, final String text) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Runs the main thread until done, for five seconds at most; whether it got done. */
    static boolean waitFor(Callable<Boolean> done) throws Exception {
        // 250 rounds of 20 ms give 5 s of main-looper time.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return true;
            }
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(20);
        }
        return false;
    }

    /** The first shown view of this type. */
    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /** The first shown view of this type, with this text when text is not null. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // A text match casts to TextView, so pass text only with a TextView type.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty TextViews are left out; the order is depth-first by child index.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
