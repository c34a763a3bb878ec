/*
 * Robolectric tests for NewsFeedsUtil against the stub backend's youliao endpoints. They cover
 * loading an item's details, reporting an item, and sending click, feedback and browse tracking.
 * The backend records what it receives in its youliao_reports and youliao_events arrays. setUp
 * empties both arrays and saves a copy of the youliao_app settings, which tearDown restores after
 * a test changes the app secret. Answers arrive asynchronously, so load and waitForEvents poll
 * through StartApp.waitFor until the callback or the backend has seen the call.
 */
package com.zenbefen.android.factory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.youliao.newsfeeds.api.NewsListRequest;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedsUtilTest {

    /**
     * The live backend data that the stub server reads and writes, not a copy, so changes here
     * reach the server.
     */
    private JSONObject data;
    /**
     * A saved copy of the app settings, so the signature test can break the secret and tearDown
     * can undo it.
     */
    private JSONObject app;

    @Before
    public void setUp() throws Exception {
        data = BackendServer.start().data();
        // Cloning matters because the test that breaks the signature writes appSecret into the
        // live object; without a separate copy, tearDown would restore the changed value.
        app = (JSONObject) data.getJSONObject("youliao_app").clone();
        data.put("youliao_reports", new JSONArray());
        data.put("youliao_events", new JSONArray());
    }

    @After
    public void tearDown() {
        data.put("youliao_app", app);
        data.put("youliao_reports", new JSONArray());
        data.put("youliao_events", new JSONArray());
    }

    /** What loadNewsDetails hands to its callback: "ok:" and the JSON, or "error:" and the message. */
    private static String load(String id) throws Exception {
        // A one-slot array lets the anonymous callback store its answer in a variable the method
        // can still read.
        final String[] answer = new String[1];
        NewsFeedsUtil.loadNewsDetails(id, "news", new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String json) {
                answer[0] = "ok:" + json;
            }

            @Override
            public void onResponseError(String msg) {
                answer[0] = "error:" + msg;
            }
        });
        // The wait ends as soon as either callback has fired. If neither fires, the slot stays
        // null and load returns null, which is the result the missing-recId test expects.
        StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    private boolean waitForEvents(final int count) throws Exception {
        return StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses at least rather than exactly, so events recorded beyond the count still end
                // the wait.
                return data.getJSONArray("youliao_events").size() >= count;
            }
        });
    }

    @Test
    public void loadsADetailAndReportsAndTracksTheItem() throws Exception {
        // substring(3) strips the "ok:" prefix. The id has the form recId|contentId, and the
        // detail echoes both halves back as recId rec01 and content_id yl1001.
        JSONObject detail = JSON.parseObject(load("rec01|yl1001").substring(3));
        assertEquals("城市公园春季花展开幕", detail.getString("title"));
        assertEquals("本地新闻", detail.getString("source"));
        assertEquals("2026-03-20 09:30:00", detail.getString("publishTime"));
        assertEquals("yl1001", detail.getString("content_id"));
        assertEquals("rec01", detail.getString("recId"));
        assertEquals("youliao", detail.getString("bundle_id"));
        JSONArray pictures = JSON.parseArray(detail.getString("youliao_tuji"));
        assertEquals("花展现场", pictures.getJSONObject(0).getString("note"));
        assertTrue(pictures.getJSONObject(0).getString("url").endsWith("/img/news1.png"));

        NewsFeedsUtil.reportNews("rec01|yl1001", "9", "标题党");
        NewsFeedsUtil.trackNewsClick("rec01|yl1001", "news", "article");
        NewsFeedsUtil.trackNewsFeedback("rec01|yl1001", "news", "article", new String[]{"不感兴趣"});
        NewsFeedsUtil.trackNewsBrowse("rec01", "yl1001", "news", "article", 15000, 0.8);
        // Four events are expected: the exposure that the load above recorded, then the click, the
        // feedback and the browse. The report goes to youliao_reports and is not counted among the
        // events.
        assertTrue(waitForEvents(4));
        assertTrue(StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data.getJSONArray("youliao_reports").size() == 1;
            }
        }));
        JSONObject report = data.getJSONArray("youliao_reports").getJSONObject(0);
        assertEquals("yl1001", report.getString("infoid"));
        assertEquals("标题党", report.getString("otherReason"));
        JSONArray events = data.getJSONArray("youliao_events");
        assertEquals("exposure", events.getJSONObject(0).getString("action"));
        assertEquals("click", events.getJSONObject(1).getString("action"));
        assertEquals("不感兴趣", events.getJSONObject(2).getJSONArray("reasons").getString(0));
        // The browse event keeps the duration given to trackNewsBrowse, 15000, as a number.
        assertEquals(15000, events.getJSONObject(3).getLongValue("duration"));
        assertEquals("rec01", events.getJSONObject(3).getString("recId"));
    }

    @Test
    public void aVideoItemGivesTheSdVideoWhenThereIsNoHdAndItsCover() throws Exception {
        JSONObject detail = JSON.parseObject(load("rec02|yl1002").substring(3));
        // Item yl1002 is a video with no HD source, so the SD file's URL is given. It has no
        // pictures, so the youliao_tuji key is left out entirely.
        assertEquals("http://127.0.0.1:18089/youliao/video/yl1002_sd.mp4", detail.getString("video"));
        assertTrue(detail.getString("indexpic").endsWith("/img/news2.png"));
        assertFalse(detail.containsKey("youliao_tuji"));
    }

    @Test
    public void idsAndNumbersGoOutAsGivenAndSignedInAnyLocale() throws Exception {
        // A recId with leading zeros must go out as given rather than as a parsed number.
        assertTrue(load("007|yl1001").startsWith("ok:"));
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The URL must still carry 116.5 with a
        // point, so number formatting here may not depend on the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            NewsListRequest request = new NewsListRequest("key", "", "device", 1, "news", null, 10, "s", 0, 116.5, 39.9, 0, 0);
            // The request is executed with no listener only so that its URL can be read
            // afterwards.
            request.execute((NNFHttpRequestListener) null);
            assertTrue(request.getUrl().contains("longitude=116.5"));
        } finally {
            // The default locale is JVM-wide, so it is restored in finally for the tests that
            // follow.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anIdWithoutItsRecIdLoadsNothingAndCallsNothingBack() throws Exception {
        // An id without a "|" has no recId, so neither callback fires and no exposure event
        // reaches the backend.
        assertNull(load("yl1001"));
        assertTrue(data.getJSONArray("youliao_events").isEmpty());
    }

    @Test
    public void aWrongSignatureOrAnUnknownItemGivesTheErrorMessage() throws Exception {
        assertEquals("error:资讯不存在", load("rec09|yl9999"));
        // A load of an unknown item still records one event before its error comes back.
        assertTrue(waitForEvents(1));
        // Changing the secret in the live settings makes the server reject the client's signature
        // on later calls.
        data.getJSONObject("youliao_app").put("appSecret", "another-secret");
        assertEquals("error:签名错误", load("rec01|yl1001"));
        NewsFeedsUtil.reportNews("rec01|yl1001", "1", null);
        // The condition never holds, so the wait lasts as long as waitFor allows. That gives a
        // rejected report time to arrive before the two checks below.
        StartApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        assertTrue(data.getJSONArray("youliao_reports").isEmpty());
        // The badly signed load and report add nothing: the event count stays at the one recorded
        // before the secret changed.
        assertEquals(1, data.getJSONArray("youliao_events").size());
    }
}
