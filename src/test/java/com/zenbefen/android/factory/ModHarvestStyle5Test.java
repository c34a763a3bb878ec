/*
 * Exercises the subscription-site module: the home's hot and mine pages, the directory of sites, a
 * site's list whose further pages are held back until the user subscribes, and subscribing while
 * signed out. Tests sign in through LoginUtil after seeding the backend's subscription list for
 * the signed-in token, then drive screens through StartApp and the RecyclerView adapters. setUp
 * saves the backend's content array and tearDown restores it. tearDown also empties the
 * subscriptions and resets the static token, refresh time and subscribe map, so no sign-in or
 * subscription carries into the next test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModHarvestStyle5Test {

    /**
     * Serialized copy of the backend content array, taken before each test.
     */
    private String contents;

    @Before
    public void setUp() throws Exception {
        contents = BackendServer.start().data().getJSONArray("harvest_contents").toJSONString();
    }

    @After
    public void tearDown() throws Exception {
        BackendServer.start().data().put("harvest_contents", JSON.parseArray(contents));
        BackendServer.start().data().put("harvest_subscriptions", new JSONObject());
        Variable.SETTING_USER_TOKEN = "";
        Variable.Mix12SubscribeRefreshTime = 0;
        SubscribeActionUtil.subscribeMap.clear();
    }

    /** The stand-in user, signed in with these sites already subscribed. */
    private static void signIn(String... sites) throws Exception {
        // Sites are stored as a JSON array under the token that sign-in yields; signIn() with no
        // arguments leaves that user with an empty list.
        BackendServer.start().data().getJSONObject("harvest_subscriptions").put("token-1001", JSON.parseArray(JSON.toJSONString(sites)));
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("harvest5", null);
    }

    private static FragmentActivity home() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity home = StartApp.open(launcher, "订阅号");
        StartApp.settle(home);
        return (FragmentActivity) home;
    }

    /** The view of the home's page 0 (hot) or 1 (mine). */
    private static View page(FragmentActivity home, int index) {
        // The home's first fragment holds the pager's pages as child fragments, in page order.
        return home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(index).getView();
    }

    private static RecyclerView list(Activity screen) {
        return StartApp.find(screen.getWindow().getDecorView(), RecyclerView.class);
    }

    /** Taps the text, or the row or bar around it that takes the tap. */
    static void tap(View in, String text) {
        // Precondition: the text's own view or some ancestor must take clicks.
        View view = StartApp.find(in, TextView.class, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the text and returns the screen it opens. */
    private static Activity openHeader(Activity from, View page, String title) throws Exception {
        tap(page, title);
        Activity next = StartApp.next(from);
        StartApp.settle(next);
        return next;
    }

    /** The row at this item index, scrolled into view. */
    private static View row(RecyclerView list, int index) throws Exception {
        // The adapter puts its own rows before the items, so getStart() shifts the index. For
        // example, if it returns 1, item 20 sits at adapter position 21.
        final int position = index + ((BaseSimpleRecycleAdapter) list.getAdapter()).getStart();
        list.scrollToPosition(position);
        // Scrolling binds rows asynchronously, so the row is read only once its holder exists.
        StartApp.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static List<Harvest5ItemBean> items(RecyclerView list) {
        return ((BaseSimpleRecycleAdapter) list.getAdapter()).getItems();
    }

    @Test
    public void theHomeListsHotItemsAndTheUsersSitesAndOpensTheirLists() throws Exception {
        // Signed in with site 3, the mine page lists only that site, already marked subscribed.
        signIn("3");
        FragmentActivity home = home();
        View hot = page(home, 0);
        View mine = page(home, 1);
        assertEquals(Arrays.asList("订阅号大全", "全部 ›", "科技前沿", "订阅", "国产手机新品发布", "2025-06-02 10:00"),
                StartApp.texts(hot).subList(0, 6));
        assertEquals(Arrays.asList("我的订阅", "全部 ›", "美食地图", "吃在本城", "65人订阅", "已订阅"), StartApp.texts(mine));

        // The directory opens with isMy "0", while the mine header opens the same list with isMy
        // "1".
        Intent directory = openHeader(home, hot, "订阅号大全").getIntent();
        assertEquals(ModHarvestStyle5SubscribeListActivity.class.getName(), directory.getComponent().getClassName());
        assertEquals("0", directory.getBundleExtra("extra").getString("isMy"));
        Activity mySites = openHeader(home, mine, "我的订阅");
        assertEquals("1", mySites.getIntent().getBundleExtra("extra").getString("isMy"));
        assertEquals(Arrays.asList("我的订阅", "返回", "美食地图", "吃在本城", "65人订阅", "已订阅"),
                StartApp.texts(mySites.getWindow().getDecorView()));
    }

    @Test
    public void tappingTheSelectedTabReloadsItsPageAlsoAfterASwipe() throws Exception {
        signIn();
        FragmentActivity home = home();
        View decor = home.getWindow().getDecorView();
        BackendServer.start().data().getJSONArray("harvest_contents").getJSONObject(0).put("title", "新标题");
        // Tapping the tab that is already selected reloads its page, so the edited title appears.
        tap(decor, "热门");
        assertTrue(StartApp.shows(home, "新标题"));

        // After a swipe to page 1, the subscriptions change to site 2, and tapping that tab must
        // reload it.
        StartApp.find(decor, ViewPager.class).setCurrentItem(1);
        BackendServer.start().data().getJSONObject("harvest_subscriptions").put("token-1001", JSON.parseArray("[\"2\"]"));
        tap(decor, "我的");
        assertTrue(StartApp.waitFor(() -> StartApp.texts(page(home, 1)).contains("科技前沿")));
    }

    @Test
    public void aSiteAsksToSubscribeToSeeMoreAndSubscribingLoadsTheNextPage() throws Exception {
        signIn();
        FragmentActivity home = home();
        Activity directory = openHeader(home, page(home, 0), "订阅号大全");
        tap(directory.getWindow().getDecorView(), "城市早报");
        Activity site = StartApp.next(directory);
        StartApp.settle(site);
        assertEquals(ModHarvestStyle5SiteActivity.class, site.getClass());
        assertEquals("1", site.getIntent().getBundleExtra("extra").getString("id"));
        assertTrue(StartApp.texts(site.getWindow().getDecorView()).containsAll(Arrays.asList("城市早报", "城市早报第23期")));

        RecyclerView list = list(site);
        // An unsubscribed site gets 20 posts plus a prompt row, which sits at item 20.
        assertEquals(21, items(list).size());
        View more = row(list, 20);
        assertEquals(Arrays.asList("订阅后查看更多内容", "订阅"), StartApp.texts(more));
        more.findViewById(R.id.harvest5_more_subscribe).performClick();
        // Subscribing replaces the prompt with the remaining posts: 21 items become 23, ending
        // with the oldest issue at item 22.
        assertTrue(StartApp.waitFor(() -> items(list).size() == 23));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals("城市早报第1期", items(list).get(22).getTitle());
        assertEquals(Arrays.asList("城市早报", "城市早报第1期", "2025-05-01 07:00"), StartApp.texts(row(list, 22)));
    }

    @Test
    public void aSubscribedSitePagesWithoutThePromptWhichComesBackOnUnsubscribing() throws Exception {
        signIn("1");
        // The subscribe map is filled before the site opens, so the page already knows site 1 is
        // subscribed.
        SubscribeActionUtil.loadSubscribeMap(RuntimeEnvironment.getApplication(), "harvest5");
        assertTrue(StartApp.waitFor(() -> Boolean.TRUE.equals(SubscribeActionUtil.subscribeMap.get("1"))));
        Bundle bundle = new Bundle();
        bundle.putString("id", "1");
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Go2Util.startDetailActivity(launcher, "harvest5", "ModHarvestStyle5Site", null, bundle);
        Activity site = StartApp.next(launcher);
        StartApp.settle(site);
        RecyclerView list = list(site);
        assertEquals(20, items(list).size());
        // Scrolling to the last item loads the next page directly, because no prompt holds it
        // back: 20 items become 23.
        row(list, 19);
        assertTrue(StartApp.waitFor(() -> items(list).size() == 23));
        assertFalse(StartApp.texts(row(list, 22)).contains("订阅后查看更多内容"));

        // The toggle call here drops the subscription; the prompt row (cssid 100) is appended
        // after the 23 posts.
        SubscribeActionUtil.subscribe(site, "harvest5", "1", true, 0, false);
        assertTrue(StartApp.waitFor(() -> items(list).size() == 24));
        assertEquals("100", items(list).get(23).getCssid());
        assertEquals(Arrays.asList("订阅后查看更多内容", "订阅"), StartApp.texts(row(list, 23)));
    }

    @Test
    public void theDirectoryListsSitesBySortAndASubscribeThereShowsInEveryRowOfThatSite() throws Exception {
        signIn();
        FragmentActivity home = home();
        Bundle bundle = new Bundle();
        bundle.putString("id", "3");
        bundle.putString("isMy", "0");
        Go2Util.startDetailActivity(home, "harvest5", "ModHarvestStyle5SubscribeList", null, bundle);
        Activity directory = StartApp.next(home);
        StartApp.settle(directory);
        View decor = directory.getWindow().getDecorView();
        assertEquals(Arrays.asList("返回", "美食地图", "吃在本城", "64人订阅", "订阅", "健康生活", "医生说健康", "40人订阅", "订阅"),
                StartApp.texts(decor));

        // The first subscribe button found is tapped; that row's label then changes, and the text
        // check below starts at 1 to skip the back label.
        tap(decor, "订阅");
        assertTrue(StartApp.waitFor(() -> StartApp.texts(decor).subList(1, 5).equals(Arrays.asList("美食地图", "吃在本城", "64人订阅", "已订阅"))));
        RecyclerView hot = list(home);
        // The change reaches the home's hot list too: every item of site 3 now reads subscribed,
        // while every other item does not.
        for (Harvest5ItemBean item : items(hot)) {
            assertEquals(item.getSite_id().equals("3") ? "1" : "0", item.getSubscribeBean().getIs_subscribe());
        }
        assertTrue(StartApp.texts(row(hot, 2)).containsAll(Arrays.asList("美食地图", "已订阅", "老街小吃排行")));
    }

    @Test
    public void subscribingWithNobodySignedInSignsInFirstAndSubscribesNothing() throws Exception {
        FragmentActivity home = home();
        View first = row(list(home), 0);
        tap(first, "订阅");
        // A tap while signed out runs sign-in first and sets the token.
        assertEquals("token-1001", Variable.SETTING_USER_TOKEN);
        assertTrue(StartApp.waitFor(() -> Variable.Mix12SubscribeRefreshTime > 0));
        // That first tap subscribes nothing: the backend list stays empty, no toast appears, and
        // the button still reads subscribe.
        assertEquals(new JSONArray(), BackendServer.start().data().getJSONObject("harvest_subscriptions").getJSONArray("token-1001"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(StartApp.texts(first).contains("订阅"));

        // A second tap, now signed in, subscribes the row's site, which is site 2.
        tap(first, "订阅");
        assertTrue(StartApp.waitFor(() -> StartApp.texts(first).contains("已订阅")));
        assertEquals(JSON.parseArray("[\"2\"]"), BackendServer.start().data().getJSONObject("harvest_subscriptions").getJSONArray("token-1001"));
    }

    @Test
    public void theListsShowTheirFailureViewWhenTheServerIsUnreachable() throws Exception {
        // With the server down from the start, both home pages show the failure text.
        BackendServer.stop();
        FragmentActivity home = home();
        assertTrue(StartApp.texts(page(home, 0)).contains("加载失败，点击重试"));
        assertTrue(StartApp.texts(page(home, 1)).contains("加载失败，点击重试"));
        BackendServer.start();
    }
}
