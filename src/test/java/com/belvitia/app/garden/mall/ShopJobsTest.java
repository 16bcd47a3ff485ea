/*
 * Runs the shop's user jobs end to end under Robolectric on a 360dp by 640dp xxhdpi screen,
 * against a BackendServer started through TestBackend before each test. Each test starts
 * MainActivity on a tab and taps through it with ShopDriver. ShopDriver.follow builds each next
 * activity from the intent the previous one started, and returnResult hands a finished picker's
 * result back to its caller. Login, membership, balance, reviews, addresses and orders are set up
 * through ShopDriver, some before the app starts and some mid-test to compare the logged-out or
 * non-member path. Checks read shown texts, toasts, dialogs and the server's own tables.
 */
package com.belvitia.app.garden.mall;

import static com.belvitia.app.garden.mall.ShopDriver.await;
import static com.belvitia.app.garden.mall.ShopDriver.root;
import static com.belvitia.app.garden.mall.ShopDriver.tab;
import static com.belvitia.app.garden.mall.ShopDriver.tap;
import static com.belvitia.app.garden.mall.ShopDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.MainActivity;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.user.CouponsActivity;
import com.belvitia.app.garden.user.MyOrderActivity;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.BasketUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/**
 * The shop jobs run as a user runs them, from the app's start against the backend stand-in:
 * browse, choose how to receive goods, search, goods details, reviews, cart, favourites, placing
 * an order and paying it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShopJobsTest {

    /**
     * Assigned anew in each setUp and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Holds every activity this test opened, so tearDown can destroy them.
     */
    private ShopDriver driver;

    @Before
    public void setUp() {
        server = TestBackend.start();
        driver = new ShopDriver(server);
    }

    @After
    public void tearDown() {
        // Destroys the opened screens, last opened first, before the server they talk to is
        // stopped.
        driver.closeAll();
        server.stop();
    }

    /**
     * Registers and logs in a user for the application. Tests that first check the logged-out path
     * call this only after that check.
     */
    private static void signUp() {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
    }

    /** Opens the details of a goods from the shop tab's sell-well list. */
    private GoodsDetailsActivity openDetails(MainActivity app, String goods) throws InterruptedException {
        // Index 1 is the shop tab in ShopDriver's tab numbering.
        View shop = tab(app, 1);
        await(shop, goods);
        tapRow(shop, goods);
        // The tapped row must start GoodsDetailsActivity, or follow fails the test.
        GoodsDetailsActivity details = driver.follow(app, GoodsDetailsActivity.class).get();
        // Waiting for the name on the details screen ensures the goods' data has arrived before
        // the caller taps anything.
        await(root(details), goods);
        return details;
    }

    @Test
    public void browsingACategoryShowsItsGoods() throws Exception {
        // No signUp here: browsing categories works logged out.
        MainActivity app = driver.startOnTab(1);
        View shop = tab(app, 1);
        // Waits for the section title, a category row and a goods of the first list, so the
        // categories and the initial goods have both loaded.
        await(shop, "热销商品", "时令蔬菜", "红富士苹果 2.5kg");
        // the shop selects its first category 100 ms after the categories arrive
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        tapRow(shop, "时令蔬菜");
        await(shop, "有机菠菜 500g", "小番茄 500g");
        // The apples from the first list must be gone, so the category's goods replaced the list
        // rather than being appended to it.
        assertFalse(AppDriver.texts(shop).contains("红富士苹果 2.5kg"));
    }

    /**
     * The way to receive goods is chosen from the shop's header (login needed); here home
     * delivery to a saved address: the store that serves it comes back and the order screen
     * delivers there with postage.
     */
    @Test
    public void homeDeliveryIsChosenFromTheShopHeader() throws Exception {
        MainActivity app = driver.startOnTab(1);
        View header = app.findViewById(R.id.tv_store_name);
        // The first tap happens before any login, to check the refusal.
        ShopDriver.click(header);
        // A refused tap starts no screen, so nextScreen finds nothing.
        assertNull(ShopDriver.nextScreen(app));
        assertTrue(AppDriver.texts(root(app)).contains("您还没有登录，请先登录"));

        // The address is saved through the API after signup, so the picker lists it.
        signUp();
        ShopDriver.addAddress("文三路100号");
        ShopDriver.click(header);
        NearbyStoreActivity picker = driver.follow(app, NearbyStoreActivity.class).get();
        await(root(picker), "张三", "文三路100号");
        tapRow(root(picker), "文三路100号");
        // Tapping the address ends the picker by itself; the test waits for that before handing
        // its result back.
        assertTrue(AppDriver.idleUntil(picker::isFinishing));
        ShopDriver.returnResult(app, picker);

        assertEquals("配送至：文三路100号", ((TextView) header).getText().toString());
        // The serving store is set asynchronously once the address is chosen, so the test polls
        // until the store id is 2.
        assertTrue(AppDriver.idleUntil(() -> AppUtils.getStore().getStoreId() == 2));
        // In this app 0 is the pick type for home delivery; the express test expects 2, and store
        // pickup stores 1.
        assertEquals(0, AppUtils.getPickType());
        // Buy now is for members only (see buyNowPlacesAStorePickupOrder), so membership is
        // granted before tapping it.
        driver.makeVip();
        GoodsDetailsActivity details = openDetails(app, "红富士苹果 2.5kg");
        ShopDriver.click(details.findViewById(R.id.tv_buy_now));
        SubmitOrderActivity submit = driver.follow(details, SubmitOrderActivity.class).get();
        // 37.9 is the goods' 29.9 plus the 8.0 postage shown for home delivery.
        await(root(submit), "张三", "文三路100号", "¥8.0", "实付款：¥37.9");
    }

    /** Express: the head store is the nearest to the saved address, so it sends the goods. */
    @Test
    public void expressIsChosenForAnAddressNearOnlyTheHeadStore() throws Exception {
        // Here login and the address come before the app starts, so the first header tap opens the
        // picker.
        signUp();
        ShopDriver.addAddress("湖滨新村5幢");
        MainActivity app = driver.startOnTab(1);
        View header = app.findViewById(R.id.tv_store_name);
        ShopDriver.click(header);
        NearbyStoreActivity picker = driver.follow(app, NearbyStoreActivity.class).get();
        await(root(picker), "湖滨新村5幢");
        tapRow(root(picker), "湖滨新村5幢");
        // Choosing an address served only by the head store raises a dialog that must be confirmed
        // before the picker returns.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        ShopDriver.confirm();
        ShopDriver.returnResult(app, picker);

        assertEquals("总店快递至 : 湖滨新村5幢", ((TextView) header).getText().toString());
        // Express is stored as pick type 2.
        assertEquals(2, AppUtils.getPickType());
    }

    /**
     * Store pickup chosen from the shop's header: the stores near a searched place show their
     * hours, and with Baidu Maps installed navigating to one plans the route from where the user is.
     */
    @Test
    public void storesToPickUpFromShowTheirHoursAndBaiduLeadsToThem() throws Exception {
        // Registers a package under Baidu Maps' name, so the app finds the navigation app
        // installed.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        signUp();
        MainActivity app = driver.startOnTab(1);
        ShopDriver.click(app.findViewById(R.id.tv_store_name));
        NearbyStoreActivity picker = driver.follow(app, NearbyStoreActivity.class).get();
        // searchPlace opens the pickup tab's place search; tapping a found place lists the stores
        // near it.
        tapRow(ShopDriver.searchPlace(picker, "小区"), "绿野小区");
        await(root(picker), "城东店", "营业时间：08:30-21:30");
        ShopDriver.click(ShopDriver.row(root(picker), "城东店").findViewById(R.id.action_location));
        StoreMapActivity map = driver.follow(picker, StoreMapActivity.class).get();
        ShopDriver.click(map.findViewById(R.id.action_navigation));
        // The navigation tap starts a view intent whose data is the Baidu Maps URI.
        String uri = shadowOf(map).getNextStartedActivity().getDataString();
        assertTrue(uri, uri.startsWith("baidumap://map/direction?") && uri.contains("&destination=latlng:30.28"));
        // The URI names the store as the destination and carries no origin, so the route starts
        // from where the user is.
        assertTrue(uri, uri.contains("|name:城东店&") && !uri.contains("origin="));
    }

    @Test
    public void searchFindsGoodsByKeyword() throws Exception {
        MainActivity app = driver.startOnTab(1);
        ShopDriver.click(app.findViewById(R.id.iv_search));
        SearchActivity search = driver.follow(app, SearchActivity.class).get();
        await(root(search), "热门搜索", "土鸡蛋");

        // Searching with an empty field shows a toast and no results.
        ShopDriver.click(search.findViewById(R.id.action_search));
        assertEquals("请输入关键字搜索", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("苹果");
        ShopDriver.click(search.findViewById(R.id.action_search));
        await(root(search), "红富士苹果 2.5kg", "¥29.9");
        // Only goods that match the keyword are listed; the eggs shown in the shop are not.
        assertFalse(AppDriver.texts(root(search)).contains("散养土鸡蛋 30枚"));

        // The search opened again lists the keyword in its history.
        search.finish();
        ShopDriver.click(app.findViewById(R.id.iv_search));
        await(driver.follow(app, SearchActivity.class).get().findViewById(R.id.labels_history), "苹果");
    }

    @Test
    public void goodsDetailsShowTheTappedGoods() throws Exception {
        MainActivity app = driver.startOnTab(1);
        GoodsDetailsActivity details = openDetails(app, "红富士苹果 2.5kg");

        // The price and a second, higher price are both shown, along with the sold count and both
        // buy buttons.
        await(root(details), "¥29.90", "¥35.00", "已售640份", "加入购物车", "立即购买");
    }

    @Test
    public void allReviewsOfAGoodsAreListed() throws Exception {
        signUp();
        // Reviews are written straight into the server's comments table for goods 1010, the
        // apples.
        driver.addReview(1010, "很甜，孩子爱吃");
        driver.addReview(1010, "个头大，包装好");
        MainActivity app = driver.startOnTab(1);
        GoodsDetailsActivity details = openDetails(app, "红富士苹果 2.5kg");
        await(root(details), "查看全部评价");

        ShopDriver.click(details.findViewById(R.id.action_check_all_comment));
        CommentActivity comments = driver.follow(details, CommentActivity.class).get();
        // The header count of 2 matches the two reviews added above.
        await(root(comments), "全部评价（2）", "很甜，孩子爱吃", "个头大，包装好");
    }

    /** Many reviews: the list asks for page after page as it is scrolled to its end. */
    @Test
    public void reviewsLoadPageAfterPageAsTheListIsScrolled() throws Exception {
        signUp();
        // 201 reviews are more than the first screenful, so reaching the last one needs further
        // pages.
        for (int i = 1; i <= 201; i++) {
            driver.addReview(1010, "评价" + i);
        }
        MainActivity app = driver.startOnTab(1);
        GoodsDetailsActivity details = openDetails(app, "红富士苹果 2.5kg");
        await(root(details), "查看全部评价");
        ShopDriver.click(details.findViewById(R.id.action_check_all_comment));
        CommentActivity comments = driver.follow(details, CommentActivity.class).get();
        await(root(comments), "评价1");

        RecyclerView list = comments.findViewById(R.id.recyclerview);
        // Each poll scrolls to the current last row, which makes the list ask for the next page,
        // until review 201 appears.
        assertTrue(AppDriver.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppDriver.texts(list).contains("评价201");
        }));
    }

    /** After a rotation: the recreated details still load the goods' review. */
    @Test
    public void goodsDetailsStillLoadTheirReviewAfterARotation() throws Exception {
        signUp();
        driver.addReview(1010, "很甜，孩子爱吃");
        MainActivity app = driver.startOnTab(1);
        View shop = tab(app, 1);
        await(shop, "红富士苹果 2.5kg");
        tapRow(shop, "红富士苹果 2.5kg");
        ActivityController<GoodsDetailsActivity> details = driver.follow(app, GoodsDetailsActivity.class);
        await(root(details.get()), "很甜，孩子爱吃");

        // recreate destroys and rebuilds the activity as a configuration change does; the review
        // must load again in the new instance.
        details.recreate();
        await(root(details.get()), "很甜，孩子爱吃");
    }

    /** From the shop's list and from the goods details; no login needed. */
    @Test
    public void goodsAreAddedToTheCartFromTheListAndTheDetails() throws Exception {
        // No signUp: adding to the cart works logged out, yet the line still reaches the server's
        // basket.
        MainActivity app = driver.startOnTab(1);
        View shop = tab(app, 1);
        await(shop, "红富士苹果 2.5kg");
        ShopDriver.click(ShopDriver.row(shop, "红富士苹果 2.5kg").findViewById(R.id.iv_add_cart));
        // The server's basket holds goods 1010 with count 1 after the list's add button.
        assertTrue(AppDriver.idleUntil(() -> driver.basketCount(1010) == 1));

        GoodsDetailsActivity details = openDetails(app, "红富士苹果 2.5kg");
        ShopDriver.click(details.findViewById(R.id.btn_add_cart));
        // The details screen's add raises the server's count to 2.
        assertTrue(AppDriver.idleUntil(() -> driver.basketCount(1010) == 2));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // The server's line replaces the local one: 2, not 1 + 2.
        assertEquals(2, BasketUtils.getBasketCount());
    }

    /** Favouriting needs a login; a second tap takes the goods off the favourites. */
    @Test
    public void goodsAreFavouritedFromTheirDetails() throws Exception {
        MainActivity app = driver.startOnTab(1);
        GoodsDetailsActivity details = openDetails(app, "红富士苹果 2.5kg");
        View star = details.findViewById(R.id.iv_collect);
        ShopDriver.click(star);
        await(root(details), "您还没有登录，请先登录");

        signUp();
        ShopDriver.click(star);
        await(root(details), "收藏成功");
        assertTrue(star.isSelected());
        List<GoodsModel> favourites = ShopDriver.api().getGoodsCollectionList().blockingFirst().getData();
        assertEquals(1, favourites.size());
        assertEquals(1010, favourites.get(0).getGoodsId());

        ShopDriver.click(star);
        await(root(details), "已取消收藏");
        assertFalse(star.isSelected());
        assertTrue(ShopDriver.api().getGoodsCollectionList().blockingFirst().getData().isEmpty());
    }

    /**
     * "buy now" on goods details: members only; the order is for store pickup, so the store
     * is picked first, near a place found by the picker's place search.
     */
    @Test
    public void buyNowPlacesAStorePickupOrder() throws Exception {
        // Logged in but not a member, so the first buy-now tap is refused.
        signUp();
        MainActivity app = driver.startOnTab(1);
        GoodsDetailsActivity details = openDetails(app, "红富士苹果 2.5kg");
        ShopDriver.click(details.findViewById(R.id.tv_buy_now));
        await(root(details), "该功能仅对会员开放");
        // The refusal starts no order screen.
        assertNull(ShopDriver.nextScreen(details));

        driver.makeVip();
        ShopDriver.click(details.findViewById(R.id.tv_buy_now));
        SubmitOrderActivity submit = driver.follow(details, SubmitOrderActivity.class).get();
        // 37.9 is 29.9 plus the 8.0 postage; no store has been picked yet.
        await(root(submit), "红富士苹果 2.5kg", "实付款：¥37.9");
        ShopDriver.click(submit.findViewById(R.id.btn_submit));
        // Submitting without a chosen address or store is refused with a toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        tapRow(root(submit), "请选择收货地址");
        NearbyStoreActivity picker = driver.follow(submit, NearbyStoreActivity.class).get();
        View places = ShopDriver.searchPlace(picker, "小区");
        await(places, "绿野小区", "翠苑小区");
        // Only places matching the typed text are listed; the place that does not match is absent.
        assertFalse(AppDriver.texts(places).contains("东环路"));
        tapRow(places, "绿野小区");
        await(root(picker), "城东店");
        tapRow(root(picker), "城东店");
        // The store picked in the picker goes back to the order screen as the picker's result.
        ShopDriver.returnResult(submit, picker);
        // With store pickup at that store the total is the goods' 29.9, with no postage.
        await(root(submit), "城东店", "实付款：¥29.9");

        ShopDriver.click(submit.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog pay = ShadowDialog.getLatestDialog();
        await(pay.getWindow().getDecorView(), "29.9", "余额支付");
        // The first row of the server's orders table is read as the order this test just placed.
        JsonObject order = driver.table("orders").get(0);
        assertEquals("2", order.get("storeId").getAsString());
        assertEquals("1", order.get("pickType").getAsString());
        assertEquals("0", order.get("orderStatus").getAsString());
        // Prices are doubles, so they are compared within 0.001.
        assertEquals(29.9, order.get("orderPrice").getAsDouble(), 0.001);
    }

    /** The count lowered below a chosen coupon's threshold: the coupon is dropped from the order. */
    @Test
    public void couponIsDroppedWhenTheCountFallsBelowItsThreshold() throws Exception {
        signUp();
        // Claims two coupons for the user through the API; the coupon screen then lists both.
        ShopDriver.api().getCard(1).blockingFirst();
        ShopDriver.api().getCard(2).blockingFirst();
        driver.makeVip();
        MainActivity app = driver.startOnTab(1);
        GoodsDetailsActivity details = openDetails(app, "红富士苹果 2.5kg");
        ShopDriver.click(details.findViewById(R.id.tv_buy_now));
        SubmitOrderActivity submit = driver.follow(details, SubmitOrderActivity.class).get();
        await(root(submit), "实付款：¥37.9");
        for (int i = 0; i < 3; i++) {
            ShopDriver.click(submit.findViewById(R.id.iv_add));
        }
        // Three taps on plus make four units: 4 × 29.9 = 119.6, with no postage added.
        await(root(submit), "实付款：¥119.6");
        tapRow(root(submit), "请选择优惠券");
        CouponsActivity coupons = driver.follow(submit, CouponsActivity.class).get();
        await(root(coupons), "满99减10元", "新人5元券");
        tapRow(root(coupons), "满99减10元");
        coupons.onBackPressed();
        ShopDriver.returnResult(submit, coupons);
        // The 10-off coupon applies at 119.6: 119.6 − 10 = 109.6.
        await(root(submit), "满99减10元:减¥10.0", "实付款：¥109.6");

        ShopDriver.click(submit.findViewById(R.id.iv_cut));
        // One unit fewer gives 3 × 29.9 = 89.7, below the coupon's 99 threshold, so the coupon is
        // dropped. 97.7 is 89.7 plus the same 8.0 postage shown for a single unit.
        await(root(submit), "请选择优惠券", "实付款：¥97.7");
    }

    /**
     * Paying from the order list: a new account has no balance, so balance pay shows the
     * server's refusal and the order stays unpaid; with a balance it is paid and the result shown.
     */
    @Test
    public void balancePayFailsOnAnEmptyBalanceAndPaysWithOne() throws Exception {
        signUp();
        // The order is placed through the API before the app starts, so the me tab's
        // pending-payment entry lists it.
        String orderNo = ShopDriver.placeOrder(1010, 1);
        MainActivity app = driver.startOnTab(4);
        View me = tab(app, 4);
        await(me, "待付款");
        tapRow(me, "待付款");
        MyOrderActivity orders = driver.follow(app, MyOrderActivity.class).get();
        await(root(orders), "红富士苹果 2.5kg", "去付款");
        tap(root(orders), "去付款");
        Dialog pay = ShadowDialog.getLatestDialog();
        await(pay.getWindow().getDecorView(), "余额支付", "佣金支付");

        ShopDriver.click(pay.findViewById(R.id.action_confirm_pay));
        // The toast arrives after the server answers, so the test polls for it.
        assertTrue(AppDriver.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        // The refused payment leaves the order at status 0, unpaid.
        assertEquals("0", driver.orderStatus(orderNo));

        // A credit of 100 covers the order's 29.9.
        driver.credit(100);
        ShopDriver.click(pay.findViewById(R.id.action_confirm_pay));
        // A paid order opens the pay result screen from the order list.
        PayResultActivity result = driver.follow(orders, PayResultActivity.class).get();
        // The result screen shows the order's addTime as the server stored it.
        await(root(result), "支付成功", "支付金额", "¥29.9", driver.order(orderNo).get("addTime").getAsString());
        // Status 2 is what a paid order waits in, for delivery.
        assertEquals("2", driver.orderStatus(orderNo));
    }
}
