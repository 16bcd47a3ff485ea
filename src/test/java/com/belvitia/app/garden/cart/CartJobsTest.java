/*
 * Drives the cart tab of MainActivity through ShopDriver, against a backend started fresh for each
 * test. setUp puts goods 1010 and 1007 in this device's basket through the API before the app
 * starts on tab 3, so the cart's first load shows both rows. Each test taps views and then polls
 * both the screen text and the server's basket count. The checkout test meets its gates in order:
 * a guest, a user who is not a member, a member with nothing selected, and then a member with
 * everything selected.
 */
package com.belvitia.app.garden.cart;

import static com.belvitia.app.garden.mall.ShopDriver.await;
import static com.belvitia.app.garden.mall.ShopDriver.root;
import static com.belvitia.app.garden.mall.ShopDriver.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.MainActivity;
import com.belvitia.app.garden.mall.ShopDriver;
import com.belvitia.app.garden.mall.SubmitOrderActivity;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.user.CouponsActivity;
import com.belvitia.app.garden.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The cart tab's jobs from the app's start against the backend stand-in: the basket of this
 * device holds 红富士苹果 (29.9) and 散养土鸡蛋 (39.9), one of each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CartJobsTest {

    private BackendServer server;
    private ShopDriver driver;
    private MainActivity app;
    private View cart;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        driver = new ShopDriver(server);
        // The basket is filled before startOnTab, so the cart tab's first request already finds
        // both goods.
        addToBasket(1010);
        addToBasket(1007);
        app = driver.startOnTab(3);
        cart = tab(app, 3);
        // await blocks until the cart shows the title with count 2 and both goods names.
        await(cart, "购物车（2）", "红富士苹果 2.5kg", "散养土鸡蛋 30枚");
    }

    @After
    public void tearDown() {
        // The app's screens are closed before the server they call is stopped.
        driver.closeAll();
        server.stop();
    }

    private static void addToBasket(int goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsNum", "1");
        // The app's own device code ties this basket to the one the cart tab loads.
        params.put("deviceCode", AppUtils.getDeviceCode());
        params.put("type", "0");
        params.put("storeId", "1");
        params.put("goodsId", "" + goodsId);
        // blockingFirst waits for the API's first answer on this thread, and a non-zero status
        // fails the test with the server's message.
        BaseBean<GoodsModel> added = ShopDriver.api().addToBasket(params).blockingFirst();
        assertEquals(added.getMsg(), 0, added.getStatus());
    }

    @Test
    public void cartTabShowsTheBasket() throws Exception {
        View apples = ShopDriver.row(cart, "红富士苹果 2.5kg");
        assertTrue(AppDriver.texts(apples).contains("¥29.9"));
        View eggs = ShopDriver.row(cart, "散养土鸡蛋 30枚");
        assertTrue(AppDriver.texts(eggs).contains("¥39.9"));
        // The total is 0.0 because no row is selected yet, even though the basket holds goods.
        assertTrue(AppDriver.texts(cart).contains("合计金额：¥0.0"));
    }

    @Test
    public void quantityIsChangedWithTheStepper() throws Exception {
        View apples = ShopDriver.row(cart, "红富士苹果 2.5kg");
        ShopDriver.click(apples.findViewById(R.id.iv_add));
        // The server's count is checked first; the screen total of 59.8 is 2 × 29.9.
        assertTrue(AppDriver.idleUntil(() -> driver.basketCount(1010) == 2));
        await(cart, "¥59.8");
        assertTrue(AppDriver.texts(ShopDriver.row(cart, "红富士苹果 2.5kg")).contains("2"));

        ShopDriver.click(ShopDriver.row(cart, "红富士苹果 2.5kg").findViewById(R.id.iv_cut));
        assertTrue(AppDriver.idleUntil(() -> driver.basketCount(1010) == 1));
        // After the decrement the test waits for 59.8 to disappear, then re-reads the row, because
        // the list may have rebound it.
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(cart).contains("¥59.8")));
        assertTrue(AppDriver.texts(ShopDriver.row(cart, "红富士苹果 2.5kg")).contains("¥29.9"));
    }

    @Test
    public void itemIsRemovedAfterConfirming() throws Exception {
        ShopDriver.click(ShopDriver.row(cart, "散养土鸡蛋 30枚").findViewById(R.id.action_delete));
        // Deleting needs the confirmation dialog, and only after confirm() is the row gone.
        ShopDriver.confirm();

        await(cart, "购物车（1）");
        assertFalse(AppDriver.texts(cart).contains("散养土鸡蛋 30枚"));
        // Only the eggs (1007) leave the server's basket, and the apples (1010) stay at 1.
        assertTrue(AppDriver.idleUntil(() -> driver.basketCount(1007) == 0 && driver.basketCount(1010) == 1));
    }

    /** Checking out needs a login, a membership and a selection. */
    @Test
    public void selectedGoodsGoToCheckout() throws Exception {
        View checkout = app.findViewById(R.id.tv_buy_now);
        ShopDriver.click(checkout);
        await(root(app), "您还没有登录，请先登录");

        TestBackend.signUp(RuntimeEnvironment.getApplication());
        ShopDriver.click(checkout);
        await(root(app), "该功能仅对会员开放");

        driver.makeVip();
        // Status 0 means the coupon code was accepted for the newly made member.
        assertEquals(0, ShopDriver.api().activateCard("GARDEN8888").blockingFirst().getStatus());
        ShopDriver.click(checkout);
        await(root(app), "请选择要结算的商品");
        // nextScreen is null, so with nothing selected the tap opened no screen.
        assertNull(ShopDriver.nextScreen(app));

        ShopDriver.click(app.findViewById(R.id.tv_select_all));
        // The pause gives the select-all change time to update the total to 69.8, which is 29.9 +
        // 39.9.
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(cart).toString(), AppDriver.texts(cart).contains("合计金额：¥69.8"));
        ShopDriver.click(checkout);
        SubmitOrderActivity submit = driver.follow(app, SubmitOrderActivity.class).get();
        // The checkout screen gets method 2 and both selected goods as a serialized list in its
        // intent.
        assertEquals(2, submit.getIntent().getIntExtra("key_method", -1));
        @SuppressWarnings("unchecked")
        List<GoodsModel> goods = (ArrayList<GoodsModel>) submit.getIntent().getSerializableExtra("extra_goods");
        assertEquals(2, goods.size());
        await(root(submit), "红富士苹果 2.5kg", "散养土鸡蛋 30枚", "¥69.8");

        // The coupon picker gets both goods and lists the code's coupon (for orders from ¥50).
        ShopDriver.tapRow(root(submit), "我的卡券");
        CouponsActivity coupons = driver.follow(submit, CouponsActivity.class).get();
        await(root(coupons), "兑换专享8元券");
    }
}
