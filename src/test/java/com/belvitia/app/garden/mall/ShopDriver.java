package com.belvitia.app.garden.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.MainActivity;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.LoginResult;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.utils.UserSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Drives the shop, cart and order screens in the job tests: the app from its start, taps on rows,
 * buttons and dialogs, the screens those start, and results handed back. Also reaches into the
 * backend stand-in's state for what only its operators do (credit a balance, grant a membership,
 * ship an order), which the app and the server offer no way to do.
 */
public final class ShopDriver {

    private final BackendServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public ShopDriver(BackendServer server) {
        this.server = server;
    }

    /** The app as it starts, showing the tab (0 home, 1 shop, 2 booking, 3 cart, 4 me). */
    public MainActivity startOnTab(int tab) throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        AppDriver.idle(500);
        ((TabLayout) c.get().findViewById(R.id.main_tabs)).getTabAt(tab).select();
        AppDriver.idle(500);
        return c.get();
    }

    /** The view of one of MainActivity's tabs. */
    public static View tab(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until root shows all the texts; fails with what it shows instead. */
    public static void await(View root, String... texts) throws InterruptedException {
        boolean shown = AppDriver.idleUntil(() -> {
            List<String> now = AppDriver.texts(root);
            for (String t : texts) {
                if (!now.contains(t)) {
                    return false;
                }
            }
            return true;
        });
        assertTrue(AppDriver.texts(root).toString(), shown);
    }

    /** Taps the shown view with that text: the click goes to it or the nearest clickable parent. */
    public static void tap(View root, String text) throws InterruptedException {
        View v = AppDriver.withText(root, text);
        assertNotNull("no " + text + " in " + AppDriver.texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.idle(300);
    }

    /** Clicks the view and lets the screen answer (a click on a bound view also re-arms the next). */
    public static void click(View view) throws InterruptedException {
        view.performClick();
        AppDriver.idle(300);
    }

    /** The list row that holds the shown text. */
    public static View row(View root, String text) {
        View v = AppDriver.withText(root, text);
        assertNotNull("no " + text + " in " + AppDriver.texts(root), v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    public static void tapRow(View root, String text) throws InterruptedException {
        row(root, text).performClick();
        AppDriver.idle(300);
    }

    /** Taps the positive button of the dialog on screen. */
    public static void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
    }

    /** The next screen that from started, or null; permission requests are passed over. */
    public static Intent nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the screen that from starts (now or once an answer comes), which must be of the class cls. */
    public <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        AppDriver.idleUntil(() -> next[0] != null || (next[0] = nextScreen(from)) != null);
        assertNotNull("nothing started from " + from, next[0]);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next[0]).setup();
        opened.add(c);
        AppDriver.idle(300);
        return c;
    }

    /** Hands the result of the finished screen back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) throws InterruptedException {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppDriver.idle(300);
    }

    /**
     * On a review screen, adds to the first row a picked picture that can't be read (its file is
     * gone by then) and submits it: the failed upload ends the loading and the screen stays. The
     * picture is then taken out again.
     */
    public static void submitAnUnreadablePicture(Activity post) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView rows = post.findViewById(R.id.recyclerview);
        click(rows.getChildAt(0).findViewById(R.id.action_add_img));
        File picture = new File(post.getCacheDir(), "picked.jpg");
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        AppDriver.idle(100);
        click(rows.getChildAt(0).findViewById(R.id.action_submit));
        assertTrue(AppDriver.idleUntil(() -> post.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertFalse(post.isFinishing());
        RecyclerView pictures = rows.getChildAt(0).findViewById(R.id.recyclerview);
        pictures.getChildAt(0).findViewById(R.id.action_delete).performClick();
        AppDriver.idle(100);
    }

    /**
     * In the store picker's pickup tab, types into the place search and returns the search's view,
     * which lists the places that match.
     */
    public static View searchPlace(NearbyStoreActivity picker, String typed) throws InterruptedException {
        tap(root(picker), picker.getString(R.string.store_since_mention));
        NearbyStoreFragment stores = (NearbyStoreFragment) picker.getSupportFragmentManager()
                .findFragmentByTag(picker.getString(R.string.store_since_mention));
        click(stores.getView().findViewById(R.id.action_search));
        View search = stores.getChildFragmentManager().findFragmentByTag("SEARCH").getView();
        ((EditText) search.findViewById(R.id.et_search)).setText(typed);
        AppDriver.idle(300);
        return search;
    }

    /** Destroys the screens the test opened, so none of them hears later tests' events. */
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException | Error ignored) {
                // already finished or destroyed
            }
        }
    }

    // ---- the backend stand-in's state, for what only its operators do --------------------------

    public Object db() throws ReflectiveOperationException {
        Field f = BackendServer.class.getDeclaredField("db");
        f.setAccessible(true);
        return f.get(server);
    }

    @SuppressWarnings("unchecked")
    public List<JsonObject> table(String name) throws ReflectiveOperationException {
        Object db = db();
        Field f = db.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (List<JsonObject>) f.get(db);
    }

    public JsonObject order(String orderNo) throws ReflectiveOperationException {
        synchronized (db()) {
            for (JsonObject o : table("orders")) {
                if (o.get("orderNo").getAsString().equals(orderNo)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** The count of the goods in the baskets the server holds. */
    public int basketCount(int goodsId) {
        try {
            for (JsonObject b : table("baskets")) {
                if (b.get("goodsId").getAsInt() == goodsId) {
                    return b.get("goodsNum").getAsInt();
                }
            }
            return 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public String orderStatus(String orderNo) throws ReflectiveOperationException {
        return order(orderNo).get("orderStatus").getAsString();
    }

    private long userId() throws ReflectiveOperationException {
        return table("users").get(0).get("userId").getAsLong();
    }

    /** Credits the signed-up user's balance, as a paid recharge would. */
    public void credit(double amount) throws ReflectiveOperationException {
        Object db = db();
        synchronized (db) {
            JsonObject rec = new JsonObject();
            rec.addProperty("_user", userId());
            rec.addProperty("amount", amount);
            rec.addProperty("type", "recharge");
            rec.addProperty("orderNo", "");
            rec.addProperty("createTime", "");
            table("balanceLog").add(rec);
        }
    }

    /** Makes the signed-up user a member, as a paid membership would, and logs in again. */
    public void makeVip() throws ReflectiveOperationException {
        synchronized (db()) {
            table("users").get(0).addProperty("vipLevel", "2");
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", "13800138000");
        params.put("password", "garden123");
        BaseBean<LoginResult> login = api().login(params).blockingFirst();
        UserSession.saveLoginInfo(login.getData().get(0));
    }

    /** A review of the goods by the signed-up user, as the server keeps one posted by the app. */
    public void addReview(int goodsId, String text) throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("_kind", "goods");
        c.addProperty("goodsId", goodsId);
        c.addProperty("storeId", 1);
        c.addProperty("_user", userId());
        c.addProperty("orderNo", "");
        c.addProperty("evaluate_content", java.net.URLEncoder.encode(text, "UTF-8"));
        c.addProperty("evaluate_star", "5");
        c.addProperty("evaluate_img", "");
        c.addProperty("evaluate_date", "2024-09-20 10:00:00");
        synchronized (db()) {
            c.addProperty("evaluate_id", table("comments").size() + 1);
            table("comments").add(c);
        }
    }

    /** Sets an order's status, as the shop does when it ships or hands over the goods. */
    public void setOrderStatus(String orderNo, String status) throws ReflectiveOperationException {
        synchronized (db()) {
            JsonObject o = order(orderNo);
            o.addProperty("orderStatus", status);
            for (JsonElement line : o.getAsJsonArray("goodsJsonList")) {
                line.getAsJsonObject().addProperty("orderStatus", status);
            }
        }
    }

    public static ApiService api() {
        return ServiceFactory.createService(RuntimeEnvironment.getApplication());
    }

    /** Saves an address for the signed-up user, as the address editor saves one. */
    public static void addAddress(String text) {
        Map<String, String> address = new HashMap<>();
        address.put("consigneeName", "张三");
        address.put("consigneeTel", "13900000000");
        address.put("consigneeAddress", text);
        assertEquals(0, api().insertConsignee(address).blockingFirst().getStatus());
    }

    /** Places a store-pickup order at 城东店 for the signed-up user, through the API. */
    public static String placeOrder(int goodsId, int count) {
        return placeOrder("{goodsList: [{\"goodsId\":" + goodsId + ",\"goodsNum\":" + count + "}]}");
    }

    /** The same for a goodsList as the order screen sends it. */
    public static String placeOrder(String goodsList) {
        Map<String, String> m = new HashMap<>();
        m.put("storeId", "2");
        m.put("orderType", "0");
        m.put("pickType", "1");
        m.put("addr_id", "0");
        m.put("device_type", "0");
        m.put("goodsList", goodsList);
        BaseBean<MyOrderModel> placed = api().generateOrderForm(m).blockingFirst();
        assertEquals(placed.getMsg(), 0, placed.getStatus());
        return placed.getData().get(0).getOrderNo();
    }

    /** Places an order and pays it from a credited balance: the order waits for delivery (2). */
    public String placePaidOrder(int goodsId, int count) throws ReflectiveOperationException {
        String orderNo = placeOrder(goodsId, count);
        credit(1000);
        Map<String, String> m = new HashMap<>();
        m.put("orderid", orderNo);
        BaseBean<MyOrderModel> paid = api().payByBalanceForm(m).blockingFirst();
        assertEquals(paid.getMsg(), 0, paid.getStatus());
        return orderNo;
    }
}
