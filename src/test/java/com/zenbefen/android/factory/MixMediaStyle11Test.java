/*
 * Drives the mixed-media module end to end under Robolectric against a local stub backend. It
 * covers the home list of slides, channels and columns, the live host page for TV and radio, the
 * column and video detail pages, a video news page, and the parser for the home answer. Screens
 * are reached either through a launcher tab via StartApp or by building a module link, letting
 * Go2Util start it, and then creating whatever activity the started intent names. Tests change the
 * shared backend JSON, module config and shared preferences, so each test that stops the server
 * restarts it in a finally block.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixMediaStyle11JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that each page's rows are all laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MixMediaStyle11Test {

    /**
     * Module sign used to build links and to look up this module's config; the tests expect extras
     * to carry it back as "sign" or "sign_of_draft".
     */
    private static final String SIGN = "mixmedia11";
    /**
     * Backend data serialized before each test. It is kept as text so that later in-place edits to
     * the live JSONObject cannot reach the snapshot.
     */
    private String saved;

    @Before
    public void setUp() throws Exception {
        saved = BackendServer.start().data().toJSONString();
    }

    @After
    public void tearDown() throws Exception {
        // tearDown clears and refills the same object that data() returns rather than swapping in
        // a new one, so the server keeps serving its own instance, now holding the saved values.
        JSONObject data = BackendServer.start().data();
        data.clear();
        data.putAll(JSON.parseObject(saved));
    }

    /**
     * Launches the app, opens the tab by its label and waits for a channel name to show, so
     * callers always get a home that has loaded.
     */
    private static Activity home() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity home = StartApp.open(launcher, "视听");
        assertTrue(StartApp.shows(home, "新闻综合"));
        return home;
    }

    /** Opens page of this module by the link the app builds, with these params. */
    private static ActivityController<? extends Activity> open(String page, Map<String, String> params, Bundle extras) throws Exception {
        // A bare activity serves as the context that starts the link; the intent it fires is then
        // read back from the shadow application.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(from, Go2Util.join(SIGN, page, params), "", "", extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target class comes from the intent's component, so one helper can open any page of
        // the module, e.g. open("ModMixMediaStyle11LiveDetail1", params("id", "1"), null) for the
        // live host.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // setup() runs create, start and resume; settle then lets pending loads finish before the
        // caller inspects views.
        StartApp.settle(controller.get());
        return controller;
    }

    /**
     * Arguments alternate key and value: params("id", "3", "isAudio", "1") gives {id=3,
     * isAudio=1}. An odd count reads past the end of the array on the last key.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView());
    }

    private static View text(Activity activity, String text) {
        return StartApp.find(activity.getWindow().getDecorView(), TextView.class, text);
    }

    /** Taps the row that holds view: its nearest parent that takes clicks. */
    private static void tapRow(View view) {
        // Precondition: some ancestor must take clicks. The climb stops at the first one, which
        // may be the view itself.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static VideoPlayerBase player(Activity activity) {
        return StartApp.find(activity.getWindow().getDecorView(), VideoPlayerBase.class);
    }

    private static String prefs(String key) {
        // An unset key reads as the empty string, so assertions compare against "" rather than
        // null.
        return SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).get(key, "");
    }

    @Test
    public void m1HomeShowsChannelsWithTheirProgrammeAndTheColumnsThenTheCachedCopy() throws Exception {
        // A channel with one programme all day: it is on now and next.
        BackendServer.start().data().getJSONArray("mixmedia_channels").getJSONObject(1)
                .put("program", JSON.parseArray("[{\"start_time\":\"00:00\",\"program\":\"全天剧场\"}]"));
        // The edit is made before the home opens, so the first request already carries the all-day
        // programme.
        Activity home = home();
        assertTrue(StartApp.shows(home, "全天剧场"));
        List<String> texts = texts(home);
        assertTrue(texts.containsAll(java.util.Arrays.asList("电视直播", "新闻综合", "都市生活", "广播直播", "交通广播", "视频点播", "纪录片精选", "夜读时光")));
        // Texts come in layout order. For a channel, the entry after its name is the current
        // programme and the one two after it is that programme's time range.
        String time = texts.get(texts.indexOf("新闻综合") + 2);
        assertTrue(time, time.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
        assertEquals("00:00-00:00", texts.get(texts.indexOf("全天剧场") + 1));
        // Which news programme is current depends on the wall clock, so any of the four is
        // accepted.
        assertTrue(java.util.Arrays.asList("午夜新闻", "早间新闻", "午间新闻", "晚间新闻").contains(texts.get(texts.indexOf("新闻综合") + 1)));

        // The next start shows the cached answer while the server is down, and keeps it.
        BackendServer.stop();
        // The server stays down only inside the try block; the finally block brings it back for
        // the next test and for tearDown.
        try {
            Activity again = home();
            // Settling lets the failed request finish, so the check proves the cached copy is
            // still on screen after the failure.
            StartApp.settle(again);
            assertTrue(texts(again).contains("纪录片精选"));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void m1PullToRefreshShowsTheNewAnswerAndAFailureWithNothingShownShowsTheFailureView() throws Exception {
        Activity home = home();
        // The change lands after the home has loaded, so only a refresh can bring it onto the
        // screen.
        BackendServer.start().data().getJSONObject("mixmedia_titles").put("video", "精彩视频");
        // The home activity's first fragment is the module's list fragment; the fragment is called
        // directly, as a pull-to-refresh would.
        ModMixMediaStyle11Fragment fragment = (ModMixMediaStyle11Fragment) ((android.support.v4.app.FragmentActivity) home)
                .getSupportFragmentManager().getFragments().get(0);
        fragment.onLoadMore(null, true);
        assertTrue(StartApp.shows(home, "精彩视频"));

        BackendServer.stop();
        try {
            // Deleting the cached list rows removes the copy the home would otherwise fall back
            // on, leaving nothing shown and so forcing the failure view.
            Util.getFinalDb().deleteAll(DBListBean.class);
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Activity failed = StartApp.open(launcher, "视听");
            assertTrue(StartApp.shows(failed, RuntimeEnvironment.getApplication().getString(com.zenbefen.android.factory.R.string.list_load_failure)));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void m1AnAnswerThatComesAfterTheHomeWasLeftIsStillKeptAndCrashesNothing() throws Exception {
        // A link with an empty page opens the module's home in its own host activity.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), Go2Util.join(SIGN, "", null), "", "", null);
        ActivityController<ModuleHomeActivity> host = Robolectric.buildActivity(ModuleHomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(StartApp.shows(host.get(), "新闻综合"));
        ModMixMediaStyle11Fragment fragment = (ModMixMediaStyle11Fragment) host.get().getSupportFragmentManager().getFragments().get(0);
        // The host is fully destroyed first, so the refresh below is answered for a fragment whose
        // activity is gone.
        host.pause().stop().destroy();
        BackendServer.start().data().getJSONObject("mixmedia_titles").put("video", "精彩视频");
        // Default uncaught handler collects crashes from other threads; the list is copy-on-write
        // because those threads add to it while this thread reads it.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // A refresh asked for before leaving is answered after it.
            fragment.onLoadMore(null, true);
            // The wait ends either on the first crash or once the cache holds the new title, so a
            // crash cannot make the test hang until timeout.
            assertTrue(StartApp.waitFor(() -> !crashes.isEmpty()
                    || Util.getFinalDb().findAll(DBListBean.class).stream().anyMatch(cached -> cached.getData().contains("精彩视频"))));
            assertEquals("[]", crashes.toString());
        } finally {
            // The earlier handler is restored so that later tests' crashes are not swallowed into
            // this list.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void m2ASlideOpensItsItemInItsOwnModuleWhichIsNotInThisApp() throws Exception {
        Activity home = home();
        com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem slide = StartApp.find(home.getWindow().getDecorView(),
                com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem.class);
        // The tap goes to the slide's image view, which holds the click handler.
        slide.getImageView().performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Bundle bundle = intent.getBundleExtra("extra");
        assertEquals("news", bundle.getString("sign"));
        assertEquals("501", bundle.getString("id"));
        assertEquals("9001", bundle.getString("content_fromid"));
        assertEquals(SIGN, bundle.getString("sign_of_draft"));
        // Building the host with the captured intent shows how the app reacts: the target module
        // is absent, so the host finishes at once and shows a toast.
        Activity target = Robolectric.buildActivity(ModuleHomeActivity.class, intent).setup().get();
        assertTrue(target.isFinishing());
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void m3ATvChannelOpensItsLiveDetailOrTheInteractiveModule() throws Exception {
        Activity home = home();
        // tapRow walks up from the channel's name to its clickable row.
        tapRow(text(home, "新闻综合"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModMixMediaStyle11LiveDetail1Activity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("extra");
        assertEquals(SIGN, bundle.getString("sign"));
        assertEquals("1", bundle.getString("id"));
        assertEquals("0", bundle.getString("isAudio"));

        // The isInteract attribute in module config switches channel taps to the interactive
        // module. The finally block sets it back to "0" so other tests see the default.
        ConfigureUtils.getModuleData(SIGN).put("attrs/isInteract", "1");
        try {
            Activity interactive = home();
            tapRow(text(interactive, "交通广播"));
            // Nothing is started; the toast is the only outcome.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());
        } finally {
            ConfigureUtils.getModuleData(SIGN).put("attrs/isInteract", "0");
        }
    }

    @Test
    public void m4TheHostAsksTheChannelWhetherItIsRadioAndBackInLandscapeTurnsToPortrait() throws Exception {
        // Only an id is passed, so the host itself has to find out that channel 1 is TV. The TV
        // page shows a programme guide list and follows the sensor orientation.
        ActivityController<? extends Activity> tv = open("ModMixMediaStyle11LiveDetail1", params("id", "1"), null);
        assertNotNull(StartApp.find(tv.get().getWindow().getDecorView(), ListView.class));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, tv.get().getRequestedOrientation());

        // In landscape, back is consumed and turns the page to portrait without finishing it. A
        // second back, once in portrait, closes the page.
        RuntimeEnvironment.setQualifiers("+land");
        tv.configurationChange();
        assertTrue(tv.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tv.get().getRequestedOrientation());
        assertFalse(tv.get().isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        tv.configurationChange();
        tv.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(tv.get().isFinishing());

        // Channel 3 is radio, so the page shows its name but has no guide list.
        ActivityController<? extends Activity> radio = open("ModMixMediaStyle11LiveDetail1", params("id", "3"), null);
        assertTrue(texts(radio.get()).contains("交通广播"));
        assertNull(StartApp.find(radio.get().getWindow().getDecorView(), ListView.class));
    }

    @Test
    public void m4AFailedChannelRequestClosesTheHostWithAToast() throws Exception {
        BackendServer.stop();
        try {
            ActivityController<? extends Activity> host = open("ModMixMediaStyle11LiveDetail1", params("id", "1"), null);
            // The failed request completes asynchronously, so the test waits for the host to
            // finish instead of checking at once.
            assertTrue(StartApp.waitFor(() -> host.get().isFinishing()));
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void m4AHostRecreatedByTheSystemShowsItsChannelAgain() throws Exception {
        // Each entry is channel id, expected name and isAudio flag; recreate() rebuilds the
        // activity the way the system does, through saved state.
        for (String[] channel : new String[][]{{"1", "新闻综合", "0"}, {"3", "交通广播", "1"}}) {
            ActivityController<? extends Activity> page = open("ModMixMediaStyle11LiveDetail1", params("id", channel[0], "isAudio", channel[2]), null);
            page.recreate();
            StartApp.settle(page.get());
            assertTrue(texts(page.get()).contains(channel[1]));
        }
    }

    @Test
    public void m5ARemovedChannelLeavesTheTvPageUpAndItsShareHasNoLink() throws Exception {
        // Id 999 is not in the backend data, yet the page stays open.
        Activity page = open("ModMixMediaStyle11LiveDetail1", params("id", "999", "isAudio", "0"), null).get();
        assertFalse(page.isFinishing());
        StartApp.find(player(page), TextView.class, "分享").performClick();
        // The share chooser wraps the real intent in EXTRA_INTENT; here its text holds only the
        // fixed prefix and a status label, with no link.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("直播分享:  正在热播", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void m5TheTvPagePlaysTheChannelLiveAndItsGuidePlaysReplaysAndShares() throws Exception {
        Activity page = open("ModMixMediaStyle11LiveDetail1", params("id", "1", "isAudio", "0"), null).get();
        VideoPlayerBase player = player(page);
        // Player texts are, in order: title, stream URL, play state.
        List<String> texts = StartApp.texts(player);
        assertTrue(texts.get(0), texts.get(0).startsWith("新闻综合 "));
        assertEquals("http://127.0.0.1:18089/live/news.m3u8", texts.get(1));
        assertEquals("直播中", texts.get(2));

        // The guide: every programme of the day; the first (00:00) is over, so it is a replay.
        ListView guide = StartApp.find(page.getWindow().getDecorView(), ListView.class);
        // The guide holds every programme of the day, four in the fixture data.
        assertEquals(4, guide.getCount());
        View first = guide.getAdapter().getView(0, null, guide);
        assertEquals("午夜新闻", ((TextView) first.findViewById(R.id.program_name)).getText().toString());
        // The current position depends on the clock. At 00:00–first programme the first row is
        // current, so the replay check runs only when an earlier programme exists.
        int now = ((com.zenbefen.android.factory.adapter.ModMixMediaStyle11LiveProgramAdapter) guide.getAdapter()).getNowPosition();
        if (now > 0) {
            guide.performItemClick(null, 0, 0);
            texts = StartApp.texts(player);
            assertEquals("新闻综合 午夜新闻", texts.get(0));
            // A replay plays the live stream with a starttime query added, rather than a separate
            // file.
            assertTrue(texts.get(1), texts.get(1).contains("/live/news.m3u8?starttime="));
            assertEquals("播放中", texts.get(2));
        }
        // The last programme is in the future only when it is not the current one; tapping a
        // future programme just shows a toast.
        if (now < 3) {
            guide.performItemClick(null, 3, 3);
            assertEquals("节目还未开始", ShadowToast.getTextOfLatestToast());
        }

        StartApp.find(player, TextView.class, "分享").performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("直播分享: "));
        // The shared link ends with the channel's page path, carrying channel_id=1.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/mixmedia/live/1.html?_hgOutLink=live/livedetail&channel_id=1"));
    }

    @Test
    public void m6TheRadioPagePlaysAndPausesAndKeepsItsStateOnBack() throws Exception {
        Activity page = open("ModMixMediaStyle11LiveDetail1", params("id", "3", "isAudio", "1"), null).get();
        assertTrue(texts(page).contains("交通广播"));
        VideoPlayerBase player = player(page);
        assertEquals("直播中 · 音频", StartApp.texts(player).get(2));
        StartApp.find(player, TextView.class, "暂停").performClick();
        assertEquals("已暂停 · 音频", StartApp.texts(player).get(2));
        // Back finishes the radio page and leaves its pause state and stream URL in shared
        // preferences.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals("pause", prefs("audio_play_state"));
        assertEquals("http://127.0.0.1:18089/live/traffic.m3u8", prefs("vod_play_url"));
    }

    @Test
    public void m7AVideoCellOpensItsColumnAsVideoOrAudioAndAnUnknownColumnFails() throws Exception {
        Activity home = home();
        tapRow(text(home, "纪录片精选"));
        // StartApp.next returns the activity the tap started.
        Activity video = StartApp.next(home);
        StartApp.settle(video);
        assertEquals(ModMixMediaStyle11ColumnDetail1Activity.class, video.getClass());
        assertTrue(StartApp.shows(video, "古城记忆"));
        assertEquals("大河之源", StartApp.texts(player(video)).get(0));
        assertEquals("http://127.0.0.1:18089/vod/1011.mp4", StartApp.texts(player(video)).get(1));

        // Column 102 holds audio, so its player reports the audio state.
        Activity audio = open("ModMixMediaStyle11ColumnDetail1", params("id", "102"), null).get();
        assertTrue(StartApp.shows(audio, "第三期 秋"));
        assertEquals("播放中 · 音频", StartApp.texts(player(audio)).get(2));

        // An unknown column shows a toast and builds no player at all.
        Activity unknown = open("ModMixMediaStyle11ColumnDetail1", params("id", "999"), null).get();
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
        assertNull(player(unknown));
    }

    @Test
    public void m8ATappedEpisodePlaysAndItsRowIsMarked() throws Exception {
        Activity page = open("ModMixMediaStyle11ColumnDetail1", params("id", "102"), null).get();
        assertTrue(StartApp.shows(page, "第二期 夏"));
        ListView list = StartApp.find(page.getWindow().getDecorView(), ListView.class);
        // Row 1's second text is its formatted duration, trailing space included.
        assertEquals("01:02′05″ ", StartApp.texts(list.getChildAt(1)).get(1));
        // Before any tap, the row's marker shows the idle play icon.
        assertEquals(R.drawable.mixmedia11_audio_play_icon3, marker(list, 1));

        list.getChildAt(1).performClick();
        // Playback starts asynchronously, so the test waits until the player's URL ends with
        // episode 1022's file.
        assertTrue(StartApp.waitFor(() -> StartApp.texts(player(page)).get(1).endsWith("/vod/1022.mp3")));
        assertEquals("夜读时光", prefs("vod_play_name"));
        assertEquals("play", prefs("audio_play_state"));
        // getView with a null convertView builds a fresh row from the adapter's current state, so
        // the colours show the marked row rather than a stale child view.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(0xffef4850, ((TextView) row.findViewById(R.id.program_name)).getCurrentTextColor());
        View other = list.getAdapter().getView(0, null, list);
        assertEquals(0xff333333, ((TextView) other.findViewById(R.id.program_name)).getCurrentTextColor());

        StartApp.find(player(page), TextView.class, "暂停").performClick();
        assertEquals("pause", prefs("audio_play_state"));
        StartApp.find(player(page), TextView.class, "播放").performClick();
        assertEquals("play", prefs("audio_play_state"));
        // Completion sets the stored state back to pause and switches the played row's marker to
        // the pause icon.
        player(page).onCompletion();
        assertEquals("pause", prefs("audio_play_state"));
        assertEquals(R.drawable.mixmedia11_audio_pause,
                shadowOf(((ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.program_play_marker)).getDrawable()).getCreatedFromResId());
    }

    private static int marker(ListView list, int position) {
        // Reads the resource id the marker drawable was created from, using the laid-out child at
        // this position; this relies on the tall screen laying out every row.
        return shadowOf(((ImageView) list.getChildAt(position).findViewById(R.id.program_play_marker)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void m9ARelatedVideoOpensItsOwnPageThatPlaysIt() throws Exception {
        // Column 101 is a video column whose related list includes episode 1012.
        Activity column = open("ModMixMediaStyle11ColumnDetail1", params("id", "101"), null).get();
        assertTrue(StartApp.shows(column, "海岸线"));
        tapRow(text(column, "海岸线"));
        // peek leaves the intent queued, so StartApp.next can still take it afterwards.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("1012", intent.getBundleExtra("extra").getString("id"));
        Activity page = StartApp.next(column);
        StartApp.settle(page);
        assertEquals(ModMixMediaStyle11VodDetail1Activity.class, page.getClass());
        assertEquals("http://127.0.0.1:18089/vod/1012.mp4", StartApp.texts(player(page)).get(1));
        assertTrue(StartApp.shows(page, "大河之源"));
        assertTrue(texts(page).contains("古城记忆"));
        // The related list, which starts at its heading, leaves out the video now playing.
        assertFalse(texts(page).subList(texts(page).indexOf("相关视频"), texts(page).size()).contains("海岸线"));
    }

    @Test
    public void m10TheVideoNewsShowsTheArticlePlaysItsVideoAndKeepsTheFavourite() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity page = StartApp.open(launcher, "视频新闻");
        assertEquals(VideoDetailStyle1Activity.class, page.getClass());
        assertTrue(StartApp.shows(page, "城市夜景航拍"));
        WebView web = StartApp.find(page.getWindow().getDecorView(), WebView.class);
        // The article is loaded with loadDataWithBaseURL, which the shadow records, so its HTML
        // can be read directly.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>城市夜景航拍</h1>") && html.contains("航拍镜头记录下这座城市的夜晚。"));

        // The play image's id comes from the news detail module's resources, not this module's.
        page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_play_img).performClick();
        assertEquals("http://127.0.0.1:18089/vod/9001.mp4", StartApp.texts(player(page)).get(1));

        text(page, "收藏").performClick();
        // Favouriting stores "1" under a key made from the news id, here 9001.
        assertEquals("1", prefs("news_favor_news_9001"));

        // With the favourite in the bar, its icon shows the kept state and a tap takes it out.
        ConfigureUtils.config_map.put("attrs/vodDetailTopRightIsCollect", "1");
        try {
            Activity again = StartApp.open(Robolectric.buildActivity(LauncherActivity.class).setup().get(), "视频新闻");
            // A fresh wrapper over the new activity reads the icon from the state already stored.
            ActionbarMenu menu = new ActionbarMenu(again);
            assertEquals(com.zenbefen.android.factory.modnewsdetailstyle1.R.drawable.news_detail_icon_xinhuashe_favored, menu.icon());
            menu.view.performClick();
            assertEquals("0", prefs("news_favor_news_9001"));
            assertEquals(com.zenbefen.android.factory.modnewsdetailstyle1.R.drawable.news_detail_icon_xinhuashe_favor, menu.icon());
        } finally {
            ConfigureUtils.config_map.remove("attrs/vodDetailTopRightIsCollect");
        }
    }

    /** The favourite menu of the bar: the clickable parent of its only image. */
    private static class ActionbarMenu {
        /**
         * First image view found inside the action bar.
         */
        final ImageView image;
        /**
         * Nearest ancestor of the image, possibly the image itself, that takes clicks; tapping
         * this toggles the favourite.
         */
        final View view;

        ActionbarMenu(Activity activity) {
            com.zenbefen.android.factory.actionbar.HogeActionBar bar =
                    StartApp.find(activity.getWindow().getDecorView(), com.zenbefen.android.factory.actionbar.HogeActionBar.class);
            image = StartApp.find(bar, ImageView.class);
            View v = image;
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            view = v;
        }

        int icon() {
            // The result changes after a tap, because the bar swaps the drawable between the
            // favoured and unfavoured icons.
            return shadowOf(image.getDrawable()).getCreatedFromResId();
        }
    }

    @Test
    public void eachSectionIsParsedIntoItsRows() {
        // The answer has three sections: a slide section with one slide, a radio section with one
        // channel, and a video section with two columns.
        String response = "{\"slide\":{\"data\":[{\"id\":\"1\",\"name\":\"s\",\"indexpic\":{\"host\":\"h/\",\"dir\":\"d/\",\"filepath\":\"\",\"filename\":\"f.png\"}}]},"
                + "\"fm\":{\"title\":\"F\",\"data\":[{\"id\":\"3\",\"name\":\"r\",\"audio_only\":\"1\",\"logo\":{\"rectangle\":{\"host\":\"h/\",\"filename\":\"l.png\"}},"
                + "\"snap\":{\"host\":\"h/\",\"filename\":\"s.png\"},\"cur_program\":{\"program\":\"p\",\"start_time\":\"07:00\"}}]},"
                + "\"video\":{\"title\":\"V\",\"data\":[{\"id\":\"101\",\"title\":\"c\"},{\"id\":\"102\",\"title\":\"d\"}]}}";
        ArrayList<MixMedia11Bean> top = MixMediaStyle11JsonUtil.parseDataTop(response);
        // Top rows: one for the slides (cssid 1), a header for the radio section (cssid 2), and
        // one per channel (cssid 3), giving 3.
        assertEquals(3, top.size());
        assertEquals("1", top.get(0).getCssid());
        assertEquals("s", top.get(0).getSlideData().get(0).getTitle());
        // The image URL joins host, dir, filepath and filename; the empty filepath adds nothing,
        // giving "h/d/f.png".
        assertEquals("h/d/f.png", top.get(0).getSlideData().get(0).getImgUrl());
        assertEquals("2", top.get(1).getCssid());
        assertEquals("F", top.get(1).getTitle());
        MixMedia11Bean radio = top.get(2);
        assertEquals("3", radio.getCssid());
        // The row's logo comes from snap, not from logo.rectangle.
        assertEquals("h/s.png", radio.getLogo());
        assertEquals("p", radio.getProgram());
        // The last radio row hides its bottom line.
        assertTrue(radio.isHideBottomLine());

        ArrayList<MixMedia11Bean> video = MixMediaStyle11JsonUtil.parseDataVideo(response);
        // Video rows: a header plus one row per column (cssid 4), giving 3.
        assertEquals(3, video.size());
        assertEquals("V", video.get(0).getTitle());
        assertEquals("4", video.get(2).getCssid());

        // A missing section yields an empty list, while an empty answer yields null rather than an
        // empty list.
        assertTrue(MixMediaStyle11JsonUtil.parseDataVideo("{}").isEmpty());
        assertNull(MixMediaStyle11JsonUtil.parseDataTop(""));
    }
}
