/*
 * Robolectric tests that drive the spot-topic screens against a stub backend: the home list with
 * its sort tabs, search, the plain, live and merged details, the timeline, chat, following, the
 * topic menu and the shake prize. Every test reads and edits the same JSON data that BackendServer
 * serves, and the static sign-in fields in Variable; setUp snapshots "spot_topics" and tearDown
 * restores it, so one test's edits do not reach the next. Screens open either by tapping through
 * the launcher (home, detail) or by rebuilding the detail from the intent Go2Util starts
 * (detailOf, detailPage). Asynchronous work is awaited through StartApp.waitFor, through idle for
 * looper delays, or through waitLong for the 30 s polls.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.fragment.ModSpotStyle13DetailFragment;
import com.zenbefen.android.factory.fragment.Spot13ChatFragment;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts from a fresh instance, but the server data and Variable fields are static and
 * must be reset by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotTopicsTest {

    /**
     * Copy of the served "spot_topics" array as it stood before the test; tearDown puts it back.
     */
    private JSONArray topics;

    @Before
    public void setUp() throws Exception {
        // Serializing to a string and parsing it again builds new objects, so in-place edits a
        // test makes later through topic(...) or comments.removeAll change only the live array and
        // never this copy.
        topics = JSON.parseArray(BackendServer.start().data().getJSONArray("spot_topics").toJSONString());
        // Every test starts signed out, so the first tap on a feature that needs a sign-in shows
        // the sign-in toast.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    @After
    public void tearDown() throws Exception {
        // Replaces the whole live array, which also drops topics a test appended, such as ids 201
        // to 205 in the search test.
        BackendServer.start().data().put("spot_topics", topics);
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    /**
     * Waits until the first topic of the first tab has its title on screen; the result of shows is
     * ignored here, and tests that need it assert it again.
     */
    private static Activity home() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity home = StartApp.open(launcher, "图文直播");
        StartApp.shows(home, "黄山云海日出直播");
        return home;
    }

    /** The detail of the topic with this title, opened from the home list. */
    private static Activity detail(String title) throws Exception {
        // Opens the topic by tapping its title in a freshly loaded home list, then lets the detail
        // finish its loads.
        Activity detail = StartApp.tap(home(), title);
        StartApp.settle(detail);
        return detail;
    }

    /** The detail of a topic further down the list, opened with the bundle the list passes. */
    private static Activity detailOf(String id) throws Exception {
        // Skips the home list, which may not have the topic on its first page.
        Activity detail = detailPage(id).get();
        StartApp.settle(detail);
        return detail;
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle itself
     * (pause, stop, destroy).
     */
    private static ActivityController<ModSpotStyle13DetailActivity> detailPage(String id) throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The route string is built by Go2Util.join just as the app builds it, so the detail is
        // reached through the same routing.
        Go2Util.goTo(launcher, Go2Util.join("spot13", "ModSpotStyle13Detail", null), "", "", bundle);
        // Takes the intent that goTo queued on the application and builds the detail from it, so
        // its extras are exactly those the app would pass.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ModSpotStyle13DetailActivity.class, intent).setup();
    }

    private static List<String> texts(Activity screen) {
        return StartApp.texts(screen.getWindow().getDecorView());
    }

    /**
     * Unchecked cast: T is taken from the variable the result is assigned to, and a view of
     * another type fails with ClassCastException at that assignment.
     */
    private static <T extends View> T view(Activity screen, int id) {
        return (T) screen.getWindow().getDecorView().findViewById(id);
    }

    /**
     * Returns the live object inside the served data, not a copy, so a put on it changes what the
     * backend serves next; returns null when no topic has this id.
     */
    private static JSONObject topic(String id) throws Exception {
        for (Object topic : BackendServer.start().data().getJSONArray("spot_topics")) {
            if (((JSONObject) topic).getString("id").equals(id)) {
                return (JSONObject) topic;
            }
        }
        return null;
    }

    private static boolean until(Callable<Boolean> done) throws Exception {
        return StartApp.waitFor(done);
    }

    /**
     * Advances the paused main looper's clock and runs what falls due, such as the sign-in that
     * sets token-1001 about 600 ms after the sign-in toast.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homeHasATabPerSortAndEachTabListsItsTopics() throws Exception {
        Activity home = home();
        List<String> texts = texts(home);
        // Tab labels appear in the collected text in screen order, so index plus one proves that
        // the second sort sits right after the first.
        assertEquals(texts.indexOf("景区直播") + 1, texts.indexOf("城市活动"));
        assertEquals(texts.indexOf("城市活动") + 1, texts.indexOf("文化讲堂"));
        // Switching to the second tab must load that sort's own topics.
        StartApp.find(home.getWindow().getDecorView(), TextView.class, "城市活动").performClick();
        assertTrue(StartApp.shows(home, "城市马拉松"));
    }

    @Test
    public void sortsComeFromTheCacheWhenTheServerFailsAndElseTheFailureView() throws Exception {
        // Empties the cached list rows, so the first open has nothing to fall back on and must
        // show the failure text.
        Util.getFinalDb().deleteAll(DBListBean.class);
        BackendServer.stop();
        Activity home = StartApp.open(Robolectric.buildActivity(LauncherActivity.class).setup().get(), "图文直播");
        StartApp.settle(home);
        assertTrue(texts(home).contains("网络请求失败，请检查网络"));
        assertFalse(texts(home).contains("景区直播"));

        // Opening home once with the server up fills the cache; stopping it again then proves that
        // the tabs come from that cache.
        BackendServer.start();
        home();
        BackendServer.stop();
        home = StartApp.open(Robolectric.buildActivity(LauncherActivity.class).setup().get(), "图文直播");
        assertTrue(StartApp.shows(home, "景区直播"));
        // Restarts the server for the following tests.
        BackendServer.start();
    }

    @Test
    public void cardsShowTimeCountWithTenThousandsAndStateIcon() throws Exception {
        Activity home = home();
        // Takes the title's parent as the card, so the count, time and state icon are assumed to
        // be its siblings.
        View card = (View) StartApp.find(home.getWindow().getDecorView(), TextView.class, "黄山云海日出直播").getParent();
        List<String> texts = StartApp.texts(card);
        // A count of ten thousand or more is shown in units of 万 with one decimal, as "2.5万人参与"; a
        // lower count, as 9800 on the second card, is shown whole.
        assertTrue(texts.contains("2.5万人参与"));
        // The expected text is formatted with the same pattern in the JVM's default zone, so the
        // check holds in any zone.
        assertTrue(texts.contains(new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(1796986400000L))));
        // Compares the resource id the drawable was created from, since drawables themselves can't
        // be compared.
        assertEquals(R.drawable.spot13_list_icon_living,
                shadowOf(((ImageView) card.findViewById(R.id.spot13_list_state)).getDrawable()).getCreatedFromResId());
        card = (View) StartApp.find(home.getWindow().getDecorView(), TextView.class, "古镇灯会现场").getParent();
        assertTrue(StartApp.texts(card).contains("9800人参与"));
    }

    @Test
    public void listLoadsMoreByOffsetAndAnEmptySortHidesTheSearch() throws Exception {
        Activity home = home();
        // The first tab's page: the home fragment holds one child fragment per sort tab, in tab
        // order.
        ModSpotStyle13SubFragment page = (ModSpotStyle13SubFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        // After the first load the offset equals the six rows received.
        assertEquals(6, page.getOffset());
        // With no further rows on the server, loading more toasts "没有更多数据了" and leaves the offset
        // at 6.
        page.onLoadMore(null, false);
        assertTrue(until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(6, page.getOffset());

        StartApp.find(home.getWindow().getDecorView(), TextView.class, "文化讲堂").performClick();
        StartApp.settle(home);
        // Index 2 is the page of the third tab, whose sort has no topics.
        ModSpotStyle13SubFragment empty = (ModSpotStyle13SubFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().getFragments().get(2);
        assertEquals(0, empty.getOffset());
        // headerSearch is private, so it is read by reflection; an empty sort hides it.
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(empty, "headerSearch")).getVisibility());
    }

    @Test
    public void searchFindsAsTheTextChangesAndMarksTheKeywordRed() throws Exception {
        Activity search = StartApp.tap(home(), "搜索");
        assertEquals(ModSpotStyle13SearchActivity.class, search.getClass());
        // The search screen gets the id of the sort it was opened from, here "1".
        assertEquals("1", search.getIntent().getBundleExtra("extra").getString("id"));
        // Adds five clones of topic 2 with ids 201 to 205 and titles holding 灯, so the results
        // need more than one page; clone gives a new map, so topic 2 keeps its own id and title.
        for (int i = 1; i <= 5; i++) {
            JSONObject more = (JSONObject) topic("2").clone();
            more.put("id", "20" + i);
            more.put("title", "灯会第" + i + "场");
            BackendServer.start().data().getJSONArray("spot_topics").add(more);
        }
        EditText edit = view(search, R.id.search_edit);
        // No submit is sent: the search runs as the text changes.
        edit.setText("灯");
        assertTrue(StartApp.shows(search, "古镇灯会现场"));
        TextView title = StartApp.find(search.getWindow().getDecorView(), TextView.class, "古镇灯会现场");
        // The title has six characters, so the range 0 to 6 covers the whole of it and finds the
        // keyword's span; 0xffff0000 is opaque red.
        ForegroundColorSpan[] spans = ((Spanned) title.getText()).getSpans(0, 6, ForegroundColorSpan.class);
        assertEquals(0xffff0000, spans[0].getForegroundColor());
        // A row is as wide as the list; at the end the next page finds nothing, and the rows stay
        // without the empty view.
        RecyclerView results = StartApp.find(search.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(results.getWidth(), results.getChildAt(0).getWidth());
        // A scroll far past the end loads the next page, which finds no more rows.
        results.scrollBy(0, 10000);
        StartApp.settle(search);
        assertTrue(texts(search).contains("灯会第5场"));
        // The last page being empty must not replace the rows already shown with the empty view.
        assertFalse(texts(search).contains("Sorry~暂无相关内容"));
        assertEquals(View.VISIBLE, view(search, R.id.search_clear).getVisibility());
        // Topic 1's title has no 灯, so it must not be among the results.
        assertFalse(texts(search).contains("黄山云海日出直播"));

        // A key with a plus sign finds the title that holds it.
        topic("4").put("title", "冰雕+灯光秀");
        edit.setText("冰雕+灯");
        assertTrue(StartApp.shows(search, "冰雕+灯光秀"));

        // A word that matches nothing shows the empty view.
        edit.setText("没有的词");
        assertTrue(StartApp.shows(search, "Sorry~暂无相关内容"));
        edit.setText("灯");
        StartApp.shows(search, "古镇灯会现场");
        // Clearing empties the field, shows the empty view and hides the clear button itself.
        view(search, R.id.search_clear).performClick();
        assertEquals("", edit.getText().toString());
        assertTrue(StartApp.shows(search, "Sorry~暂无相关内容"));
        assertEquals(View.GONE, view(search, R.id.search_clear).getVisibility());
        // The cancel button closes the search screen.
        view(search, R.id.header_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void anItemOpensTheMergedLiveOrPlainDetail() throws Exception {
        Activity home = home();
        // Routing depends on the topic: topic 1 opens the plain detail with its id in the extra
        // bundle, while topic 2 opens the live detail.
        Activity plain = StartApp.tap(home, "黄山云海日出直播");
        assertEquals(ModSpotStyle13DetailActivity.class, plain.getClass());
        assertEquals("1", plain.getIntent().getBundleExtra("extra").getString("id"));
        Activity live = StartApp.tap(home, "古镇灯会现场");
        assertEquals(ModSpotStyle13LiveDetailActivity.class, live.getClass());
        assertTrue(StartApp.shows(live, "古镇灯会直播"));
        assertTrue(StartApp.shows(live, "直播中"));

        // The module's attribute map is changed in place, and the finally block removes both keys
        // so other tests route as before.
        Map<String, String> module = ConfigureUtils.getModuleData("spot13");
        module.put("attrs/spotLiveDetailStyle", "ModSpotStyle13Detail");
        try {
            // With spotLiveDetailStyle set to ModSpotStyle13Detail the live topic opens the plain
            // detail; adding isTextAndLiveDetail "1" sends it to the merged detail instead.
            assertEquals(ModSpotStyle13DetailActivity.class, StartApp.tap(home, "古镇灯会现场").getClass());
            module.put("attrs/isTextAndLiveDetail", "1");
            assertEquals(ModSpotStyle13MergerDetailActivity.class, StartApp.tap(home, "古镇灯会现场").getClass());
        } finally {
            module.remove("attrs/spotLiveDetailStyle");
            module.remove("attrs/isTextAndLiveDetail");
        }
    }

    @Test
    public void detailPlaysItsVideosInTurnAndRotatesForFullScreen() throws Exception {
        Activity detail = detail("黄山云海日出直播");
        VideoPlayerBase player = StartApp.find(detail.getWindow().getDecorView(), VideoPlayerBase.class);
        assertTrue(StartApp.texts(player).contains("山顶日出"));
        assertTrue(StartApp.texts(player).contains("播放中"));
        // Ending the first video makes the player go on to the next one in the topic's list.
        player.onCompletion();
        assertTrue(until(() -> StartApp.texts(player).contains("云海航拍")));
        View tile = StartApp.find(detail.getWindow().getDecorView(), TextView.class, "索道实况");
        ((View) tile.getParent()).performClick();
        assertTrue(until(() -> StartApp.texts(player).contains("索道实况")));
        // Full screen is shown by asking the activity for landscape.
        StartApp.find(player, TextView.class, "全屏").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());

        assertTrue(texts(detail).contains("2.5万人在线"));
        TextView intro = view(detail, R.id.spot_detail_intro);
        // The intro starts on one line; the button lifts the limit to Integer.MAX_VALUE lines and
        // changes its own label to "收起".
        assertEquals(1, intro.getMaxLines());
        view(detail, R.id.spot_detail_intro_btn).performClick();
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        assertEquals("收起", ((TextView) view(detail, R.id.spot_detail_intro_btn)).getText().toString());
    }

    @Test
    public void detailWithoutVideoShowsTheTitleInTheBar() throws Exception {
        // Topic 3 has no video: no player is built, its title goes in the bar, and no "0人在线" line
        // is shown.
        Activity detail = detailOf("3");
        assertNull(StartApp.find(detail.getWindow().getDecorView(), VideoPlayerBase.class));
        assertTrue(texts(detail).contains("西湖音乐喷泉预告"));
        assertFalse(texts(detail).contains("0人在线"));
    }

    @Test
    public void aNewIntentShowsItsTopicInTheSameDetail() throws Exception {
        Activity detail = detailOf("1");
        // The extra bundle is copied so the first intent keeps id "1"; only the new intent asks
        // for topic 3.
        Bundle extra = new Bundle(detail.getIntent().getBundleExtra("extra"));
        extra.putString("id", "3");
        // Delivers the new intent to the running activity, which must reload in place rather than
        // open a new page.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
                .callActivityOnNewIntent(detail, new Intent(detail.getIntent()).putExtra("extra", extra));
        assertTrue(StartApp.shows(detail, "西湖音乐喷泉预告"));
    }

    @Test
    public void withoutLinksShareDoesNothingAndTheCountdownEndsWithThePage() throws Exception {
        // Without a share_url the share item is still listed, but choosing it starts no activity.
        topic("1").remove("share_url");
        ActivityController<ModSpotStyle13DetailActivity> page = detailPage("1");
        StartApp.settle(page.get());
        // onMenuClick(3, null) opens the topic's action dialog, as the menu button does.
        fragment(page.get()).onMenuClick(3, null);
        assertEquals("分享", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNull(shadowOf(page.get()).getNextStartedActivity());

        ModSpotStyle13DetailFragment detail = fragment(page.get());
        // The countdown timer is created only after the detail has loaded, so its field is
        // awaited.
        assertTrue(until(() -> ReflectionHelpers.getField(detail, "timer") != null));
        page.pause().stop().destroy();
        int left = ReflectionHelpers.getField(detail, "time_out");
        // A real sleep: had the countdown kept running after destroy, time_out would have changed
        // during it.
        Thread.sleep(1500);
        assertEquals(left, (int) ReflectionHelpers.getField(detail, "time_out"));
    }

    @Test
    public void theRedDotShowsWhenTheCommentPollFindsNewerComments() throws Exception {
        JSONArray comments = topic("1").getJSONArray("comments");
        // The tail is copied into a new list first, because subList is only a view of comments and
        // can't be used once comments is changed.
        JSONArray later = new JSONArray(new java.util.ArrayList<>(comments.subList(3, comments.size())));
        // With the later comments gone the detail opens with the first three, the last being
        // "评论3：期待！".
        comments.removeAll(later);
        Activity detail = detail("黄山云海日出直播");
        assertTrue(StartApp.shows(detail, "评论3：期待！"));
        // The red dot starts hidden while the page already shows every comment.
        assertEquals(View.GONE, view(detail, R.id.menu_red_tip).getVisibility());
        // Comments come in; the poll every 30 s sees them.
        comments.addAll(later);
        assertTrue(waitLong(() -> view(detail, R.id.menu_red_tip).getVisibility() == View.VISIBLE));
    }

    @Test
    public void timelinePagesAndSortsAndPostingNeedsASignIn() throws Exception {
        Activity detail = detail("黄山云海日出直播");
        // Page 0 of the detail's child fragments is the timeline.
        ListView list = listOf(detail, 0);
        // Headers are counted in getCount, so rows have loaded only once the count passes the
        // header count.
        assertTrue(until(() -> list.getCount() > list.getHeaderViewsCount()));
        assertEquals("黄山云海日出直播 第1条现场播报", ((SpotBean) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
        // The first page holds ten entries once headers and footers are taken out.
        assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(texts(detail).contains("2026/12/02"));

        // The sort toggle turns its label into "正序" and reverses the order, so the list now starts
        // with entry 12 instead of entry 1.
        view(detail, R.id.menu_right_ll).performClick();
        assertEquals("正序", ((TextView) view(detail, R.id.menu_sort_tv)).getText().toString());
        assertTrue(until(() -> "黄山云海日出直播 第12条现场播报".equals(
                ((SpotBean) list.getItemAtPosition(list.getHeaderViewsCount())).getContent())));

        // Signed out, posting toasts "请先登录" and starts the sign-in, which sets token-1001 once 600
        // ms of looper time have passed; the second tap then reaches the feature, which this app
        // toasts as not included.
        StartApp.find(detail.getWindow().getDecorView(), TextView.class, "我要爆料").performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        idle(600);
        assertEquals("token-1001", Variable.SETTING_USER_TOKEN);
        StartApp.find(detail.getWindow().getDecorView(), TextView.class, "我要爆料").performClick();
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The page index selects the detail's child fragment: 0 for the timeline, 1 for the chat.
     */
    private static ListView listOf(Activity detail, int page) {
        View layout = ((Fragment) fragment(detail).getChildFragmentManager().getFragments().get(page)).getView();
        return StartApp.find(layout, ListView.class);
    }

    /**
     * The detail fragment is the first fragment of the activity's support manager.
     */
    private static ModSpotStyle13DetailFragment fragment(Activity detail) {
        return (ModSpotStyle13DetailFragment) ((FragmentActivity) detail).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void chatListsCommentsAndCommentingNeedsASignIn() throws Exception {
        JSONArray comments = topic("1").getJSONArray("comments");
        for (int i = 1; i <= 5; i++) {
            // Five more comments, ids 141 to 145, are appended to topic 1, so the chat has a
            // second page to load.
            comments.add(JSON.parseObject("{\"id\":\"14" + i + "\",\"content\":\"早前评论" + i + "\",\"create_time\":\"179620000" + i + "\"}"));
        }
        Activity detail = detail("黄山云海日出直播");
        // The chat is on the second page of the detail, reached through its tab.
        StartApp.find(detail.getWindow().getDecorView(), TextView.class, "直播互动").performClick();
        assertTrue(StartApp.shows(detail, "评论7：期待！"));
        // The chat's older page leaves the comment poll asking from the newest comment on.
        Spot13ChatFragment chat = (Spot13ChatFragment) fragment(detail).getChildFragmentManager().getFragments().get(1);
        chat.onLoadMore((DataListView) ReflectionHelpers.getField(chat, "listView"), false);
        // The chat holds 12 comments once the older page is in.
        assertTrue(until(() -> ((android.widget.Adapter) ReflectionHelpers.getField(chat, "adapter")).getCount() == 12));
        // Index 6 is the seventh comment, "评论7：期待！"; the older page must not move lastCommentTime
        // back to one of its own times.
        assertEquals(comments.getJSONObject(6).getString("create_time"), ReflectionHelpers.getField(fragment(detail), "lastCommentTime"));
        // Commenting follows the same sign-in path as posting on the timeline.
        StartApp.find(detail.getWindow().getDecorView(), TextView.class, "我来说两句").performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        idle(600);
        StartApp.find(detail.getWindow().getDecorView(), TextView.class, "我来说两句").performClick();
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followAndUnfollowAreKeptPerUser() throws Exception {
        // Signs in before the page opens, so following is allowed at once.
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("spot13", null);
        Activity detail = detail("古镇灯会现场");
        ImageView favor = view(detail, R.id.spot2_live_favor);
        // Following toasts "已跟踪" and switches the icon to its on state.
        favor.performClick();
        assertTrue(until(() -> "已跟踪".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.spot_following_on, shadowOf(favor.getDrawable()).getCreatedFromResId());

        // A second detail of the same topic reads the follow state back for this user and starts
        // with the icon on.
        Activity again = detail("古镇灯会现场");
        ImageView favorAgain = view(again, R.id.spot2_live_favor);
        assertTrue(until(() -> shadowOf(favorAgain.getDrawable()).getCreatedFromResId() == R.drawable.spot_following_on));
        favorAgain.performClick();
        assertTrue(until(() -> "已取消跟踪".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.spot_following, shadowOf(favorAgain.getDrawable()).getCreatedFromResId());

        // Marking the topic deleted on the server makes the next follow request fail with "话题不存在",
        // and the icon stays off.
        topic("2").put("deleted", "1");
        idle(600);
        favorAgain.performClick();
        assertTrue(until(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.spot_following, shadowOf(favorAgain.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMenuOffersManageByStatusShareAndReport() throws Exception {
        // Signed out, the menu of topic 3 lists only "举报", and choosing it toasts that the feature
        // is not in this app.
        Activity detail = detailOf("3");
        fragment(detail).onMenuClick(3, null);
        assertEquals("举报", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());

        // Signed in, item 0 opens a manage dialog whose first choice "通过" sets status "1" both on
        // the server and in the fragment.
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("spot13", null);
        detail = detailOf("3");
        fragment(detail).onMenuClick(3, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("通过", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(until(() -> "1".equals(topic("3").getString("status"))));
        // detail is reassigned, so the lambda needs a final copy.
        final Activity audited = detail;
        assertTrue(until(() -> "1".equals(ReflectionHelpers.getField(fragment(audited), "status"))));

        fragment(detail).onMenuClick(3, null);
        // Once approved, the menu lists "分享" second; sharing starts a chooser whose wrapped intent
        // carries the link of topic 3.
        assertEquals("分享", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("/spot/share?id=3&_hgOutLink=tuwenol/tuwenol&id=3"));

        fragment(detail).onMenuClick(3, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // After approval the manage dialog offers "打回" first; its second item deletes the topic,
        // which marks it deleted on the server and closes the page.
        assertEquals("打回", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        final Activity shown = detail;
        assertTrue(until(() -> shown.isFinishing()));
        assertEquals("1", topic("3").getString("deleted"));
    }

    @Test
    public void aShakeDrawsThePrizeForASignedInUser() throws Exception {
        // The accelerometer must be registered before the detail opens, so the page finds a sensor
        // to listen to.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity detail = detail("黄山云海日出直播");
        // The shake button appears once the topic's activity data has loaded.
        assertTrue(until(() -> view(detail, R.id.spot_shake_btn).getVisibility() == View.VISIBLE));
        // Signed out, a shake toasts "请登录" and starts the sign-in, which sets the token after 2.1
        // s of looper time.
        shake(sensors);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        idle(2100);
        assertEquals("token-1001", Variable.SETTING_USER_TOKEN);

        // The second shake, now signed in, draws the prize once 1.6 s of looper time have passed.
        shake(sensors);
        idle(1600);
        // The prize pop-up's content.
        assertTrue(until(() -> ReflectionHelpers.getField(fragment(detail), "operateView") != null));
        View prize = ReflectionHelpers.getField(fragment(detail), "operateView");
        assertTrue(prize.isAttachedToWindow());
        assertEquals("恭喜您获得景区门票", ((TextView) prize.findViewById(R.id.spot_getprize_infomation)).getText().toString());
        // Drawing the one ticket leaves the prize's stock on the server at 0, and the shake button
        // is hidden.
        assertEquals(0, topic("1").getJSONObject("activity").getJSONArray("prizes").getJSONObject(0).getIntValue("stock"));
        assertEquals(View.GONE, view(detail, R.id.spot_shake_btn).getVisibility());
    }

    /** Runs the main thread until done, for 40 s at most, as for the 30 s polls. */
    private static boolean waitLong(Callable<Boolean> done) throws Exception {
        long start = System.currentTimeMillis();
        // Each turn moves the looper clock on by 100 ms and also sleeps 100 ms of real time, so
        // both posted tasks and wall-clock polls can progress; the final call returns the result
        // even on a timeout.
        while (!done.call() && System.currentTimeMillis() - start < 40000) {
            idle(100);
            Thread.sleep(100);
        }
        return done.call();
    }

    private static void shake(SensorManager sensors) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading of 40 on the z axis followed by the resting 9.8 gives listeners one jolt and
        // then a return to rest.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 40f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 9.8f}).build());
    }
}
