/*
 * Robolectric tests for the tabbed information screen that the launcher opens. They check that it
 * shows one pager page per module in the stub backend's app_head list, and they cover its search
 * box, its fallback to cached tabs when the request fails or returns an error, and modules this
 * app has no page for. setUp copies the live app_head array and deletes every stored DBListBean
 * row, so no cached tabs carry over between tests. tearDown puts the copy back and turns debug
 * off. Every test reaches the screen through openTabs, which settles it before any view is read.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModInformationStyle5FragmentTest {

    /**
     * A copy of the server's module list taken before each test. It serves as the expected tab
     * list, and tearDown restores it after tests that replace or append to the live data.
     */
    private JSONArray modules;

    @Before
    public void setUp() throws Exception {
        // Going through a JSON string gives a separate array, so a test that adds to the live
        // app_head array leaves this copy and its size unchanged.
        modules = JSON.parseArray(BackendServer.start().data().getJSONArray("app_head").toJSONString());
        // Without this, tabs cached by an earlier test would appear when the request fails. The
        // cache tests fill the cache themselves with a first successful openTabs.
        Util.getFinalDb().deleteAll(DBListBean.class);
    }

    @After
    public void tearDown() throws Exception {
        // Tests swap app_head for an error object or append a module to it, so the saved list is
        // put back before the next test reads the same server data.
        BackendServer.start().data().put("app_head", modules);
        // IS_DEBUG is a static flag, so a test that turns it on would otherwise leave debug toasts
        // on for later tests.
        Variable.IS_DEBUG = false;
    }

    private static Activity launcher() {
        // A new launcher on each call, so the link test below starts from a fresh screen rather
        // than from the one already showing tabs.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** The tabs as the launcher opens them, their pages built. */
    private static Activity openTabs() throws Exception {
        Activity screen = StartApp.open(launcher(), "资讯");
        StartApp.settle(screen);
        return screen;
    }

    private static ViewPager pager(Activity screen) {
        return StartApp.find(screen.getWindow().getDecorView(), ViewPager.class);
    }

    @Test
    public void showsATabPerModuleWithItsHomeAndOpensTheAskedTabFirst() throws Exception {
        Activity screen = openTabs();
        List<String> texts = StartApp.texts(screen.getWindow().getDecorView());
        ViewPager pager = pager(screen);
        assertEquals(modules.size(), pager.getAdapter().getCount());
        for (int i = 0; i < modules.size(); i++) {
            String sign = modules.getJSONObject(i).getString("module_id");
            // Order is checked relative to the first module's label, so texts that appear before
            // the tabs don't matter. Module i's label must sit exactly i entries after module 0's
            // label.
            assertEquals(i, texts.indexOf(modules.getJSONObject(i).getString("name")) - texts.indexOf(modules.getJSONObject(0).getString("name")));
            // A module whose home is in this app shows it; one without (the shake module) the empty page.
            Map<String, String> module = ConfigureUtils.getModuleData(sign);
            // The expected page class is built from the module's native_ui value: a value X gives
            // GENERAL_PACKAGE_NAME + X + "Fragment".
            String home = Variable.GENERAL_PACKAGE_NAME + module.get("native_ui") + "Fragment";
            Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
            // The module id is the assertion message, so a failure names the module whose page
            // class differs.
            assertEquals(sign, classExists(home) ? home : Fragment.class.getName(), page.getClass().getName());
        }
        // Opened without a link parameter, the screen selects the first tab.
        assertEquals(0, pager.getCurrentItem());

        Bundle bundle = new Bundle();
        // The same screen is opened through a link whose m parameter names a module. That module's
        // tab, here at index 4, must come up selected instead of tab 0.
        Go2Util.goTo(launcher(), Go2Util.join("information5", "", Collections.singletonMap("m", "tujiedit")), "", "", bundle);
        Activity asked = StartApp.next(screen);
        StartApp.settle(asked);
        assertEquals(4, pager(asked).getCurrentItem());
    }

    private static boolean classExists(String name) {
        // Loading by name decides whether a real page class is expected or the plain Fragment that
        // stands for an empty page.
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void theSearchBoxOpensItsLinkAndASearchNotInThisAppGivesTheToast() throws Exception {
        Activity screen = openTabs();
        ActionbarSearchLayout search = StartApp.find(screen.getWindow().getDecorView(), ActionbarSearchLayout.class);
        // The search box shows its hint text before it is tapped.
        assertTrue(StartApp.shows(screen, "搜索资讯"));
        search.performClick();
        // peek leaves the started intent queued, so StartApp.next can still build that screen
        // afterwards.
        assertEquals("search", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                .getBundleExtra("extra").getString("sign"));
        Activity opened = StartApp.next(screen);
        // The opened screen finds no search module in this app, so it shows the go2_not_in_app
        // toast and finishes itself.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.go2_not_in_app), ShadowToast.getTextOfLatestToast());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void theTabsComeFromTheCacheWhenTheRequestFailsAndTheFailureViewWithoutOne() throws Exception {
        // With the server down and nothing cached, the screen shows the failure view and none of
        // the module labels.
        BackendServer.stop();
        try {
            Activity failed = openTabs();
            assertTrue(StartApp.shows(failed, RuntimeEnvironment.getApplication().getString(R.string.list_load_failure)));
            assertFalse(StartApp.texts(failed.getWindow().getDecorView()).contains("积分商城"));
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // above fails.
            BackendServer.start();
        }
        // A successful open stores the tabs that the second offline open reads back.
        openTabs();
        BackendServer.stop();
        try {
            Activity cached = openTabs();
            assertTrue(StartApp.shows(cached, "积分商城"));
            // The cached tabs give as many pages as the list the server last sent.
            assertEquals(modules.size(), pager(cached).getAdapter().getCount());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void anErrorAnswerShowsTheFailureViewOrTheCachedTabs() throws Exception {
        // An error answer in place of the module list has to be handled like a failed request.
        JSONObject error = JSON.parseObject("{\"error_code\":\"500\",\"error_message\":\"服务繁忙\"}");
        BackendServer.start().data().put("app_head", error);
        assertTrue(StartApp.shows(openTabs(), RuntimeEnvironment.getApplication().getString(R.string.list_load_failure)));
        BackendServer.start().data().put("app_head", modules);
        // A successful open fills the cache, so the next error answer falls back to those tabs.
        openTabs();
        BackendServer.start().data().put("app_head", error);
        assertTrue(StartApp.shows(openTabs(), "积分商城"));
    }

    @Test
    public void aModuleNotInThisAppGetsTheEmptyPageAndInDebugATellingToast() throws Exception {
        JSONObject unknown = new JSONObject();
        unknown.put("name", "天气");
        unknown.put("module_id", "weather");
        // The module is appended to the live array only, so the saved copy keeps its old size, and
        // index modules.size() below is this added module.
        BackendServer.start().data().getJSONArray("app_head").add(unknown);
        Variable.IS_DEBUG = true;
        Activity screen = openTabs();
        assertTrue(StartApp.shows(screen, "天气"));
        // The pages follow the list order, so the added module's page comes after all the original
        // modules' pages.
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager(screen).getAdapter()).getItem(modules.size());
        assertSame(Fragment.class, page.getClass());
        // Only in debug mode does the empty page come with a toast that names the unknown module
        // id.
        assertEquals("weather模块未配置", ShadowToast.getTextOfLatestToast());
        // The pager stays visible, so one unknown module does not turn the screen into the failure
        // view.
        assertEquals(View.VISIBLE, pager(screen).getVisibility());
    }
}
