/*
 * Checks framework helpers under Robolectric: reading module settings by slash-separated paths
 * with defaults, building links and starting screens from them, judging server answers valid or
 * invalid, and passing a failed request to the error listener. The request test starts the stub
 * backend and pumps the main looper while it waits.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void settingsAreReadByPathWithDefaults() {
        // The module map has flattened path keys such as api/my_win_record, and toMap turns the
        // api entry into its own map, so both lookups must agree.
        Map<String, String> module = ConfigureUtils.getModuleData("shakebase");
        Map<String, String> api = ConfigureUtils.toMap(module.get("api"));
        assertEquals(module.get("api/my_win_record"), ConfigureUtils.getUrl(api, "my_win_record"));
        // A missing key gives empty text, not null.
        assertEquals("", ConfigureUtils.getUrl(api, "missing"));
        assertEquals(Color.parseColor("#f5f5f5"), ConfigureUtils.getMultiColor(module, "attrs/listBackground", "#ffffff"));
        // The value at name does not parse as a color, so the default #ffffff, white, is returned.
        assertEquals(Color.WHITE, ConfigureUtils.getMultiColor(module, "name", "#ffffff"));
        assertTrue(ConfigureUtils.getModuleData("unknown").isEmpty());
    }

    @Test
    public void linksCarryTheirParamsAndScreensNotInTheAppGiveAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The id holds / and &, which must come through join and goTo unchanged into the extra
        // bundle, next to the module's sign.
        Go2Util.goTo(activity, Go2Util.join("shakebase", "ShakeRadiovisorWinRecord", Collections.singletonMap("id", "a/b&c")), "", "", null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Bundle bundle = intent.getBundleExtra("extra");
        assertEquals("shakebase", bundle.getString("sign"));
        assertEquals("a/b&c", bundle.getString("id"));

        // A screen the app lacks starts nothing and shows a toast instead.
        Go2Util.startDetailActivity(activity, "shakebase", "ShakeRadiovisorWinningInformation", null, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());

        // Resetting the toasts makes the later toast assertion prove that a new toast was shown.
        ShadowToast.reset();
        Go2Util.goTo(activity, Go2Util.join("shakebase", "", null), "", "", null);
        intent = shadowOf(activity).getNextStartedActivity();
        // With no screen name the link starts ModuleHomeActivity, which the test expects to finish
        // at once and show the same toast.
        Activity home = Robolectric.buildActivity(ModuleHomeActivity.class, intent).setup().get();
        assertTrue(home.isFinishing());
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorAndBrokenAnswersAreNotValid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty JSON array counts as valid data.
        assertTrue(ValidateHelper.isHogeValidData(activity, "[]", false));
        // An error_code object is invalid; with the last argument true, its error_message is shown
        // as a toast.
        assertFalse(ValidateHelper.isHogeValidData(activity, "{\"error_code\":\"1\",\"error_message\":\"no\"}", true));
        assertEquals("no", ShadowToast.getTextOfLatestToast());
        // An ErrorCode field, empty text and text that is not JSON are all invalid.
        assertFalse(ValidateHelper.isHogeValidData(activity, "{\"ErrorCode\":\"1\"}", false));
        assertFalse(ValidateHelper.isHogeValidData(activity, "", false));
        assertFalse(ValidateHelper.isHogeValidData(activity, "<html>", false));
    }

    @Test
    public void aFailedRequestReportsTheNetworkError() throws Exception {
        BackendServer.start();
        final String[] error = new String[1];
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(ConfigureUtils.getModuleData("shakebase").get("api")), "my_win_record");
        // Replacing the path segment gives a URL that the stub does not answer with data.
        DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()).request(url.replace("my_win_record", "none"),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        error[0] = "success";
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String e) {
                        error[0] = e;
                    }
                });
        // Up to 250 rounds of 20 ms, about five seconds, waiting for either listener; idling the
        // main looper delivers results posted to it.
        for (int i = 0; i < 250 && error[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The error listener gets the fixed network-failure message.
        assertEquals("网络请求失败，请检查网络", error[0]);
    }
}
