/*
 * Checks that the launcher lists the configured screens by label and that choosing the
 * prize-records entry starts ShakeRadiovisorWinRecordActivity with the shakebase sign. The built
 * screen loads a record from the BackendServer stub and finishes when its back text is tapped.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void listsTheConfiguredScreensAndOpensThePrizeRecords() throws Exception {
        BackendServer.start();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        android.widget.ListView list = StartApp.find(launcher.getWindow().getDecorView(), android.widget.ListView.class);
        int position = 0;
        // Linear search for the entry's label. If the label is missing, position ends equal to
        // getCount, which the next assertion rejects.
        while (position < list.getCount() && !"中奖记录".equals(list.getItemAtPosition(position))) {
            position++;
        }
        assertTrue(position < list.getCount());
        list.performItemClick(null, position, position);
        // peek leaves the intent queued, so StartApp.next can still build the screen from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ShakeRadiovisorWinRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("shakebase", intent.getBundleExtra("extra").getString("sign"));

        Activity screen = StartApp.next(launcher);
        StartApp.settle(screen);
        assertTrue(StartApp.texts(screen.getWindow().getDecorView()).contains("话费券 10 元"));

        StartApp.find(screen.getWindow().getDecorView(), TextView.class, "返回").performClick();
        assertTrue(screen.isFinishing());
    }
}
