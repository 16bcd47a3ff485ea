package com.belvitia.app.garden.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.MainActivity;
import com.belvitia.app.garden.mall.PayResultActivity;
import com.belvitia.app.garden.mall.PostCommentActivity;
import com.belvitia.app.garden.mall.SearchActivity;
import com.belvitia.app.garden.mall.ShopDriver;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.BookingOrderModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.user.CouponsActivity;
import com.belvitia.app.garden.user.MyCollectionActivity;
import com.belvitia.app.garden.user.MyCommentActivity;
import com.belvitia.app.garden.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The booking jobs and the Me-tab jobs on bookings, favourites and reviews, run
 * from the app's screens against the backend stand-in. Membership, balance, a used booking's
 * review: the test gives them by reaching into the stand-in's state, as nothing in the app may.
 * The screen is a tall phone's, so that a booking form and two orders fit on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w412dp-h915dp-xxhdpi")
public class BookingJobsTest {

    /**
     * The label of the form's add-row button, spaces and line break included: shows and withText
     * compare whole texts, so this must match the shown text exactly or every wait for it times
     * out.
     */
    private static final String ADD_ROW = "生 成\r\n订 单";

    private BackendServer server;
    private ShopDriver driver;

    @Before
    public void setUp() {
        // No sign-up here: each test chooses whether to be logged in, and those that don't see the
        // logged-out behaviour, such as the favourite prompt.
        server = TestBackend.start();
        driver = new ShopDriver(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bookingTabBrowsesDownToAPrivateRoomThatAMemberBooksWithDishes() throws Exception {
        // Tab 2 is the one holding BookingFragment, as pageOf below requires.
        MainActivity main = startOnTab(2);
        BookingFragment booking = (BookingFragment) pageOf(main, BookingFragment.class);
        View tab = booking.getView();
        TabLayout tabs = tab.findViewById(R.id.tablayout);
        assertTrue(AppDriver.idleUntil(() -> tabs.getTabCount() == 7));
        assertEquals("热门预订", tabs.getTabAt(0).getText().toString());
        assertEquals("户外休闲", tabs.getTabAt(6).getText().toString());

        // The chooser lists every category; picking one shows its page.
        tab.findViewById(R.id.iv_down).performClick();
        // Runs the click's pending work so the chooser fragment is added before it is looked up by
        // tag.
        AppDriver.idle(0);
        DialogFragment chooser = (DialogFragment) booking.getChildFragmentManager().findFragmentByTag("BookingCatalog");
        // The chooser is a dialog with its own window, so its texts are searched under the
        // dialog's decor view, not under the fragment's view.
        tap(chooser.getDialog().getWindow().getDecorView(), "餐饮美食");
        AppDriver.idle(300);
        // Picking the third category in the chooser selects tab position 2.
        assertEquals(2, tabs.getSelectedTabPosition());
        View dining = currentPage(booking).getView();
        await(dining, "中餐厅", "精品包厢", "¥200起");

        tap(dining, "精品包厢");
        // follow builds the rooms list from the intent the dining page started; the list then
        // loads by itself.
        BoxListActivity rooms = follow(main, BoxListActivity.class);
        View list = rooms.getWindow().getDecorView();
        await(list, "牡丹厅", "可容纳12人", "芙蓉厅", "¥300起");

        // A member books 芙蓉厅 for two with dishes: the pay dialog asks what the form shows.
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // Browsing above ran logged out; the membership is given only now, just before booking.
        driver.makeVip();
        tap(list, "芙蓉厅");
        BookingDetailsActivity details = follow(rooms, BookingDetailsActivity.class);
        await(details.getWindow().getDecorView(), "立即预订");
        details.findViewById(R.id.btn_to_booking).performClick();
        BookingActivity form = follow(details, BookingActivity.class);
        View root = form.getWindow().getDecorView();
        // The form opens with the chosen room's name and size and the add-row button.
        await(root, "芙蓉厅（8人）", ADD_ROW);
        form.findViewById(R.id.tv_date).performClick();
        pickDate(form, 1);
        form.findViewById(R.id.tv_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The time slot is set once the placeholder text is gone from the form.
        assertTrue(AppDriver.idleUntil(() -> !shows(root, "请选择时间")));
        tap(root, "点菜");
        DishesListActivity dishes = follow(form, DishesListActivity.class);
        View menu = dishes.getWindow().getDecorView();
        await(menu, "清蒸湖鲈鱼");
        View dish = dishRow(menu, "清蒸湖鲈鱼");
        // The first tap on action_add puts the dish in the cart and shows its count buttons; the
        // idle lets that happen before iv_add is tapped twice.
        dish.findViewById(R.id.action_add).performClick();
        AppDriver.idle(0);
        dish.findViewById(R.id.iv_add).performClick();
        dish.findViewById(R.id.iv_add).performClick();
        // Searching keeps the picker open; leaving it and keeping the dishes returns them.
        ((EditText) dishes.findViewById(R.id.et_search)).setText("鲈鱼");
        dishes.findViewById(R.id.action_search).performClick();
        // A search runs inside the picker and must not close it.
        assertFalse(dishes.isFinishing());
        // Going back asks whether to keep the chosen dishes. That dialog is the framework
        // AlertDialog, unlike the support one used elsewhere, so the cast differs.
        dishes.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);
        // Robolectric does not pass results between activities built separately. The form's own
        // request intent, with the picker's result code and intent, are therefore delivered to the
        // form by hand.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(dishes).getResultCode(), shadowOf(dishes).getResultIntent());
        plus(form, "就餐人数");
        plus(form, "就餐人数");
        // Two taps on the diners row and the dishes chosen give the ¥264.0 the form shows.
        await(root, "¥264.0");
        ((EditText) form.findViewById(R.id.et_name)).setText("小林");
        // Adding the filled form as a row shows its summary lines with the room name and the
        // amount.
        tap(root, ADD_ROW);
        await(root, "包厢名称 : 芙蓉厅（8人）", "预定金额 : ¥264.0");
        // The same room at the same time is refused; the dinner slot is taken.
        form.findViewById(R.id.action_to_pay).performClick();
        assertEquals("同一时间段不能预订相同的餐桌类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        await(root, "17:00-20:30", "¥264.0");
        form.findViewById(R.id.action_to_pay).performClick();
        // The pay dialog fragment is added under the tag "PAY" only once the order is accepted, so
        // this waits for it.
        DialogFragment pay = (DialogFragment) awaitFragment(form, "PAY");
        // Two rows of ¥264.0 each; the room itself adds nothing to what is asked.
        assertTrue(shows(pay.getDialog().getWindow().getDecorView(), "528.0"));
        assertEquals(528.0, driver.table("orders").get(0).get("orderPrice").getAsDouble(), 0);
    }

    @Test
    public void searchOnTheBookingTabFindsBookableItems() throws Exception {
        MainActivity main = startOnTab(2);
        // The search hint on the booking tab opens SearchActivity.
        pageOf(main, BookingFragment.class).getView().findViewById(R.id.tv_search_tips).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        View root = search.getWindow().getDecorView();

        ((EditText) search.findViewById(R.id.et_search)).setText("农场");
        search.findViewById(R.id.action_search).performClick();
        await(root, "开心农场", "认领地块，体验农耕");
        // The query filters the results, so a bookable item whose texts don't match it is absent.
        assertFalse(shows(root, "烧烤营地"));

        tap(root, "开心农场");
        // The details page is not built; only the intent is checked, which carries the catalog id
        // as the String extra "goodsid".
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(BookingDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("43", details.getStringExtra("goodsid"));
    }

    @Test
    public void bookingItemAndHolidayPackageShowTheirDetailsAndReviews() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // Written straight into the comments table before any screen loads, so the details page
        // counts one review.
        review("booking", 43, "地块很大，孩子玩得开心");
        MainActivity main = startOnTab(2);
        BookingFragment booking = (BookingFragment) pageOf(main, BookingFragment.class);
        // The hot page is the one selected when the tab opens.
        View hot = currentPage(booking).getView();
        await(hot, "开心农场");

        tap(hot, "开心农场");
        BookingDetailsActivity details = follow(main, BookingDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        assertTrue(shows(root, "开心农场", "认领地块，体验农耕", "¥60起", "详情", "立即预订"));
        tap(root, "评价");
        await(root, "全部评价（1）", "地块很大，孩子玩得开心");

        // A holiday package opens its own page, without the booking form.
        tap(booking.getView(), "酒店住宿");
        View hotels = currentPage(booking).getView();
        await(hotels, "湖畔两日度假套餐");
        tap(hotels, "湖畔两日度假套餐");
        VacationDetailsActivity holiday = follow(main, VacationDetailsActivity.class);
        View page = holiday.getWindow().getDecorView();
        assertTrue(shows(page, "含一晚住宿、双人早餐与农场采摘，电话预约", "¥1288起"));
        // The holiday layout has no booking button, so the lookup gives null.
        assertNull(page.findViewById(R.id.btn_to_booking));
    }

    @Test
    public void bookingItemIsFavouritedOnceLoggedIn() throws Exception {
        // Built directly from its intent, with no user signed up yet.
        BookingDetailsActivity details = Robolectric.buildActivity(BookingDetailsActivity.class,
                BookingDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "45")).setup().get();
        View root = details.getWindow().getDecorView();
        View collect = details.findViewById(R.id.iv_collect);
        await(root, "烧烤营地");

        collect.performClick();
        // Logged out, the favourite tap only shows the login prompt and changes nothing.
        await(root, "您还没有登录，请先登录");

        TestBackend.signUp(RuntimeEnvironment.getApplication());
        collect.performClick();
        assertTrue(AppDriver.idleUntil(collect::isSelected));
        assertEquals(Arrays.asList(45), collectedCatalogs());

        collect.performClick();
        // A second tap removes the favourite and clears the icon.
        assertTrue(AppDriver.idleUntil(() -> !collect.isSelected()));
        assertTrue(collectedCatalogs().isEmpty());
    }

    @Test
    public void collectTappedBeforeTheDetailsArriveDoesNotCrash() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        BookingDetailsActivity details;
        // The stand-in answers nothing while its state is held, so the details have not arrived.
        synchronized (driver.db()) {
            details = Robolectric.buildActivity(BookingDetailsActivity.class,
                    BookingDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "45")).setup().get();
            details.findViewById(R.id.iv_collect).performClick();
        }
        await(details.getWindow().getDecorView(), "烧烤营地");
    }

    @Test
    public void dishesSearchedForBeforeTheMenuArrivesAreShownOnceItDoes() throws Exception {
        DishesListActivity dishes;
        // The stand-in answers nothing while its state is held, so the menu has not arrived.
        synchronized (driver.db()) {
            // The picker is built and the query typed while the menu request is still unanswered.
            dishes = Robolectric.buildActivity(DishesListActivity.class, pickerIntent()).setup().get();
            AppDriver.idle(0);
            ((EditText) dishes.findViewById(R.id.et_search)).setText("鲈鱼");
        }
        View menu = dishes.getWindow().getDecorView();
        await(menu, "清蒸湖鲈鱼");
        // The query typed early filters the menu when it arrives, so an unmatched dish stays
        // hidden.
        assertFalse(shows(menu, "东坡肉"));
    }

    @Test
    public void aDishLoweredInTheCartShowsItsNewCountInThePicker() throws Exception {
        DishesListActivity dishes = Robolectric.buildActivity(DishesListActivity.class, pickerIntent()).setup().get();
        View menu = dishes.getWindow().getDecorView();
        await(menu, "清蒸湖鲈鱼");
        // The row is the ancestor holding action_add, as dishRow finds it.
        View dish = dishRow(menu, "清蒸湖鲈鱼");
        dish.findViewById(R.id.action_add).performClick();
        AppDriver.idle(0);
        dish.findViewById(R.id.iv_add).performClick();
        TextView badge = dishes.findViewById(R.id.tv_dishes_kind_number);
        // action_add and then one iv_add give the badge "2".
        assertEquals("2", badge.getText().toString());

        // Two down to one in the cart: the picker's badge follows.
        dishes.findViewById(R.id.iv_dishes_kind).performClick();
        // The cart fragment carries the tag "dialog".
        DialogFragment cart = (DialogFragment) awaitFragment(dishes, "dialog");
        cart.getDialog().findViewById(R.id.iv_cut).performClick();
        AppDriver.idle(0);
        // One iv_cut tap in the cart lowers the badge from "2" to "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void theCartOpenWhenThePickerIsRecreatedClosesAndOpensAgain() throws Exception {
        // A dish already chosen twice, passed in the intent as the form would.
        GoodsModel fish = new GoodsModel();
        fish.setGoodsId(6001);
        fish.setGoodsName("清蒸湖鲈鱼");
        fish.setGoodsNum(2);
        ActivityController<DishesListActivity> picker = Robolectric.buildActivity(DishesListActivity.class, pickerIntent(fish)).setup();
        picker.get().findViewById(R.id.iv_dishes_kind).performClick();
        awaitFragment(picker.get(), "dialog");

        // recreate replaces the activity instance; picker.get() after it returns the new one, and
        // views from before belong to the old one.
        picker.recreate();
        AppDriver.idle(0);
        DishesListActivity dishes = picker.get();
        // The cart cannot answer the new picker, so it is closed; the cart button opens it again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        dishes.findViewById(R.id.iv_dishes_kind).performClick();
        DialogFragment cart = (DialogFragment) awaitFragment(dishes, "dialog");
        // Confirming the cart finishes the picker; its result still holds the count of 2 from the
        // intent.
        cart.getDialog().findViewById(R.id.tv_food_cart_confirm).performClick();
        AppDriver.idle(0);
        assertTrue(dishes.isFinishing());
        assertEquals(2, ((GoodsModel) ((List<?>) shadowOf(dishes).getResultIntent()
                .getSerializableExtra("EXTRA_GOODS_LIST")).get(0)).getGoodsNum());
    }

    @Test
    public void farmPlotsAreBookedWithACouponAndPaidByAMember() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // A direct API client with the signed-up user; status 0 is the success this test asserts
        // for every direct call.
        ApiService api = ServiceFactory.createService(RuntimeEnvironment.getApplication());
        // getCard(3) is called before the form loads, so the coupon list shows the 50 yuan booking
        // coupon.
        assertEquals(0, api.getCard(3).blockingFirst().getStatus());
        MainActivity main = startOnTab(2);
        View hot = currentPage((BookingFragment) pageOf(main, BookingFragment.class)).getView();
        await(hot, "开心农场");
        tap(hot, "开心农场");
        BookingDetailsActivity details = follow(main, BookingDetailsActivity.class);
        details.findViewById(R.id.btn_to_booking).performClick();
        BookingActivity form = follow(details, BookingActivity.class);
        View root = form.getWindow().getDecorView();
        // The form opens with the plot row, a contact number and the add-row button.
        await(root, "认领地块", "13800138000", ADD_ROW);

        // Four plots reach the coupon's 200 yuan threshold.
        for (int i = 1; i <= 4; i++) {
            // After tap i the row total is 60.0 × i, as concatenated: ¥60.0, ¥120.0, ¥180.0,
            // ¥240.0.
            plus(form, "认领地块");
            await(root, "¥" + (60.0 * i));
        }
        // At ¥240.0 a coupon can be picked, and the payable amount is still the full total.
        await(root, "请选择优惠券", "实付款：¥240.0");
        tap(root, "我的卡券");
        CouponsActivity coupons = follow(form, CouponsActivity.class);
        View list = coupons.getWindow().getDecorView();
        await(list, "预订50元代金券");
        tap(list, "预订50元代金券");
        coupons.onBackPressed();
        // Hands the chosen coupon back to the form, as done for the dishes picker.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The coupon takes 50 off: 240.0 − 50.0 = 190.0.
        await(root, "预订50元代金券:减¥50.0", "实付款：¥190.0");
        ((EditText) form.findViewById(R.id.et_name)).setText("小林");

        // Booking is for members: the prompt, and no order.
        form.findViewById(R.id.action_to_pay).performClick();
        await(root, "该功能仅对会员开放");
        assertTrue(driver.table("orders").isEmpty());

        driver.makeVip();
        form.findViewById(R.id.action_to_pay).performClick();
        // As a member, the same tap creates the order and opens the pay dialog.
        DialogFragment pay = (DialogFragment) awaitFragment(form, "PAY");
        View dialog = pay.getDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, "190.0", "余额支付", "确认支付"));
        JsonObject order = driver.table("orders").get(0);
        // The stored order records the coupon's 50 and a line for goods 4011 with four plots.
        assertEquals(50.0, order.get("cardAmount").getAsDouble(), 0);
        JsonObject line = order.getAsJsonArray("goodsJsonList").get(0).getAsJsonObject();
        assertEquals(4011, line.get("goodsId").getAsInt());
        assertEquals(4, line.get("goodsNum").getAsInt());
        assertEquals("小林", line.get("subscribeUserName").getAsString());
        // Without a date pick the plots are booked for today, formatted as the form formats it.
        assertEquals(DateUtils.formatCalendar(Calendar.getInstance(), ""), line.get("subscribeDate").getAsString());

        // A balance of 200 covers the 190.0 due.
        driver.credit(200);
        pay.getDialog().findViewById(R.id.action_confirm_pay).performClick();
        // The form closes once the payment goes through, and it opens PayResultActivity with the
        // order number.
        assertTrue(AppDriver.idleUntil(form::isFinishing));
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(order.get("orderNo").getAsString(), result.getStringExtra("order_key"));
        assertEquals("2", order.get("orderStatus").getAsString());
    }

    @Test
    public void hotelStayIsPricedForEveryNightAndAnAddedRowCanBeRemoved() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        driver.makeVip();
        // Catalog 40 is the lake-view hotel room.
        BookingActivity form = bookingForm("40");
        View root = form.getWindow().getDecorView();

        form.findViewById(R.id.tv_time).performClick();
        // On the hotel form the time field opens the date picker; two days ahead makes two nights.
        pickDate(form, 2);
        plus(form, "房间数");
        // One room for two nights: 588 × 2 = 1176.0, with no coupon off.
        await(root, "¥1176.0", "实付款：¥1176.0");

        ((EditText) form.findViewById(R.id.et_name)).setText("小林");
        tap(root, ADD_ROW);
        await(root, "房间编号 : 湖景大床房", "删除", ADD_ROW);
        tap(root, "删除");
        // Deleting the only row removes it, and the add-row button stays.
        assertTrue(AppDriver.idleUntil(() -> !shows(root, "删除")));
        assertTrue(shows(root, ADD_ROW));
    }

    @Test
    public void refusedBookingLeavesTheFormAsItWas() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        driver.makeVip();
        // The membership has lapsed on the server since the app last heard of it.
        for (JsonObject user : driver.table("users")) {
            user.addProperty("vipLevel", "0");
        }
        BookingActivity form = bookingForm("43");
        View root = form.getWindow().getDecorView();
        plus(form, "认领地块");
        await(root, "¥60.0");
        ((EditText) form.findViewById(R.id.et_name)).setText("小林");

        form.findViewById(R.id.action_to_pay).performClick();
        // The server's refusal text is shown on the form, and no order is stored.
        await(root, "预订服务仅对会员开放，请先成为会员");
        assertTrue(driver.table("orders").isEmpty());

        // The form goes on as before: one more plot, and the add button is still there.
        plus(form, "认领地块");
        await(root, "¥120.0");
        // After the refusal the form keeps working: no row was added, so there is no delete
        // button.
        assertTrue(shows(root, ADD_ROW));
        assertFalse(shows(root, "删除"));

        // Two rows of one order may not take more rooms of a night than it has (8 lake-view rooms).
        driver.makeVip();
        BookingActivity hotel = bookingForm("40");
        View hotelRoot = hotel.getWindow().getDecorView();
        ((EditText) hotel.findViewById(R.id.et_name)).setText("小林");
        // Two rows for the same night of five rooms each, 10 in all, which is more than the 8
        // rooms available.
        for (int row = 0; row < 2; row++) {
            hotel.findViewById(R.id.tv_time).performClick();
            pickDate(hotel, 1);
            // Five rooms (the most a row takes) at ¥588 a night.
            for (int i = 0; i < 20 && !shows(hotelRoot, "¥2940.0"); i++) {
                // Taps + until the row shows 5 × 588 = ¥2940.0, whatever count it started from;
                // the cap of 20 ends the loop if that total never shows.
                plus(hotel, "房间数");
                AppDriver.idle(50);
            }
            if (row == 0) {
                tap(hotelRoot, ADD_ROW);
            }
        }
        hotel.findViewById(R.id.action_to_pay).performClick();
        // Only the message's start (the room name) and end are fixed; the middle may vary, so the
        // texts are matched by prefix and suffix.
        assertTrue(AppDriver.texts(hotelRoot).toString(), AppDriver.idleUntil(() -> AppDriver.texts(hotelRoot).stream()
                .anyMatch(text -> text.startsWith("湖景大床房 ") && text.endsWith("可预订数量不足"))));
        assertTrue(driver.table("orders").isEmpty());
    }

    @Test
    public void bookingOrdersAreListedCancelledDeletedAndOpened() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        driver.makeVip();
        // Orders are placed through the API as the booking screen sends them; barbecue is placed
        // second and so is the newest.
        String farm = placeOrder(4011);
        String barbecue = placeOrder(4015);
        MainActivity main = startOnTab(4);
        // Tab 4 is the Me tab; the booking orders entry opens BookingOrderActivity.
        tap(main.getWindow().getDecorView(), "订金订单");
        BookingOrderActivity orders = follow(main, BookingOrderActivity.class);
        // The first fragment is the all-orders tab.
        View all = orders.getSupportFragmentManager().getFragments().get(0).getView();
        await(all, "订单编号：" + farm, "订单编号：" + barbecue, "烧烤营地", "开心农场");

        // The newest order comes first: cancel it, then delete it.
        tap(all, "取消订单");
        // Cancel and delete both ask first; confirm accepts.
        confirm();
        await(all, "已关闭");
        assertEquals("1", driver.order(barbecue).get("orderStatus").getAsString());
        tap(all, "删除订单");
        confirm();
        assertTrue(AppDriver.idleUntil(() -> !shows(all, "烧烤营地")));
        assertTrue(driver.order(barbecue).has("_deleted"));

        tap(all, "开心农场");
        BookingOrderDetailsActivity details = follow(orders, BookingOrderDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        // The farm order's page shows it unpaid, with the one plot's 60.0 due.
        await(root, "待付款", "开心农场", "需付款：¥60.0", "订单编号：" + farm);
    }

    @Test
    public void aBookingPaidFromTheOrderListIsTakenInByEveryTab() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        driver.makeVip();
        String farm = placeOrder(4011);
        driver.credit(100);
        // The order list is opened directly, not through the Me tab.
        BookingOrderActivity orders = Robolectric.buildActivity(BookingOrderActivity.class).setup().get();
        Fragment allTab = orders.getSupportFragmentManager().getFragments().get(0);
        await(allTab.getView(), "订单编号：" + farm);

        tap(allTab.getView(), "去付款");
        // The pay dialog belongs to the tab fragment's child manager, not the activity's, so
        // awaitFragment on the activity would not find it.
        DialogFragment pay = (DialogFragment) allTab.getChildFragmentManager().findFragmentByTag("PAY");
        pay.getDialog().findViewById(R.id.action_confirm_pay).performClick();
        // peek leaves the intent in place, so follow can take it next.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null));
        PayResultActivity result = follow(orders, PayResultActivity.class);
        await(result.getWindow().getDecorView(), "支付成功");
        // The tabs that do not hold the order (待使用, ...) take the paid order's news without error.
        assertTrue(ShadowLog.getLogsForTag("EventBus").toString(), ShadowLog.getLogsForTag("EventBus").isEmpty());
    }

    /** A used booking is reviewed from the order list; a picture that can't be read is not sent. */
    @Test
    public void aUsedBookingIsReviewedFromTheOrderList() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        driver.makeVip();
        String farm = placeOrder(4011);
        // Status "4" makes the list offer "去评价" for this order.
        driver.setOrderStatus(farm, "4");
        MainActivity main = startOnTab(4);
        tap(main.getWindow().getDecorView(), "订金订单");
        BookingOrderActivity orders = follow(main, BookingOrderActivity.class);
        View allTab = orders.getSupportFragmentManager().getFragments().get(0).getView();
        await(allTab, "订单编号：" + farm, "去评价");

        tap(allTab, "去评价");
        PostCommentActivity post = follow(orders, PostCommentActivity.class);
        ShopDriver.submitAnUnreadablePicture(post);
        ((EditText) post.findViewById(R.id.et_comment)).setText("地块很大，孩子玩得开心");
        ShopDriver.click(post.findViewById(R.id.action_submit));
        assertTrue(AppDriver.idleUntil(post::isFinishing));
        // The review is stored although its picture could not be read.
        assertEquals(1, driver.table("comments").size());
    }

    @Test
    public void aHandedOverBookingIsConfirmedAsReceivedOnItsOrderPage() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        driver.makeVip();
        String farm = placeOrder(4011);
        // Status "3" makes the order page offer "确认收货".
        driver.setOrderStatus(farm, "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingOrderDetailsActivity.class);
        intent.putExtra("extra_order_id", farm);
        BookingOrderDetailsActivity details = Robolectric.buildActivity(BookingOrderDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        await(root, "确认收货");

        tap(root, "确认收货");
        assertTrue(AppDriver.idleUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("4", driver.orderStatus(farm));
    }

    @Test
    public void favouritesOfGoodsAndBookingsAreListedAndRemoved() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        ApiService api = ServiceFactory.createService(RuntimeEnvironment.getApplication());
        Map<String, Integer> goods = new HashMap<>();
        goods.put("goodsId", 1001);
        assertEquals(0, api.addGoodsCollection(goods).blockingFirst().getStatus());
        // One goods favourite and one booking favourite are added through the API before any
        // screen loads.
        assertEquals(0, api.addSubscribeCollection(43).blockingFirst().getStatus());
        MainActivity main = startOnTab(4);
        tap(main.getWindow().getDecorView(), "我的收藏");
        MyCollectionActivity collection = follow(main, MyCollectionActivity.class);
        View root = collection.getWindow().getDecorView();
        await(root, "商城收藏", "预订收藏", "有机菠菜 500g", "开心农场");

        tap(root, "预订收藏");
        View bookings = null;
        // Finds the booking favourites page among the activity's fragments; it is there once its
        // tab is shown.
        for (Fragment f : collection.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookingCollectionFragment) {
                bookings = f.getView();
            }
        }
        RecyclerView list = bookings.findViewById(R.id.recyclerview);
        // The first row's close button removes that favourite after the confirmation.
        list.getChildAt(0).findViewById(R.id.iv_close).performClick();
        confirm();
        // The list's one row is then the empty view.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // BaseQuickAdapter counts its empty view as an item, so no data and one item means the
        // list shows only the empty view.
        assertTrue(AppDriver.idleUntil(() -> adapter.getData().isEmpty() && adapter.getItemCount() == 1));
        assertTrue(collectedCatalogs().isEmpty());
        // Removing the booking favourite leaves the goods favourite listed.
        assertTrue(shows(root, "有机菠菜 500g"));
    }

    @Test
    public void myReviewsOfGoodsAndBookingsAreListedAndABookingReviewDeleted() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        review("goods", 1001, "菠菜很新鲜");
        // Two reviews are in the table before the delete and one is left after it: this deletion
        // drops the row, unlike orders.
        review("booking", 43, "地块很大，孩子玩得开心");
        MainActivity main = startOnTab(4);
        tap(main.getWindow().getDecorView(), "我的评论");
        MyCommentActivity comments = follow(main, MyCommentActivity.class);
        View root = comments.getWindow().getDecorView();
        await(root, "菠菜很新鲜");

        tap(root, "预订评价");
        await(root, "开心农场", "地块很大，孩子玩得开心");
        assertFalse(shows(root, "菠菜很新鲜"));
        // Only the one booking review is listed, so the first iv_delete in the activity is its
        // own.
        comments.findViewById(R.id.iv_delete).performClick();
        confirm();
        assertTrue(AppDriver.idleUntil(() -> !shows(root, "地块很大，孩子玩得开心")));
        assertEquals(1, driver.table("comments").size());
    }

    // ---- the app's screens --------------------------------------------------------------------

    private static MainActivity startOnTab(int tab) throws InterruptedException {
        // Idles after setup so the first requests and fragments settle before the tab is selected;
        // the 300 ms afterwards let the chosen page load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.idle(0);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(tab).select();
        AppDriver.idle(300);
        return main;
    }

    /**
     * Returns the first fragment of the type in the activity's support manager. An AssertionError
     * names the missing type, so the test fails with a clear message.
     */
    private static Fragment pageOf(AppCompatActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list page of the booking tab that is selected. */
    private static Fragment currentPage(BookingFragment booking) throws InterruptedException {
        // The pager's adapter is set only once the categories arrive, so this waits for it.
        android.support.v4.view.ViewPager pager = booking.getView().findViewById(R.id.viewpager);
        assertTrue(AppDriver.idleUntil(() -> pager.getAdapter() != null));
        // Asks the adapter for the page at the selected position.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The booking form of an item, reached from its details page. */
    private static BookingActivity bookingForm(String catalogId) throws InterruptedException {
        BookingDetailsActivity details = Robolectric.buildActivity(BookingDetailsActivity.class,
                BookingDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), catalogId)).setup().get();
        // Waits for both texts and 200 ms more, so the details are bound before the booking button
        // is tapped.
        await(details.getWindow().getDecorView(), "立即预订", "详情");
        AppDriver.idle(200);
        details.findViewById(R.id.btn_to_booking).performClick();
        BookingActivity form = follow(details, BookingActivity.class);
        await(form.getWindow().getDecorView(), ADD_ROW);
        return form;
    }

    /**
     * Takes the next started intent, which consumes it; fails if none was started or if it names
     * another class.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The next screen is built from that very intent, so it gets the extras the app put in it.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        AppDriver.idle(0);
        return next;
    }

    /**
     * Taps the shown text, or the nearest clickable view around it (a row, a tab); scrolls the
     * lists down to it first, as far as they go.
     */
    private static void tap(View root, String text) throws InterruptedException {
        // If the text is not shown, up to ten rounds scroll every shown list by half its height
        // and search again.
        View view = AppDriver.withText(root, text);
        for (int i = 0; view == null && i < 10; i++) {
            scrollLists(root);
            AppDriver.idle(0);
            view = AppDriver.withText(root, text);
        }
        assertNotNull(text + " not in " + AppDriver.texts(root), view);
        // Climbs to the nearest clickable ancestor but stops at a list row, or at the top view. A
        // label inside a clickable row therefore taps the row, and a row that isn't clickable is
        // tapped itself so the list's item listener gets it.
        while (!view.isClickable() && !(view.getParent() instanceof RecyclerView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(0);
    }

    /** Runs the app until root shows all the texts. */
    private static void await(View root, String... texts) throws InterruptedException {
        // On timeout the failure message is every text then shown.
        assertTrue(AppDriver.texts(root).toString(), AppDriver.idleUntil(() -> shows(root, texts)));
    }

    /**
     * Scrolls only lists that are shown. A list is not searched for lists inside it, so nested
     * lists are never scrolled.
     */
    private static void scrollLists(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            // Half the list's height per call, so ten rounds in tap go down at most five screens.
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                scrollLists(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The dishes picker as a dine-in form opens it for today, part 1, with these dishes chosen. */
    private static Intent pickerIntent(GoodsModel... chosen) {
        // The intent carries form id 14, today in the form's format, part 1, and the chosen dishes
        // as an ArrayList.
        return new Intent(RuntimeEnvironment.getApplication(), DishesListActivity.class)
                .putExtra("EXTRA_FORM_ID", 14)
                .putExtra("EXTRA_DATE", DateUtils.formatCalendar(Calendar.getInstance(), ""))
                .putExtra("EXTRA_PART_ID", 1)
                .putExtra("EXTRA_GOODS_LIST", new java.util.ArrayList<>(Arrays.asList(chosen)))
                .putExtra("EXTRA_PACKAGE_LIST", new java.util.ArrayList<GoodsModel>());
    }

    /** The picker row that shows the dish, with its add button. */
    private static View dishRow(View menu, String name) {
        View dish = AppDriver.withText(menu, name);
        // Climbs from the dish name until a view holds action_add: the first such ancestor is the
        // row.
        while (dish.findViewById(R.id.action_add) == null) {
            dish = (View) dish.getParent();
        }
        return dish;
    }

    /**
     * Every text must equal a whole shown text; the order of the texts and repeats are ignored.
     */
    private static boolean shows(View root, String... texts) {
        return AppDriver.texts(root).containsAll(Arrays.asList(texts));
    }

    /** Taps "+" on the amount row labelled label. */
    private static void plus(BookingActivity form, String label) {
        // Climbs to the direct child of the RecyclerView, the row, whose iv_add is the row's own +
        // button.
        View row = AppDriver.withText(form.getWindow().getDecorView(), label);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_add).performClick();
    }

    /** Picks the day that many days from today in the date picker shown. */
    private static void pickDate(AppCompatActivity activity, int days) throws InterruptedException {
        // Waits for the date picker, tagged "DATE", then reads its dialog.
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) awaitFragment(activity, "DATE")).getDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Calendar months start at 0, as updateDate expects, and Calendar.add carries over month
        // and year ends.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);
    }

    private static Fragment awaitFragment(AppCompatActivity activity, String tag) throws InterruptedException {
        assertTrue(tag, AppDriver.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Answers "确定" in the confirmation shown. */
    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmed action's work run before the caller waits on its result.
        AppDriver.idle(0);
    }

    // ---- the backend stand-in -----------------------------------------------------------------

    private long userId() throws ReflectiveOperationException {
        // The first user in the table, the one sign-up created.
        return driver.table("users").get(0).get("userId").getAsLong();
    }

    /** A review the user left once the estate marked the booking (or goods order) done. */
    private void review(String kind, int id, String content) throws ReflectiveOperationException {
        JsonObject review = new JsonObject();
        review.addProperty("_kind", kind);
        review.addProperty("_user", userId());
        // Ids count up from the table size: 900 for the first review, 901 for the next.
        review.addProperty("evaluate_id", 900 + driver.table("comments").size());
        // A booking review keys its item as catalogId, any other kind as goodsId.
        review.addProperty("booking".equals(kind) ? "catalogId" : "goodsId", id);
        review.addProperty("storeId", 1);
        review.addProperty("evaluate_content", content);
        review.addProperty("evaluate_star", "5");
        review.addProperty("evaluate_img", "");
        review.addProperty("evaluate_date", "2026-01-02 10:00:00");
        driver.table("comments").add(review);
    }

    /** An unpaid booking of one item for tomorrow, as the booking screen sends it. */
    private static String placeOrder(int goodsId) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Map<String, String> params = new HashMap<>();
        // The goods list is JSON inside a string parameter: one unit of the goods, for tomorrow,
        // part 1.
        params.put("goodsList", "{\"goodsList\":[{\"goodsId\":" + goodsId + ",\"goodsNum\":1,\"subscribeDate\":\""
                + DateUtils.formatCalendar(tomorrow, "") + "\",\"partId\":1}]}");
        params.put("storeId", "1");
        params.put("orderType", "2");
        params.put("device_type", "0");
        params.put("orderContent", "订单备注信息");
        BaseBean<BookingOrderModel> order = ServiceFactory.createService(RuntimeEnvironment.getApplication())
                .generateOrder(params).blockingFirst();
        assertEquals(order.getMsg(), 0, order.getStatus());
        // The first order in the reply is this booking's; its number identifies it in the list and
        // in the table.
        return order.getData().get(0).getOrderNo();
    }

    private static List<Integer> collectedCatalogs() {
        List<Integer> ids = new java.util.ArrayList<>();
        for (com.belvitia.app.garden.model.GoodsCatalogModel c : ServiceFactory
                .createService(RuntimeEnvironment.getApplication()).getSubscribeCollectionList().blockingFirst().getData()) {
            ids.add(c.getCatalogId());
        }
        return ids;
    }
}
