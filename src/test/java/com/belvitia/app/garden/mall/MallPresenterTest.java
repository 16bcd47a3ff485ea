package com.belvitia.app.garden.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OrderGoodsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The shop-order rules of MallPresenter against the backend stand-in that the job tests don't
 * reach: what an order leaves out, the refusal of a refund, and a basket clean-up that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class MallPresenterTest {

    private BackendServer server;
    private MallPresenter presenter;
    private final Views views = new Views();

    @Before
    public void setUp() {
        server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signUp(app);
        presenter = new MallPresenter(app);
    }

    @After
    public void tearDown() {
        presenter.unsubscribe();
        server.stop();
    }

    private static GoodsModel goods(int goodsId, int count, int stock, String status) {
        GoodsModel goods = new GoodsModel();
        goods.setGoodsId(goodsId);
        goods.setGoodsNum(count);
        goods.setStockNum(stock);
        goods.setGoodsStatus(status);
        return goods;
    }

    /**
     * Places a store-pickup order at the default store for two goods on sale, one sold out and
     * one off the shelf.
     */
    private MyOrderModel placeOrder() throws InterruptedException {
        presenter.attachGoodsView(views);
        ArrayList<GoodsModel> basket = new ArrayList<>(Arrays.asList(
                goods(1001, 2, 200, "0"),
                goods(1002, 1, 0, "0"),
                goods(1003, 1, 80, "1"),
                goods(1010, 1, 160, "0")));
        presenter.submitOrder(basket, 0, 1, "", null);
        TestBackend.await(() -> views.created != null || views.error != null);
        assertNull(views.error);
        return views.created;
    }

    @Test
    public void submitOrderLeavesSoldOutAndOffShelfGoodsOut() throws InterruptedException {
        MyOrderModel order = placeOrder();

        assertEquals(0, order.getOrderStatus());
        assertEquals(2, order.getGoodsJsonList().size());
        OrderGoodsModel first = order.getGoodsJsonList().get(0);
        assertEquals(1001, first.getGoodsId());
        assertEquals(2, first.getGoodsNum());
        assertEquals(1010, order.getGoodsJsonList().get(1).getGoodsId());
    }

    /**
     * The stand-in marks no order paid (WeChat Pay and Alipay answer unpaid, and a new account has
     * no balance), so the refund request reaches the server and its refusal reaches the view.
     */
    @Test
    public void refundOfAnUnpaidOrderShowsTheServersRefusal() throws InterruptedException {
        String orderNo = placeOrder().getOrderNo();

        presenter.attachRefreshView(views);
        presenter.applyRefund(orderNo, 6, 1001, "坏了", Collections.<String>emptyList());
        TestBackend.await(() -> views.error != null || views.refunded);

        assertFalse(views.refunded);
        assertEquals("订单当前状态不能申请售后", views.error);
    }

    /** The ordered goods' basket clean-up that can't reach the server ends quietly. */
    @Test
    public void basketCleanUpThatCannotReachTheServerEndsQuietly() {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server.stop();
        try {
            presenter.removeBasketItems(new int[]{1});
        } finally {
            RxJavaPlugins.reset();
        }
        assertTrue(errors.toString(), errors.isEmpty());
    }

    /**
     * One stand-in for every view role the tests attach.
     */
    private static class Views implements PayContract.GoodsView, PayContract.RefundView {
        MyOrderModel created;
        boolean refunded;
        String error;

        @Override
        public void setPresenter(PayContract.Presenter presenter) {
        }

        @Override
        public void requestStart() {
        }

        @Override
        public void requestComplete() {
        }

        @Override
        public void showErrorMessage(String message) {
            error = message;
        }

        @Override
        public void onPayReady(MyOrderModel order) {
            created = order;
        }

        @Override
        public void onGoodsRefreshed(List<GoodsModel> goodsList) {
        }

        @Override
        public void onBuyCountChanged(int count, boolean increased) {
        }

        @Override
        public void onRefreshDone() {
            refunded = true;
        }
    }
}
