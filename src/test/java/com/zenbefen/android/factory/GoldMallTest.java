/*
 * Drives the gold mall screens end to end under Robolectric against the in-process BackendServer
 * stub. The tests read and change its "goldmall" JSON data to set up each case and to check side
 * effects such as spent points, cancelled orders or moved addresses. setUp keeps a text snapshot
 * of that data, and tearDown parses it back in and resets the static user token and paid flag, so
 * one test's edits do not leak into the next. The helpers open screens the way the app does,
 * through the launcher entry or a Go2Util target. StartApp.next then builds the started activity,
 * and StartApp.settle lets it load before any assertion runs.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.VoucherInfoBean;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.pay.AliPayUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoldMallTest {

    /**
     * JSON text of the goldmall data taken before each test. Keeping text rather than the object
     * means the in-place edits tests make through user() and similar calls cannot reach the
     * snapshot.
     */
    private String mall;

    @Before
    public void setUp() throws Exception {
        mall = BackendServer.start().data().getJSONObject("goldmall").toJSONString();
        // Every test starts signed out; the my-mall test depends on this to see the sign-in step
        // before its screen opens.
        Variable.SETTING_USER_TOKEN = "";
    }

    @After
    public void tearDown() throws Exception {
        // tearDown parses the snapshot again, so the server gets a fresh object tree rather than
        // one a test may still hold references into.
        BackendServer.start().data().put("goldmall", JSON.parseObject(mall));
        Variable.SETTING_USER_TOKEN = "";
        // The paid flag is static and one cash-order test turns it on, so it must be cleared here
        // for later tests.
        AliPayUtil.setPaidForTest(false);
    }

    /**
     * First user of the stub data. Tests write into it to set up a case (credit, addresses) and
     * read it after an action to see what the server recorded (credit, orders, credit_log).
     */
    private static JSONObject user() throws Exception {
        return BackendServer.start().data().getJSONObject("goldmall").getJSONArray("users").getJSONObject(0);
    }

    private static List<String> texts(Activity screen) {
        return StartApp.texts(screen.getWindow().getDecorView());
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that become due, such as the
     * delayed finish after a successful exchange.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void signIn() {
        // Signs in through LoginUtil for the goldmall module, so detail, order and my-mall screens
        // load as the stub's signed-in user.
        com.zenbefen.android.factory.login.LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("goldmall", null);
    }

    /**
     * Builds the launcher, opens the entry with the mall's label and waits for the home screen to
     * load its data.
     */
    private static Activity home() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity home = StartApp.open(launcher, "积分商城");
        StartApp.settle(home);
        return home;
    }

    /** Opens a screen of the mall as the app does, by its Go2Util target and bundle. */
    private static Activity open(String target, Bundle bundle) throws Exception {
        // Go2Util.join builds the module target for goTo. StartApp.next(null) then builds the
        // activity that goTo started, with no screen recorded as its opener.
        Go2Util.goTo(RuntimeEnvironment.getApplication(), Go2Util.join("goldmall", target, null), "", "", bundle);
        Activity screen = StartApp.next(null);
        StartApp.settle(screen);
        return screen;
    }

    /**
     * The id selects a goods in the stub data; the tests use ids 1 to 9 for the different exchange
     * states.
     */
    private static Activity detail(String id) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return open("ModGoldMallStyle1Detail", bundle);
    }

    /** The texts of the pager's page that shows this text. */
    private static List<String> page(Activity screen, String text) {
        // Scans the pager's children rather than only its current page, because a ViewPager keeps
        // neighbouring pages attached. Returns null when no page holds the text.
        ViewPager pager = StartApp.find(screen.getWindow().getDecorView(), ViewPager.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            List<String> texts = StartApp.texts(pager.getChildAt(i));
            if (texts.contains(text)) {
                return texts;
            }
        }
        return null;
    }

    /** Taps the view and builds the screen it opens. */
    private static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // The 20 ms idle lets the work the click posted run, so the activity it starts exists
        // before StartApp.next looks for it.
        idle(20);
        Activity next = StartApp.next(from);
        StartApp.settle(next);
        return next;
    }

    @Test
    public void homeShowsCarouselHeaderSlotsSectionsAndExchangesAndFoldsASection() throws Exception {
        Activity home = home();
        List<String> texts = texts(home);
        // Texts of the header, carousel, slots and the first rows of the list, all expected right
        // after home loads.
        for (String text : new String[]{"积分商城上新了", "我的商城", "我的积分", "限时抢购", "距结束", "保温杯", "9.9", "￥59",
                "兑换", "蓝牙耳机", "抽奖", "电影票兑换券"}) {
            assertTrue(text, texts.contains(text));
        }
        ListView list = StartApp.find(home.getWindow().getDecorView(), ListView.class);
        // Scrolling to the first row after the headers lays out the section views, so the grid and
        // its fold button can be found.
        list.setSelection(list.getHeaderViewsCount());
        assertTrue(StartApp.shows(home, "热门兑换"));
        GridView grid = home.findViewById(R.id.goldmall_home_list_item_gv);
        // A folded section shows 4 goods; tapping its more button unfolds it to 5 and switches the
        // label to the fold text.
        assertEquals(4, grid.getAdapter().getCount());
        home.findViewById(R.id.goldmall_home_list_item_more).performClick();
        assertTrue(StartApp.shows(home, "收起"));
        assertEquals(5, grid.getAdapter().getCount());
        TextView line = home.findViewById(R.id.goldmall_home_list_item_tv);
        // The section title line is drawn in opaque orange, given as ARGB 0xffff8800.
        assertEquals(0xffff8800, line.getCurrentTextColor());

        // The recent exchanges sit in the last rows; the name shows masked as it comes from the
        // stub data.
        list.setSelection(list.getCount() - 1);
        assertTrue(StartApp.shows(home, "张**"));
        assertTrue(texts(home).contains("5分钟前兑换"));
    }

    @Test
    public void homeSlotOneCountsToTheStartOrShowsTheEndAndAnotherTypeHidesTheCountdown() throws Exception {
        // The first recommendation value picks how slot one renders. The test sets it to 7, 8 and
        // 1 and checks the matching countdown text, the ended text, or no countdown at all.
        JSONArray recommendations = BackendServer.start().data().getJSONObject("goldmall").getJSONArray("recommendations");
        recommendations.set(0, "7");
        assertTrue(texts(home()).contains("距开始"));
        recommendations.set(0, "8");
        Activity home = home();
        assertTrue(texts(home).contains("已结束"));
        recommendations.set(0, "1");
        ((com.zenbefen.android.factory.views.ListViewLayout) StartApp.find(home.getWindow().getDecorView(),
                com.zenbefen.android.factory.views.ListViewLayout.class)).onRefresh();
        assertTrue(StartApp.shows(home, "积分兑换"));
        assertFalse(home.findViewById(R.id.goldmall_header_goods01_limit_layout).isShown());
    }

    @Test
    public void homeWithoutTheServerShowsTheFailureAndTheConnectionToast() throws Exception {
        // With the server stopped, the load fails: the connection toast appears and the list shows
        // its tap-to-retry text.
        BackendServer.stop();
        Activity home = home();
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(home).contains("加载失败，点击重试"));
    }

    @Test
    public void aCarouselTapGoesWhereTheSlideLeadsAndAModuleNotInTheAppGivesTheToast() throws Exception {
        Activity home = home();
        // The first slide leads into a module this app does not have. The intent still carries its
        // sign and content id; the screen built from it finishes at once with the not-in-app
        // toast. Using peek leaves the intent queued for StartApp.next.
        StartApp.find(home.getWindow().getDecorView(), SliderImageViewItem.class).getImageView().performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("news", intent.getBundleExtra("extra").getString("sign"));
        assertEquals("9001", intent.getBundleExtra("extra").getString("content_fromid"));
        assertTrue(StartApp.next(home).isFinishing());
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());

        // Once the first slide has an outlink, the link itself becomes the sign extra of the
        // started intent.
        BackendServer.start().data().getJSONObject("goldmall").getJSONArray("slides").getJSONObject(0)
                .put("outlink", "https://example.org/mall-news");
        home = home();
        StartApp.find(home.getWindow().getDecorView(), SliderImageViewItem.class).getImageView().performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("https://example.org/mall-news", intent.getBundleExtra("extra").getString("sign"));
    }

    @Test
    public void aGoodsOfTheHomeOpensItsDetailWithTheExchangeButtonTheServerComputes() throws Exception {
        Activity home = home();
        ListView list = StartApp.find(home.getWindow().getDecorView(), ListView.class);
        // Selecting the first data row lays out the grid, so findViewById returns its first goods
        // cell.
        list.setSelection(list.getHeaderViewsCount());
        idle(20);
        home.findViewById(R.id.goldmall_gridview_item).performClick();
        Activity detail = StartApp.next(home);
        StartApp.settle(detail);
        List<String> texts = texts(detail);
        for (String text : new String[]{"商品详情", "800", "积分", "蓝牙耳机", "轻巧的入耳式蓝牙耳机，续航 6 小时。", "请添加收货地址",
                "每人限兑 2 件，兑换后 7 个工作日内发货。", "保温杯", "立即兑换"}) {
            assertTrue(text, texts.contains(text));
        }
        // This goods is exchangeable for the stub user, so the server-computed state leaves the
        // button enabled.
        assertTrue(detail.findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange).isEnabled());

        // Goods 2 is a limited-time cash goods, so its detail shows the end countdown and its cash
        // price.
        Activity limited = detail("2");
        assertTrue(texts(limited).contains("距离结束还有"));
        assertTrue(texts(limited).contains("￥59元"));
    }

    @Test
    public void theExchangeButtonTellsWhyTheUserCannotExchange() throws Exception {
        signIn();
        // Each pair maps a goods id to the label its exchange button must show. Every one of these
        // leaves the button disabled with the grey 0xffc8c8c8 background.
        String[][] cases = {{"5", "已兑完"}, {"6", "积分不足"}, {"7", "活动未开始"}, {"8", "活动已结束"}, {"9", "已下架"}};
        for (String[] c : cases) {
            TextView button = detail(c[0]).findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange);
            assertEquals(c[1], button.getText().toString());
            assertFalse(button.isEnabled());
            assertEquals(0xffc8c8c8, ((ColorDrawable) button.getBackground()).getColor());
        }
        // Dropping the user's credit to 100 turns goods 1, which the user could otherwise
        // exchange, into the not-enough-points state.
        user().put("credit", 100);
        assertEquals("积分不足", ((TextView) detail("1").findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange)).getText());
    }

    @Test
    public void anAddressChosenInTheAddressBookIsFilledIntoTheDetail() throws Exception {
        signIn();
        Activity detail = detail("1");
        // A signed-in detail fills in the user's current address line, name and phone separated by
        // four spaces.
        assertTrue(texts(detail).contains("张三    13800000000"));
        // The book is opened with the detail_add_address flag, which makes choosing a row return
        // the address instead of managing it.
        Activity book = tap(detail, R.id.activity_mod_gold_mall_style1_detail_add_address);
        assertTrue(book.getIntent().getBundleExtra("extra").getBoolean("detail_add_address"));
        ListView list = StartApp.find(book.getWindow().getDecorView(), ListView.class);
        // Position 1 past the headers is the second address. Choosing it finishes the book and
        // fills that address into the detail.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        assertTrue(book.isFinishing());
        assertTrue(StartApp.shows(detail, "李四    13900000000"));
        assertTrue(texts(detail).contains("浙江省 宁波市 鄞州区天童路 8 号"));
    }

    @Test
    public void aPointsOnlyExchangeSpendsThePointsAndOpensTheOrderWithItsVouchers() throws Exception {
        signIn();
        // Goods 3 is paid in points only and is picked up, so its order screen has no cash payment
        // part.
        Activity order = tap(detail("3"), R.id.activity_mod_gold_mall_style1_detail_exchange);
        assertTrue(texts(order).contains("电影票兑换券"));
        // One tap on add makes the quantity 2 and the total 200 points, so one unit costs 100
        // points.
        order.findViewById(R.id.goldmallstyle1_order_goods_num_add).performClick();
        assertTrue(texts(order).contains("200积分"));
        assertFalse(order.findViewById(R.id.goldmallstyle1_order_member).isShown());
        order.findViewById(R.id.goldmallstyle1_order_submit).performClick();
        assertTrue(StartApp.shows(order, "兑换成功"));
        // The screen finishes only after a delay, so 600 ms of idle time is needed before checking
        // that it is finishing.
        idle(600);
        assertTrue(order.isFinishing());
        // 5000 points minus 2 × 100 leaves 4800 on the server.
        assertEquals(4800, user().getIntValue("credit"));

        // The finished order screen starts the order result, which shows the pick-up address,
        // quantity 2 and the 200-point total.
        Activity done = StartApp.next(order);
        StartApp.settle(done);
        List<String> texts = texts(done);
        assertTrue(texts.contains("自提地址： 市民中心一楼服务台"));
        assertTrue(texts.contains("2"));
        assertTrue(texts.contains("￥200积分"));
        // The voucher state arrives in a later load, so the check polls with waitFor instead of
        // reading the first layout.
        assertTrue(StartApp.waitFor(() -> texts(done).contains("未领取")));
        // The newest credit log entry is at index 0 and names the exchanged goods.
        assertEquals("兑换商品：电影票兑换券", user().getJSONArray("credit_log").getJSONObject(0).getString("title"));
    }

    @Test
    public void aCashOrderThatIsNotPaidIsCancelledAndOnlyAPaidOneGoesOn() throws Exception {
        signIn();
        // Goods 2 costs points plus cash, so its order screen lists a payment method, the default
        // contact, and the cash amounts.
        Activity order = tap(detail("2"), R.id.activity_mod_gold_mall_style1_detail_exchange);
        assertTrue(StartApp.shows(order, "支付宝"));
        List<String> texts = texts(order);
        assertTrue(texts.contains("张三"));
        assertTrue(texts.contains("￥5"));
        assertTrue(texts.contains("￥14.9"));
        View submit = order.findViewById(R.id.goldmallstyle1_order_submit);
        assertSubmittingCancelsTheUnpaidOrder(order, submit);

        // With payment now succeeding, a second submit completes. Credit goes from the 5000
        // restored by the cancel to 4700, so this order spends 300 points.
        AliPayUtil.setPaidForTest(true);
        idle(600);
        submit.performClick();
        assertTrue(StartApp.shows(order, "兑换成功"));
        assertEquals(4700, user().getIntValue("credit"));
    }

    @Test
    public void aCashOrderWithoutAPaymentMethodIsCancelledAndCanBeSubmittedAgain() throws Exception {
        signIn();
        // An empty payconfig leaves the order with no payment method, which must fail the same way
        // as an unpaid one.
        BackendServer.start().data().getJSONObject("goldmall").put("payconfig", new JSONArray());
        Activity order = tap(detail("2"), R.id.activity_mod_gold_mall_style1_detail_exchange);
        View submit = order.findViewById(R.id.goldmallstyle1_order_submit);
        assertSubmittingCancelsTheUnpaidOrder(order, submit);
    }

    /** Submits the order, which goes unpaid: it is cancelled, the points come back and submit is enabled again. */
    private void assertSubmittingCancelsTheUnpaidOrder(Activity order, View submit) throws Exception {
        // The failure text shows and submit stays enabled for another try. The server then marks
        // the newest order cancelled and returns the points, back to 5000.
        submit.performClick();
        assertTrue(StartApp.shows(order, "支付失败"));
        assertTrue(submit.isEnabled());
        assertTrue(StartApp.waitFor(() -> "已取消".equals(user().getJSONArray("orders").getJSONObject(0).getString("status"))));
        assertEquals(5000, user().getIntValue("credit"));
    }

    @Test
    public void aDeliveredGoodsNeedsAnAddressBeforeItIsOrdered() throws Exception {
        signIn();
        // With no saved addresses, a delivered goods' order asks the user to pick one.
        user().put("addresses", new JSONArray());
        Activity order = tap(detail("1"), R.id.activity_mod_gold_mall_style1_detail_exchange);
        assertTrue(texts(order).contains("请选择收货地址"));
        order.findViewById(R.id.goldmallstyle1_order_submit).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // The refused submit must not create an order on the server, so the order count stays at
        // 3.
        assertEquals(3, user().getJSONArray("orders").size());
    }

    @Test
    public void myMallSignsInFirstThenShowsTheUserAndTheOrdersOfEachTab() throws Exception {
        Activity home = home();
        // Tapping my mall while signed out starts no screen at once. The 1000 ms idle lets the
        // sign-in finish and set the token; only then does the my-mall screen start.
        home.findViewById(R.id.goldmall_header_mymall).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(1000);
        assertEquals("token-1001", Variable.SETTING_USER_TOKEN);
        Activity mine = StartApp.next(home);
        StartApp.settle(mine);
        List<String> texts = texts(mine);
        for (String text : new String[]{"我的商城", "测试用户", "5000积分", "如何赚积分", "兑换订单", "购买订单", "蓝牙耳机", "待发货", "+0元"}) {
            // Every text must be present except the one starting with "+", "+0元", which must be
            // absent because an exchange order without cash shows no zero price.
            assertEquals(text, !text.startsWith("+"), texts.contains(text));
        }
        ListView list = StartApp.find(mine.getWindow().getDecorView(), ListView.class);
        // The first order row opens its detail with orderID GM0002, the stub's first exchange
        // order.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.modgoldmallstyle1mymall_listview_item).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("GM0002", intent.getBundleExtra("extra").getString("orderID"));

        // Tab 1 holds the bought orders: the cash order with its 14.9 price, and none of the
        // exchange orders.
        StartApp.find(mine.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
        assertTrue(StartApp.shows(mine, "+14.9元"));
        assertTrue(page(mine, "+14.9元").contains("保温杯"));
        assertFalse(page(mine, "+14.9元").contains("蓝牙耳机"));

        // A new order without a cash price takes over the first row on a refresh: no price stays on it.
        JSONObject unpriced = (JSONObject) user().getJSONArray("orders").getJSONObject(0).clone();
        // Removing totalPrice from a copy of the first order and putting it at the front makes the
        // refreshed first row an order with no price.
        unpriced.remove("totalPrice");
        user().getJSONArray("orders").add(0, unpriced);
        View layout = StartApp.find(mine.getWindow().getDecorView(), TextView.class, "+14.9元");
        // Walks up from the price text to the ListViewLayout that owns this tab's list, so the
        // refresh reloads the page under test.
        while (!(layout instanceof ListViewLayout)) {
            layout = (View) layout.getParent();
        }
        ((ListViewLayout) layout).onRefresh();
        // After the reload the page shows the goods twice, but only one price, so the reused row
        // must not keep the old price.
        assertTrue(StartApp.waitFor(() -> Collections.frequency(page(mine, "保温杯"), "保温杯") == 2));
        assertEquals(1, Collections.frequency(page(mine, "保温杯"), "+14.9元"));
    }

    @Test
    public void orderDetailShowsTheContactOrThePickUpAndTheVouchersWithTheirState() throws Exception {
        signIn();
        Bundle bundle = new Bundle();
        bundle.putString("orderID", "GM0001");
        // GM0001 is a pick-up order; its voucher state arrives later, so the test waits for it
        // before reading the texts.
        Activity pickUp = open("ModGoldMallStyle1OrderDetail", bundle);
        assertTrue(StartApp.waitFor(() -> texts(pickUp).contains("已领取")));
        List<String> texts = texts(pickUp);
        for (String text : new String[]{"话费充值卡 10 元", "GM0001", "收货方式：", "自提", "自提地址： 市民中心一楼服务台", "HF10-7731-0042"}) {
            assertTrue(text, texts.contains(text));
        }
        // The same bundle is reused with another id; GM0002 is delivered, so its detail shows the
        // contact and address instead of a pick-up place.
        bundle.putString("orderID", "GM0002");
        Activity sent = open("ModGoldMallStyle1OrderDetail", bundle);
        texts = texts(sent);
        for (String text : new String[]{"收货人：", "张三", "13800000000", "收货地址： 浙江省 杭州市 西湖区 文三路 100 号", "￥800积分"}) {
            assertTrue(text, texts.contains(text));
        }
        // A delivered order has no exchange codes, so the code section is hidden.
        assertFalse(sent.findViewById(R.id.goldmallstyle1_order_detail_exchange_code_ll).isShown());

        // Codes loaded afresh replace the cleared ones.
        DataListAdapter codes = ((ListViewLayout) pickUp.findViewById(R.id.goldmallstyle1_order_detail_exchange_code)).getAdapter();
        VoucherInfoBean code = new VoucherInfoBean();
        code.setVoucher("HF10-7731-0042");
        // clearData followed by appendData leaves only the new code, so the count is 1 and not 2.
        codes.clearData();
        codes.appendData(new ArrayList<>(Collections.singletonList(code)));
        assertEquals(1, codes.getCount());
    }

    @Test
    public void pointsHistoryShowsTheBalanceAndIncomeInGoldAndEachTabItsRows() throws Exception {
        signIn();
        Activity home = home();
        // Tapping the points header opens the history, with the user's 5000 balance.
        Activity history = tap(home, R.id.goldmall_header_mygold);
        assertTrue(texts(history).contains("我的积分"));
        assertTrue(texts(history).contains("5000"));
        TextView first = StartApp.find(history.getWindow().getDecorView(), TextView.class, "+10积分");
        // Income rows show their amount in gold, ARGB 0xfff5a623.
        assertEquals(0xfff5a623, first.getCurrentTextColor());
        ListView all = StartApp.find(history.getWindow().getDecorView(), ListView.class);
        // The all tab's adapter count, minus header and footer views, gives 20 data rows.
        assertEquals(20, all.getAdapter().getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount());

        // Tab 2 lists only spending, so the -1000 row is there and the +10 income row is not.
        StartApp.find(history.getWindow().getDecorView(), ViewPager.class).setCurrentItem(2);
        assertTrue(StartApp.shows(history, "-1000积分"));
        assertFalse(page(history, "-1000积分").contains("+10积分"));
    }

    @Test
    public void theAddressBookSetsTheDefaultDeletesAndAddsWithoutStackingItself() throws Exception {
        signIn();
        // The manifest must declare the book singleTask. Saving a new address restarts the book,
        // and the test delivers that as newIntent to the instance it already has.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new ComponentName(
                RuntimeEnvironment.getApplication(), ModGoldMallStyle1AddressManageActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        Go2Util.goTo(RuntimeEnvironment.getApplication(), Go2Util.join("goldmall", "ModGoldMallStyle1AddressManage", null), "", "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the intent goTo started, so the book receives the same extras the app would
        // pass.
        ActivityController<ModGoldMallStyle1AddressManageActivity> controller =
                Robolectric.buildActivity(ModGoldMallStyle1AddressManageActivity.class, intent).setup();
        Activity book = controller.get();
        StartApp.settle(book);
        ListView list = StartApp.find(book.getWindow().getDecorView(), ListView.class);
        View second = list.getChildAt(list.getHeaderViewsCount() + 1);
        // Making the second address the default moves it to the top of the list and to index 0 on
        // the server, with id 2.
        second.findViewById(R.id.goldmall_manage_address_edit_default).performClick();
        assertTrue(StartApp.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        idle(20);
        assertEquals("李四", StartApp.texts(list.getChildAt(list.getHeaderViewsCount())).get(0));
        assertEquals("2", user().getJSONArray("addresses").getJSONObject(0).getString("id"));
        // The row now second is the former default; deleting it leaves one address on the server.
        list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.goldmall_manage_address_delete).performClick();
        assertTrue(StartApp.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, user().getJSONArray("addresses").size());

        book.findViewById(R.id.goldmall_manage_address_new).performClick();
        // The new-address form is built from the intent the book started, as the system would
        // build it.
        ActivityController<ModGoldMallStyle1NewAddressActivity> formController = Robolectric.buildActivity(
                ModGoldMallStyle1NewAddressActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity form = formController.get();
        assertTrue(texts(form).contains("新建收货地址"));
        form.findViewById(R.id.goldmall_bulit_address_area).performClick();
        // The area picker lives in another module, so tapping the area only shows the not-in-app
        // toast.
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());
        // Were the picker here, it would cover the form, which waits for its result.
        formController.pause().stop();
        assertFalse(form.isFinishing());
        formController.restart();
        shadowOf(form).callOnActivityResult(222, Activity.RESULT_OK, new Intent().putExtra("address", "浙江省,温州市"));
        formController.resume();
        // The comma-separated area from the result is shown with its parts joined by a space.
        assertTrue(texts(form).contains("浙江省 温州市"));
        form.findViewById(R.id.goldmall_bulit_address_preserve).performClick();
        // Saving the empty form stops at the first required field, the receiver name.
        assertTrue(StartApp.waitFor(() -> "请填写收货人".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) form.findViewById(R.id.goldmall_bulit_address_username)).setText("王五");
        ((EditText) form.findViewById(R.id.goldmall_bulit_address_userphone)).setText("13700000000");
        ((EditText) form.findViewById(R.id.goldmall_bulit_address_detail)).setText("府前街 1 号");
        form.findViewById(R.id.goldmall_bulit_address_preserve).performClick();
        assertTrue(StartApp.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // A successful save starts the book again. newIntent hands that intent to the existing
        // book, which reloads and lists the new address, making 2 rows.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModGoldMallStyle1AddressManageActivity.class.getName(), again.getComponent().getClassName());
        controller.newIntent(again);
        assertTrue(StartApp.shows(book, "王五"));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void howToEarnPointsOpensThePageOfAnotherModuleAndNothingWithoutItsUrl() throws Exception {
        signIn();
        Activity mine = open("ModGoldMallStyle1MyMall", null);
        // With the strategy link configured, tapping how-to-earn tries to open another module and
        // gets the not-in-app toast.
        mine.findViewById(R.id.modgoldmallstyle1mymall_header_makegold).performClick();
        assertEquals("该功能不在本应用中", ShadowToast.getTextOfLatestToast());

        // The module config is edited in place. The api JSON loses its jfmall_strategy entry, and
        // the finally block puts the original back because other tests read the same config.
        java.util.Map<String, String> module = ConfigureUtils.getModuleData("goldmall");
        String api = module.get("api");
        JSONObject noStrategy = JSON.parseObject(api);
        noStrategy.remove("jfmall_strategy");
        module.put("api", noStrategy.toJSONString());
        try {
            // Clearing the toasts first means a null latest toast proves the tap showed nothing at
            // all.
            ShadowToast.reset();
            open("ModGoldMallStyle1MyMall", null).findViewById(R.id.modgoldmallstyle1mymall_header_makegold).performClick();
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            module.put("api", api);
        }
    }
}
