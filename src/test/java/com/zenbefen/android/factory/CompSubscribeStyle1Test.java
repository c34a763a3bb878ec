/*
 * Drives the subscription strip in a host activity against a stub backend: its cards, subscribing
 * after sign-in, opening a site, hiding while the list is empty, keeping cached sites when the
 * request fails, event registration while detached, and a server error on subscribe. setUp saves
 * the server's site list; tearDown puts it back, clears subscriptions, the user token and the
 * subscribe map, and unregisters each strip, so no test leaves state for the next. Helpers find a
 * card by its site name and read which drawable the subscribe icon was made from.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.comp.compsubscribestyle1.R;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompSubscribeStyle1Test {

    private String sites;
    /** The strips built, which stay registered for events until the test ends. */
    private static final List<Object> strips = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Saving the list as text gives a copy that later edits to the live array do not change.
        sites = BackendServer.start().data().getJSONArray("harvest_sites").toJSONString();
    }

    @After
    public void tearDown() throws Exception {
        BackendServer.start().data().put("harvest_sites", JSON.parseArray(sites));
        BackendServer.start().data().put("harvest_subscriptions", new JSONObject());
        // An empty token leaves the next test signed out.
        Variable.SETTING_USER_TOKEN = "";
        SubscribeActionUtil.subscribeMap.clear();
        // Unregistering here keeps a strip from this test from answering events sent in later
        // tests.
        for (Object strip : strips) {
            EventUtil.getInstance().unregister(strip);
        }
        strips.clear();
    }

    private static CompSubscribeHost host() throws Exception {
        CompSubscribeHost host = Robolectric.buildActivity(CompSubscribeHost.class).setup().get();
        // The strip is recorded before settling, so tearDown unregisters it even when a later step
        // fails.
        strips.add(host.comp);
        StartApp.settle(host);
        return host;
    }

    /** The card of the site with this name. */
    private static View card(Activity host, String name) {
        // The name's text view sits directly in the card, so its parent is the card.
        return (View) StartApp.find(host.getWindow().getDecorView(), TextView.class, name).getParent();
    }

    private static int icon(View card) {
        // getCreatedFromResId tells which drawable resource the icon shows, the subscribe one or
        // the unsubscribe one.
        return shadowOf(((ImageView) card.findViewById(R.id.subscribe1_sil_tv_subscride)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStripShowsTheSitesAndSubscribesAfterSigningIn() throws Exception {
        CompSubscribeHost host = hostAfterCheck();
        View card = card(host, "城市早报");
        // The card shows name, description and follower count in that order.
        assertEquals(Arrays.asList("城市早报", "每天七点，本城要闻", "120人关注"), StartApp.texts(card));
        assertEquals(R.drawable.compsubscribe1_icon_sub, icon(card));

        // Tapping subscribe while signed out first signs in as the stub user and does not
        // subscribe yet: the user's subscription list on the server stays empty.
        card.findViewById(R.id.subscribe1_sil_tv_subscride).performClick();
        assertEquals("token-1001", Variable.SETTING_USER_TOKEN);
        StartApp.settle(host);
        assertEquals(new JSONArray(), BackendServer.start().data().getJSONObject("harvest_subscriptions").getJSONArray("token-1001"));
        // The card is looked up again because settling may rebuild it; this second tap subscribes,
        // raising the count from 120 to 121, showing the success toast and swapping the icon.
        card(host, "城市早报").findViewById(R.id.subscribe1_sil_tv_subscride).performClick();
        assertTrue(StartApp.shows(host, "121人关注"));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.compsubscribe1_icon_unsub, icon(card(host, "城市早报")));

        // Tapping the card itself opens the site screen, with the site's id in the extra bundle.
        card(host, "城市早报").performClick();
        Activity site = StartApp.next(host);
        assertEquals(ModHarvestStyle5SiteActivity.class, site.getClass());
        assertEquals("1", site.getIntent().getBundleExtra("extra").getString("id"));
    }

    @Test
    public void aSubscribedSitesCardOpensTheSiteWithoutAskingToSubscribe() throws Exception {
        // The user is signed in and already subscribed to site 1 on the server before the strip
        // loads.
        Variable.SETTING_USER_TOKEN = "token-1001";
        BackendServer.start().data().getJSONObject("harvest_subscriptions").put("token-1001", new JSONArray(Arrays.asList((Object) "1")));
        SubscribeActionUtil.subscribeMap.clear();
        CompSubscribeHost host = host();
        card(host, "城市早报").performClick();
        Activity site = StartApp.next(host);
        StartApp.settle(site);
        RecyclerView list = StartApp.find(site.getWindow().getDecorView(), RecyclerView.class);
        // Not subscribed, the first 20 items come with the row asking to subscribe.
        assertEquals(20, ((BaseSimpleRecycleAdapter) list.getAdapter()).getAdapterItemCount());
    }

    /** The host, with the strip right after the list's first row and no title. */
    private static CompSubscribeHost hostAfterCheck() throws Exception {
        CompSubscribeHost host = host();
        // The strip must be the list's second row, straight after the first row's text, with no
        // title text between them.
        assertEquals(Arrays.asList("列表第一行", "城市早报"), StartApp.texts(host.getWindow().getDecorView()).subList(0, 2));
        return host;
    }

    @Test
    public void anEmptyListHidesTheStripUntilSitesCome() throws Exception {
        // An empty site list on the server.
        BackendServer.start().data().put("harvest_sites", new JSONArray());
        CompSubscribeHost host = host();
        assertEquals(View.GONE, host.comp.getVisibility());
        // Gone, with no data and zero height, the strip takes no room in the list.
        assertFalse(host.comp.hasData());
        assertEquals(0, host.comp.getHeight());

        BackendServer.start().data().put("harvest_sites", JSON.parseArray(sites));
        // refreshData loads again; the height is polled with waitFor because layout follows the
        // data.
        host.comp.refreshData();
        assertTrue(StartApp.shows(host, "城市早报"));
        assertTrue(StartApp.waitFor(() -> host.comp.getHeight() > 0));
    }

    @Test
    public void theCachedSitesStayWhenTheRequestFails() throws Exception {
        // The first host fills the cache; the second is built with the server down and must still
        // show the site.
        host();
        BackendServer.stop();
        try {
            assertTrue(StartApp.shows(host(), "城市早报"));
        } finally {
            // Restarting in finally keeps the server up for later tests even when the assertion
            // fails.
            BackendServer.start();
        }
    }

    @Test
    public void aStripTakenOutOfItsListTakesNoEventsUntilShownAgain() throws Exception {
        CompSubscribeHost host = host();
        RecyclerView list = StartApp.find(host.getWindow().getDecorView(), RecyclerView.class);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Taking the adapter away detaches the strip, which must then be off the event bus;
        // putting it back and settling must register it again.
        list.setAdapter(null);
        assertFalse(EventBus.getDefault().isRegistered(host.comp));
        list.setAdapter(adapter);
        StartApp.settle(host);
        assertTrue(EventBus.getDefault().isRegistered(host.comp));
    }

    @Test
    public void aSiteTheServerDoesNotKnowGivesItsErrorAndKeepsTheCard() throws Exception {
        Variable.SETTING_USER_TOKEN = "token-1001";
        CompSubscribeHost host = host();
        // The site is removed on the server only after the card is shown, so the tap asks to
        // subscribe to a site the server no longer has.
        BackendServer.start().data().getJSONArray("harvest_sites").remove(0);
        card(host, "城市早报").findViewById(R.id.subscribe1_sil_tv_subscride).performClick();
        // The toast comes only after the request answers, so it is polled for.
        assertTrue(StartApp.waitFor(() -> "订阅号不存在".equals(ShadowToast.getTextOfLatestToast())));
        StartApp.settle(host);
        // The failed subscription must not remove the card.
        assertTrue(StartApp.texts(host.getWindow().getDecorView()).contains("城市早报"));
    }
}
