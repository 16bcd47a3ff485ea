package com.belvitia.app.garden;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belvitia.app.garden.booking.DishesDetailsActivity;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.model.StoreModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // Screens such as the invitation page are only reached when logged in.
        TestBackend.signUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The extras each screen is opened with by the screens that start it. */
    private static Intent intentFor(String activity) {
        // Activities not named in the switch below get this intent bare, with no extras.
        Intent intent = new Intent();
        Gson gson = new Gson();
        // The models are parsed from JSON with Gson instead of built through setters; fields the
        // JSON leaves out stay at their defaults, so only what a screen reads on start is filled
        // in.
        GoodsModel goods = gson.fromJson("{\"goodsId\":1,\"goodsName\":\"红富士苹果\",\"goodsPrice\":29.9}", GoodsModel.class);
        OrderGoodsModel orderGoods = gson.fromJson("{\"goodsId\":1,\"goodsNum\":1,\"goodsName\":\"红富士苹果\"}", OrderGoodsModel.class);
        Events event = gson.fromJson("{\"activityId\":1,\"activityType\":\"0\",\"activityContent\":\"秋收节\"}", Events.class);
        // The switch key is the simple class name, the text after the last dot:
        // "a.b.BookingActivity" gives "BookingActivity"; with no dot, lastIndexOf gives -1 and the
        // whole name is used.
        switch (activity.substring(activity.lastIndexOf('.') + 1)) {
            case "BookingActivity":
                intent.putExtra("EXTRA_MODEL", gson.fromJson("{\"catalogId\":16,\"catalogName\":\"酒店住宿\"}", GoodsCatalogModel.class));
                break;
            case "BookingApplySaleActivity":
            // Both after-sale screens are opened with the same goods line and order id.
            case "ApplySaleActivity":
                intent.putExtra("extra_goods", orderGoods).putExtra("extra_order_id", "1");
                break;
            case "DishesDetailsActivity":
                intent.putExtra(DishesDetailsActivity.TAG, goods);
                break;
            case "DishesListActivity":
                intent.putExtra("EXTRA_GOODS_LIST", new ArrayList<GoodsModel>()).putExtra("EXTRA_PACKAGE_LIST", new ArrayList<GoodsModel>());
                break;
            case "HorseDetailsActivity":
                intent.putExtra("EXTRA_HORSE", goods);
                break;
            case "PictureViewActivity":
                // One empty URL with index 0, so the index stays inside the array.
                intent.putExtra("imageUrls", new String[]{""}).putExtra("imageIndex", 0);
                break;
            case "ImageDetailsActivity":
            case "WebViewActivity":
                intent.putExtra("extra_model", event);
                break;
            case "PostCommentActivity":
                intent.putExtra("extra_order", gson.fromJson("{\"orderNo\":\"1\",\"orderType\":\"0\",\"goodsJsonList\":[]}", MyOrderModel.class));
                break;
            case "StoreMapActivity":
                intent.putExtra("extra_store", gson.fromJson("{\"storeId\":1,\"storeName\":\"园区总店\",\"position\":{\"latitude\":30.27,\"longitude\":120.15}}", StoreModel.class));
                break;
            case "SubmitOrderActivity":
                // The method key is 0 and the goods go in as a one-item ArrayList.
                intent.putExtra("key_method", 0).putExtra("extra_goods", new ArrayList<>(Collections.singletonList(goods)));
                break;
            default:
        }
        return intent;
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        // The list comes from the package manager with GET_ACTIVITIES, so it follows the manifest:
        // a newly declared activity is covered without editing this test, though it may need its
        // own case in intentFor.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // The cast is unchecked; a listed class that is not an Activity fails in
                // buildActivity below and is reported like any other failure.
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                // setup takes the activity through create, start and resume and makes it visible.
                Robolectric.buildActivity(type, intentFor(info.name)).setup();
                for (int i = 0; i < 10; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                System.out.println("OK   " + info.name);
            } catch (Throwable e) {
                StringWriter w = new StringWriter();
                e.printStackTrace(new PrintWriter(w));
                // Only the first twelve trace lines are kept; the innermost cause is added after
                // them because it can sit deeper in the trace than that.
                String[] lines = w.toString().split("\n");
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < Math.min(12, lines.length); i++) b.append("\n      ").append(lines[i]);
                // Follows getCause to its end: an exception that wraps a NullPointerException is
                // reported with the NullPointerException as ROOT.
                Throwable root = e; while (root.getCause() != null) root = root.getCause();
                b.append("\n   ROOT ").append(root);
                failures.add(info.name + b);
                System.out.println("FAIL " + info.name + b);
            }
        }
        // The message is every report joined by newlines; the test passes only when no activity
        // failed.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
