/*
 * Robolectric tests that drive the shop-order screens reached from the Me tab (tab index 4)
 * against a local backend server, after signing a user up. Each test first places orders through
 * ShopDriver, sets their status or lines directly on the server, and then opens a screen through
 * openFromMe. The tests find the visible page of a tabbed screen with currentPage, tap texts and
 * buttons, and answer dialogs with confirm. They check both the UI and the server's stored orders
 * and tables. setUp must run before any driver call, and tearDown closes the driver's screens
 * before it stops the server.
 */
package com.belvitia.app.garden.user;

import static com.belvitia.app.garden.mall.ShopDriver.await;
import static com.belvitia.app.garden.mall.ShopDriver.confirm;
import static com.belvitia.app.garden.mall.ShopDriver.root;
import static com.belvitia.app.garden.mall.ShopDriver.tab;
import static com.belvitia.app.garden.mall.ShopDriver.tap;
import static com.belvitia.app.garden.mall.ShopDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.MainActivity;
import com.belvitia.app.garden.mall.AftermarketActivity;
import com.belvitia.app.garden.mall.ApplySaleActivity;
import com.belvitia.app.garden.mall.OrderDetailsActivity;
import com.belvitia.app.garden.mall.PostCommentActivity;
import com.belvitia.app.garden.mall.ShopDriver;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.MyOrderModel;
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

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * The shop-order jobs of the Me tab, from the app's start against the backend stand-in, for a
 * signed-up user whose orders are placed (and paid from a credited balance) through the API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShopOrderJobsTest {

    /**
     * Server started fresh for each test; the driver and every order the test places read and
     * write through it.
     */
    private BackendServer server;
    private ShopDriver driver;

    @Before
    public void setUp() {
        // The server starts before the driver is built from it, and the sign-up comes last, so
        // that it goes to the running server.
        server = TestBackend.start();
        driver = new ShopDriver(server);
        TestBackend.signUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closes the screens before stopping the server, in the reverse order of setUp.
        driver.closeAll();
        server.stop();
    }

    /** Opens the Me tab's cell with that title (the shop's one, listed before the booking's). */
    private <T extends Activity> T openFromMe(String cell, Class<T> screen) throws InterruptedException {
        // Starts MainActivity on tab index 4, then waits for the cell's text to appear before
        // tapping it, because the row can only be tapped once it is shown. follow() gives the
        // controller of the screen the tap started.
        MainActivity app = driver.startOnTab(4);
        View me = tab(app, 4);
        await(me, cell);
        tapRow(me, cell);
        return driver.follow(app, screen).get();
    }

    /** The page a tabbed screen shows now. */
    private static View currentPage(Activity activity) {
        // Throws a NullPointerException if the screen has no ViewPager, because find then returns
        // null. The adapter is asked for the item at the current position, and the result is cast
        // to a support Fragment so that its view can be taken.
        ViewPager pager = find(root(activity), ViewPager.class);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * Depth-first, pre-order search that returns the first view (the root included) that is an
     * instance of type, or null if none is.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Cancel an unpaid order, confirm receipt of a shipped one, delete a closed one. */
    @Test
    public void ordersAreCancelledConfirmedAndDeletedFromTheList() throws Exception {
        // The unpaid order is placed without paying, so it is listed under 待付款. The other order is
        // paid and then set to status "3", which places it on the 待收货 tab opened below.
        String unpaid = ShopDriver.placeOrder(1001, 1);
        String shipped = driver.placePaidOrder(1002, 1);
        driver.setOrderStatus(shipped, "3");
        MyOrderActivity orders = openFromMe("待付款", MyOrderActivity.class);
        View page = currentPage(orders);
        await(page, "有机菠菜 500g", "应付 ：¥ 6.8", "去付款");

        tap(page, "取消订单");
        confirm();
        // The row leaving the page shows the cancel went through; on the server, status "1" is
        // expected for the cancelled order.
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(page).contains("有机菠菜 500g")));
        assertEquals("1", driver.orderStatus(unpaid));

        // Switching tabs changes which fragment currentPage returns, so the page is fetched again
        // after each tap.
        tap(root(orders), "待收货");
        View shippedPage = currentPage(orders);
        await(shippedPage, "小番茄 500g", "确认收货");
        tap(shippedPage, "确认收货");
        confirm();
        // Receipt confirmation is expected to move the order from status "3" to "4", and the list
        // to show it as 待评价.
        assertTrue(AppDriver.idleUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("4", driver.orderStatus(shipped));

        tap(root(orders), "全部");
        View all = currentPage(orders);
        await(all, "已关闭", "待评价");
        // The delete button is looked up inside the row whose text is 已关闭. That is the order
        // cancelled above, which the assertion on unpaid then checks for the _deleted mark.
        ShopDriver.click(ShopDriver.row(all, "已关闭").findViewById(R.id.action_delete));
        confirm();
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(all).contains("已关闭")));
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.order(unpaid).has("_deleted"));
    }

    /** The details of a shipped order, where its receipt is confirmed. */
    @Test
    public void orderDetailsShowTheOrderAndConfirmReceipt() throws Exception {
        // Quantity 2, so the details screen is expected to show ×2.
        String orderNo = driver.placePaidOrder(1002, 2);
        driver.setOrderStatus(orderNo, "3");
        MyOrderActivity orders = openFromMe("商城订单", MyOrderActivity.class);
        View page = currentPage(orders);
        await(page, "小番茄 500g");
        tapRow(page, "小番茄 500g");
        OrderDetailsActivity details = driver.follow(orders, OrderDetailsActivity.class).get();
        await(root(details), "待收货", "小番茄 500g", "×2", "自提门店：城东店", "订单编号：" + orderNo,
                "支付方式：余额支付", "确认收货");

        tap(root(details), "确认收货");
        confirm();
        // After the confirmation, the details screen updates in place to the 待评价 state and its 去评价
        // button, and the server status becomes "4".
        await(root(details), "待评价", "去评价");
        assertEquals("4", driver.orderStatus(orderNo));
    }

    /**
     * The server refuses an empty review, and a picture that can't be read is not sent; a written
     * one is posted and completes the order.
     */
    @Test
    public void reviewOfAReceivedOrderIsPosted() throws Exception {
        String orderNo = driver.placePaidOrder(1002, 1);
        // Status "4" lists the order under 待评价; a posted review is expected to move it to "5".
        driver.setOrderStatus(orderNo, "4");
        MyOrderActivity orders = openFromMe("待评价", MyOrderActivity.class);
        View page = currentPage(orders);
        await(page, "小番茄 500g", "去评价");
        tap(page, "去评价");
        PostCommentActivity post = driver.follow(orders, PostCommentActivity.class).get();
        await(root(post), "小番茄 500g", "提交");

        // Submitting with the comment still empty must leave the screen open with the 请输入评价内容
        // message.
        ShopDriver.click(post.findViewById(R.id.action_submit));
        await(root(post), "请输入评价内容");

        ((EditText) post.findViewById(R.id.et_comment)).setText("很新鲜，下次再买");
        ShopDriver.submitAnUnreadablePicture(post);
        ShopDriver.click(post.findViewById(R.id.action_submit));
        // The screen finishing marks a successful post, even though a picture was attached that
        // could not be read.
        assertTrue(AppDriver.idleUntil(post::isFinishing));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject review = driver.table("comments").get(0);
        // The review text is stored URL-encoded, so it is decoded as UTF-8 before it is compared.
        assertEquals("很新鲜，下次再买", java.net.URLDecoder.decode(review.get("evaluate_content").getAsString(), "UTF-8"));
        assertEquals(1002, review.get("goodsId").getAsInt());
        assertEquals("5", driver.orderStatus(orderNo));
    }

    /** Two goods: while the first goods' review is on its way, the second stays to review. */
    @Test
    public void reviewOfOneOfTwoGoodsLeavesTheOtherToReview() throws Exception {
        // An order with two goods lines; both are shown for review on one post screen.
        String orderNo = ShopDriver.placeOrder("{goodsList: [{\"goodsId\":1001,\"goodsNum\":1},{\"goodsId\":1002,\"goodsNum\":1}]}");
        driver.setOrderStatus(orderNo, "4");
        MyOrderActivity orders = openFromMe("待评价", MyOrderActivity.class);
        View page = currentPage(orders);
        await(page, "有机菠菜 500g", "小番茄 500g", "去评价");
        tap(page, "去评价");
        PostCommentActivity post = driver.follow(orders, PostCommentActivity.class).get();
        await(root(post), "有机菠菜 500g", "小番茄 500g");

        // Each goods has its own row, with its own comment box and submit button.
        View first = ShopDriver.row(root(post), "有机菠菜 500g");
        View second = ShopDriver.row(root(post), "小番茄 500g");
        ((EditText) first.findViewById(R.id.et_comment)).setText("很新鲜");
        ((EditText) second.findViewById(R.id.et_comment)).setText("很甜");
        // Both submits are clicked straight after one another without idling in between. Only the
        // first goods' row is expected to leave, and the second must still be shown.
        first.findViewById(R.id.action_submit).performClick();
        second.findViewById(R.id.action_submit).performClick();
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(root(post)).contains("有机菠菜 500g")));
        await(root(post), "小番茄 500g");
    }

    /** Paid orders are offered for after-sale service; asked-for refunds are listed as records. */
    @Test
    public void afterSaleListsServiceableOrdersAndRecords() throws Exception {
        // The goods 1003 order stays paid and is expected on the service page. The 1002 order is
        // moved to status "6" with a refund reason, so it is expected only among the records.
        driver.placePaidOrder(1003, 1);
        String refunded = driver.placePaidOrder(1002, 1);
        Map<String, String> refund = new HashMap<>();
        refund.put("orderId", refunded);
        refund.put("status", "6");
        refund.put("goodsId", "1002");
        refund.put("orderType", "0");
        refund.put("refundInfo", "坏了");
        // blockingFirst waits for the API response; the server message is used as the failure text
        // if the status is not 0.
        BaseBean<MyOrderModel> asked = ShopDriver.api().changeOrderStatusForm(refund).blockingFirst();
        assertEquals(asked.getMsg(), 0, asked.getStatus());

        AftermarketActivity afterSale = openFromMe("售后", AftermarketActivity.class);
        View service = currentPage(afterSale);
        await(service, "紫薯 1kg", "申请售后");
        assertFalse(AppDriver.texts(service).contains("小番茄 500g"));

        tap(root(afterSale), "售后记录");
        View records = currentPage(afterSale);
        await(records, "小番茄 500g", "退款中");
        assertFalse(AppDriver.texts(records).contains("紫薯 1kg"));
    }

    /** An order whose first goods is already refunded: the shown goods' request is for that goods. */
    @Test
    public void afterSaleOfTheShownGoodsOfAPartlyRefundedOrder() throws Exception {
        String orderNo = ShopDriver.placeOrder("{goodsList: [{\"goodsId\":1001,\"goodsNum\":1},{\"goodsId\":1003,\"goodsNum\":1}]}");
        driver.setOrderStatus(orderNo, "2");
        // Marks the order's first goods line as orderStatus "6" while holding the lock on
        // driver.db(). The service page is then expected to show only the second goods, and its
        // apply screen to show that goods' price.
        synchronized (driver.db()) {
            driver.order(orderNo).getAsJsonArray("goodsJsonList").get(0).getAsJsonObject().addProperty("orderStatus", "6");
        }
        AftermarketActivity afterSale = openFromMe("售后", AftermarketActivity.class);
        await(currentPage(afterSale), "紫薯 1kg", "申请售后");
        assertFalse(AppDriver.texts(currentPage(afterSale)).contains("有机菠菜 500g"));

        tap(currentPage(afterSale), "申请售后");
        ApplySaleActivity apply = driver.follow(afterSale, ApplySaleActivity.class).get();
        await(root(apply), "紫薯 1kg", "¥12.8");
    }

    /**
     * The problem must be described, and a photo the camera never saved is not sent; the refund
     * request then reaches the server.
     */
    @Test
    public void refundIsAppliedForFromAfterSale() throws Exception {
        String orderNo = driver.placePaidOrder(1003, 1);
        // Opened by hand rather than through openFromMe, because the after-sale controller is kept
        // so it can be paused and resumed at the end.
        MainActivity app = driver.startOnTab(4);
        View me = tab(app, 4);
        await(me, "售后");
        tapRow(me, "售后");
        ActivityController<AftermarketActivity> afterSale = driver.follow(app, AftermarketActivity.class);
        await(currentPage(afterSale.get()), "紫薯 1kg", "申请售后");
        tap(currentPage(afterSale.get()), "申请售后");
        ApplySaleActivity apply = driver.follow(afterSale.get(), ApplySaleActivity.class).get();
        await(root(apply), "紫薯 1kg", "¥12.8");

        // With no problem description, submitting only shows a toast.
        ShopDriver.click(apply.findViewById(R.id.action_submit));
        assertEquals("请填写商品出现的问题", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.edit_question_desc)).setText("收到时已经压坏了");
        // A camera that answers OK without saving the photo: the failed upload ends the loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShopDriver.click(apply.findViewById(R.id.action_add_img));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Lets the started activity be recorded before it is fetched below.
        AppDriver.idle(100);
        // Returns RESULT_OK with null data to the activity that was started for a result, so the
        // screen gets a photo entry that has no saved file behind it.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ShopDriver.click(apply.findViewById(R.id.action_submit));
        // Waiting for the progress bar to be gone, with the screen still open, shows that the
        // failed upload stopped the submit without ending the loading state badly.
        assertTrue(AppDriver.idleUntil(() -> apply.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertFalse(apply.isFinishing());

        ((RecyclerView) apply.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.action_delete).performClick();
        ShopDriver.click(apply.findViewById(R.id.action_submit));
        assertTrue(AppDriver.idleUntil(apply::isFinishing));
        // The refund is expected to set the order to status "6", and the first goods line to carry
        // the URL-encoded reason.
        assertEquals("6", driver.orderStatus(orderNo));
        JsonObject line = driver.order(orderNo).getAsJsonArray("goodsJsonList").get(0).getAsJsonObject();
        assertEquals("收到时已经压坏了", java.net.URLDecoder.decode(line.get("refundInfo").getAsString(), "UTF-8"));

        // The records tab is expected to show the new refund only after the after-sale screen goes
        // through this pause and resume.
        afterSale.pause().resume();
        tap(root(afterSale.get()), "售后记录");
        await(currentPage(afterSale.get()), "紫薯 1kg", "退款中");
    }
}
