package com.belvitia.app.garden.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.MainActivity;
import com.belvitia.app.garden.mall.ShopDriver;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.MineItemModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.qrpay.ScanQrToPayActivity;
import com.belvitia.app.garden.user.scantopay.QrPayResultActivity;
import com.belvitia.app.garden.user.scantopay.ScanToPayActivity;
import com.belvitia.app.garden.utils.UserSession;
import com.bumptech.glide.Glide;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The wallet jobs of the Me tab run as a user runs them, from MainActivity's Me tab through the
 * screens it opens, against the backend stand-in: scan to pay and its records, settings, the
 * distribution summary with team, income, transfer and withdrawals, the balance, the savings card
 * and about us. Money a user would earn elsewhere is put into the stand-in's records by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WalletJobsTest {

    /**
     * Stored on the user by setPayPassword and typed into the password dialog.
     */
    private static final String PAY_PASSWORD = "135790";

    private BackendServer server;
    private ShopDriver driver;
    private Application app;
    /**
     * Set by openMe; follow starts later screens from it.
     */
    private MainActivity main;
    /**
     * The Me page's root view, taken from the pager's adapter in openMe.
     */
    private View me;

    @Before
    public void setUp() {
        server = TestBackend.start();
        driver = new ShopDriver(server);
        app = RuntimeEnvironment.getApplication();
        // Every test starts with a signed-up, logged-in user; aboutUsOpensWithoutLogin clears the
        // session itself.
        TestBackend.signUp(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- scan to pay -------------------------------------------------------------------------

    @Test
    public void scannedMerchantCodeIsPaidFromTheBalance() throws Exception {
        // Puts 50 into the balance; after 12.5 is paid, 37.5 must remain.
        give("balanceLog", 50);
        setPayPassword(PAY_PASSWORD);
        openMe();
        // The QR icon is tapped with the camera permission already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(me.findViewById(R.id.iv_user_qrcode));
        // The scanner has no camera here: its answer for a merchant's code is given in its place.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.activity.CaptureActivity", scan.intent.getComponent().getClassName());
        shadowOf(main).getNextStartedActivity();
        // Delivers the scanner's answer to main as if the scan had returned, with the merchant's
        // code under qr_scan_result.
        shadowOf(main).receiveResult(scan.intent, 161, new Intent().putExtra("qr_scan_result", "pay:GARDENPAY:store-1"));

        Activity pay = follow(main, ScanQrToPayActivity.class);
        type(pay, R.id.et_input_PayAmount, "12.5");
        type(pay, R.id.et_remarks, "咖啡");
        tap(pay.findViewById(R.id.btn_Confirm_Payment));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password)).setText(PAY_PASSWORD);

        // follow waits until the pay screen has started the result screen.
        View result = follow(pay, QrPayResultActivity.class).getWindow().getDecorView();
        assertTrue(AppDriver.texts(result).toString(), AppDriver.idleUntil(
                () -> AppDriver.texts(result).containsAll(Arrays.asList("支付成功", "支付金额", "¥12.5", "咖啡"))));
        JsonObject order = driver.table("orders").get(0);
        // The time shown must be the order's addTime as the server stored it.
        assertEquals(order.get("addTime").getAsString(), ((TextView) result.findViewById(R.id.tv_pay_time)).getText().toString());
        assertEquals("4", order.get("orderStatus").getAsString());
        assertEquals("2", order.get("payType").getAsString());
        // 50 put in minus 12.5 paid.
        assertEquals(37.5, userInfo().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void wrongPayPasswordShowsTheServersMessageAndPaysNothing() throws Exception {
        // Only commission is funded here, and the commission box is ticked below, so the payment
        // would draw on those 20.
        give("commissionLog", 20);
        setPayPassword(PAY_PASSWORD);
        // The user as the server reports it is saved into the session, since this screen is built
        // straight from an intent and not through the Me tab.
        UserSession.saveUserInfo(api().getUserInfo().blockingFirst().getData().get(0).getUser());
        // The pay screen gets a new order under qrOrder, so no scan is needed.
        Intent intent = new Intent(app, ScanQrToPayActivity.class).putExtra("qrOrder", newQrOrder());
        Activity pay = Robolectric.buildActivity(ScanQrToPayActivity.class, intent).setup().get();
        tap(pay.findViewById(R.id.CB_commissionPay));
        type(pay, R.id.et_input_PayAmount, "8");
        type(pay, R.id.et_remarks, "茶");
        tap(pay.findViewById(R.id.btn_Confirm_Payment));
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.pay_password)).setText("000000");

        // The refusal shows a new dialog in place of the password dialog, so waiting for a
        // different latest dialog waits for the server's answer.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != passwordDialog));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.titleTv);
        assertEquals("支付密码错误", message.getText().toString());
        // Nothing was taken: 20 of commission remains and the order is still at status 0.
        assertEquals(20.0, userInfo().get("canWithdraw").getAsDouble(), 0.001);
        assertEquals("0", driver.table("orders").get(0).get("orderStatus").getAsString());
    }

    @Test
    public void scanToPayRecordsListUnpaidAndPaidOrders() throws Exception {
        give("balanceLog", 50);
        setPayPassword(PAY_PASSWORD);
        // One order left open and one paid, so each tab must list its own and not the other.
        MyOrderModel unpaid = newQrOrder();
        String paid = paidQrOrder("9.9", "午餐");
        openMe();

        tapCell("扫码付");
        Activity records = follow(main, ScanToPayActivity.class);
        ViewPager pager = records.findViewById(R.id.viewpager);
        // The adapter gives the fragments of tab 0 (unpaid) and tab 1 (paid), whose views are
        // searched for order numbers.
        View unpaidTab = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        View paidTab = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertTrue(AppDriver.texts(unpaidTab).toString(),
                AppDriver.idleUntil(() -> AppDriver.texts(unpaidTab).contains(unpaid.getOrderNo())));
        assertFalse(AppDriver.texts(unpaidTab).contains(paid));
        // Shows the paid tab before its contents are checked.
        pager.setCurrentItem(1);
        assertTrue(AppDriver.texts(paidTab).toString(), AppDriver.idleUntil(() -> AppDriver.texts(paidTab)
                .containsAll(Arrays.asList(paid, "余额支付", "午餐", "¥9.9"))));
        assertFalse(AppDriver.texts(paidTab).contains(unpaid.getOrderNo()));
    }

    // ---- settings ----------------------------------------------------------------------------

    /** The update row shows the upgrade check's state: no upgrade service here, so none. */
    @Test
    public void settingsClearTheImageCacheAndShowTheVersionState() throws Exception {
        openMe();
        Activity settings = follow(main, SettingActivity.class, () -> me.findViewById(R.id.iv_setting_header).performClick());

        tap(settings.findViewById(R.id.itv_clear_cache));
        assertTrue(AppDriver.idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast())));
        // Nothing answers the upgrade check here, so the version row must read up to date.
        assertTrue(AppDriver.texts(settings.getWindow().getDecorView()).contains("已是最新版本"));
    }

    /** Leaving the settings before the cache is cleared in the background does not crash. */
    @Test
    public void leavingTheSettingsWhileTheCacheIsClearedDoesNotCrash() throws Exception {
        // The app comes back on the settings after its process was ended: no image loaded yet.
        // The running Glide is put aside and given back after, as later tests still use it.
        java.lang.reflect.Field started = Glide.class.getDeclaredField("glide");
        // Glide's private static instance is cleared so the screen meets no Glide yet; finally
        // puts it back.
        started.setAccessible(true);
        Object glide = started.get(null);
        started.set(null, null);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // The background task waits until the screen is gone.
        ExecutorService io = Executors.newSingleThreadExecutor();
        CountDownLatch left = new CountDownLatch(1);
        // The single thread is held by this task until the latch opens, so all work handed to io
        // queues behind it.
        io.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException ignored) {
            }
        });
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors that have no subscriber to go to are collected, so a failure after destroy
        // shows up in the list.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Sends io scheduler work to the held executor, so the cache clearing cannot run before
        // the screen is gone.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            tap(settings.get().findViewById(R.id.itv_clear_cache));
            // The screen is paused, stopped and destroyed while the clearing is still queued.
            settings.pause().stop().destroy();
            // Frees the thread, then gives the clearing up to 10 seconds to finish.
            left.countDown();
            io.shutdown();
            assertTrue(io.awaitTermination(10, TimeUnit.SECONDS));
            // Lets any result posted back to the main thread run, after destroy.
            AppDriver.idle(100);
        } finally {
            // RxJava hooks and Glide are put back even if the steps above fail, as later tests use
            // them.
            RxJavaPlugins.reset();
            started.set(null, glide);
        }
        // The collected errors are the failure message.
        assertTrue(errors.toString(), errors.isEmpty());
    }

    /** Leaving the password screen while its code is on the way ends the request with the screen. */
    @Test
    public void leavingThePasswordScreenWhileTheCodeIsSentDoesNotCrash() throws Exception {
        openMe();
        Activity settings = follow(main, SettingActivity.class, () -> me.findViewById(R.id.iv_setting_header).performClick());
        settings.findViewById(R.id.itv_modify_pwd).performClick();
        // Builds the password screen from the intent the settings screen queued.
        ActivityController<ModifyPwdActivity> modify =
                Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup();

        modify.get().findViewById(R.id.action_get_code).performClick();
        Object db = driver.db();
        Map<?, ?> sms = (Map<?, ?>) field(db, "sms");
        String key = "password:" + UserSession.getUserInfo().getMobilePhone();
        // The server has the request before the screen closes; its answer reaches the main
        // thread only when the test idles, after destroy.
        for (int i = 0; i < 500 && !hasKey(db, sms, key); i++) {
            Thread.sleep(20);
        }
        assertTrue(hasKey(db, sms, key));
        // The screen is destroyed first and only then is the main looper run, so the answer
        // arrives after destroy; the test passes if nothing throws.
        modify.pause().stop().destroy();
        AppDriver.idle(500);
    }

    /**
     * Reads while holding the db object's lock, the same monitor the test's table writes use.
     */
    private static boolean hasKey(Object db, Map<?, ?> map, String key) {
        synchronized (db) {
            return map.containsKey(key);
        }
    }

    // ---- distribution and commission --------------------------------------------------------

    @Test
    public void distributionShowsCommissionTeamAndInviter() throws Exception {
        // The inviter has no inviter of its own.
        long inviter = addUser("邀请人甲", "13700137000", 0);
        // Invited by the signed-up user, so it counts as one first-level member.
        addUser("会员乙", "13600136000", userId());
        // Makes the first added user the signed-up user's inviter.
        setInviter(inviter);
        give("commissionLog", 30);
        openMe();

        tapCell("我的分销");
        AppCompatActivity distribution = follow(main, MyDistributionActivity.class);
        View root = distribution.getWindow().getDecorView();
        // 30 of commission is shown as 30.0元.
        assertTrue(AppDriver.texts(root).toString(), AppDriver.idleUntil(() -> AppDriver.texts(root).contains("30.0元")));
        tap(distribution.findViewById(R.id.action_my_boss));
        Fragment summary = distribution.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The inviter is shown in a dialog fragment tagged MYBOSS in the summary fragment's child
        // manager; it is not there at once, so the test waits for it.
        assertTrue(AppDriver.idleUntil(() -> summary.getChildFragmentManager().findFragmentByTag("MYBOSS") != null));
        DialogFragment boss = (DialogFragment) summary.getChildFragmentManager().findFragmentByTag("MYBOSS");
        assertTrue(AppDriver.texts(boss.getView()).toString(), AppDriver.texts(boss.getView()).contains("邀请人甲"));
        boss.dismiss();

        tap(distribution.findViewById(R.id.action_my_member));
        assertTrue(AppDriver.texts(root).toString(), AppDriver.idleUntil(() -> AppDriver.texts(root)
                .containsAll(Arrays.asList("一级会员", "( 1 )", "二级会员", "( 0 )"))));
        // Tapping the first-level row lists that member's name and phone.
        tap(rowOf(AppDriver.withText(root, "一级会员")));
        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).containsAll(Arrays.asList("会员乙", "13600136000")));
    }

    @Test
    public void incomeRecordsListTheCommissionEarned() throws Exception {
        Object db = driver.db();
        synchronized (db) {
            // One commission record with the extra fields the income list shows.
            JsonObject rec = record(18.8);
            rec.addProperty("fromUserName", "会员乙");
            rec.addProperty("orderPrice", 188);
            rec.addProperty("distributionRatio", "0.1");
            driver.table("commissionLog").add(rec);
        }
        AppCompatActivity distribution = openDistribution();

        tap(distribution.findViewById(R.id.action_income));
        View root = distribution.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).toString(), AppDriver.idleUntil(() -> AppDriver.texts(root).contains("购买人 : 会员乙")));
        // 188 is shown as 188.0 and a ratio of 0.1 as 10.0%.
        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).containsAll(Arrays.asList(
                "18.8", "分销金额 : 18.8", "商品金额 : 188.0", "分销比率 : 10.0%")));
    }

    @Test
    public void commissionMovesIntoTheBalance() throws Exception {
        give("commissionLog", 30);
        AppCompatActivity distribution = openDistribution();

        Activity transfer = follow(distribution, TransferToBalanceActivity.class,
                () -> distribution.findViewById(R.id.action_transfer_to_the_balance).performClick());
        // 40 is more than the 30 of commission, so confirm stays disabled.
        type(transfer, R.id.et_number, "40");
        assertFalse(transfer.findViewById(R.id.action_confirm).isEnabled());
        // ".5" with its 5 taken back leaves the point alone, which is no amount.
        type(transfer, R.id.et_number, ".5");
        assertTrue(transfer.findViewById(R.id.action_confirm).isEnabled());
        type(transfer, R.id.et_number, ".");
        assertFalse(transfer.findViewById(R.id.action_confirm).isEnabled());
        type(transfer, R.id.et_number, "20");
        tap(transfer.findViewById(R.id.action_confirm));
        TextView left = transfer.findViewById(R.id.tv_amount);
        // 30 minus the 20 moved leaves 10, shown as 10.0.
        assertTrue(left.getText().toString(), AppDriver.idleUntil(() -> "10.0".equals(left.getText().toString())));
        // The 20 moved reach the balance and 10 stay withdrawable.
        assertEquals(20.0, userInfo().get("balance").getAsDouble(), 0.001);
        assertEquals(10.0, userInfo().get("canWithdraw").getAsDouble(), 0.001);
    }

    @Test
    public void commissionIsWithdrawnToABankCard() throws Exception {
        give("commissionLog", 30);
        AppCompatActivity distribution = openDistribution();

        tap(distribution.findViewById(R.id.action_withdraw));
        View root = distribution.getWindow().getDecorView();
        // An amount above the 30 available is replaced by 30.0 in the field.
        type(distribution, R.id.et_amount, "50");
        assertEquals("30.0", ((TextView) distribution.findViewById(R.id.et_amount)).getText().toString());
        type(distribution, R.id.et_amount, "25");
        // Applying for 25 shows 24.8 as the actual amount.
        assertEquals("24.8", ((TextView) distribution.findViewById(R.id.tv_actual)).getText().toString());
        type(distribution, R.id.et_name, "张三");
        type(distribution, R.id.et_bank_name, "农业银行");
        type(distribution, R.id.et_bank_item, "青禾支行");
        type(distribution, R.id.et_bank_number, "6228480000000000");
        type(distribution, R.id.et_phone_number, "13800138000");
        tap(distribution.findViewById(R.id.action_apply));

        // 30 minus 25 leaves 5.0 withdrawable.
        assertTrue(AppDriver.texts(root).toString(), AppDriver.idleUntil(() -> AppDriver.texts(root).contains("5.0元")));
        JsonObject withdrawal = driver.table("withdrawals").get(0);
        // The stored withdrawFee is the 25 applied for, not the 24.8 shown.
        assertEquals(25.0, withdrawal.get("withdrawFee").getAsDouble(), 0.001);
        assertEquals("6228480000000000", withdrawal.get("withdrawAccount").getAsString());
        assertEquals("青禾支行", withdrawal.get("withdrawSubbranch").getAsString());
        assertEquals(5.0, userInfo().get("canWithdraw").getAsDouble(), 0.001);
    }

    @Test
    public void withdrawalRecordsListTheApplications() throws Exception {
        give("commissionLog", 30);
        Map<String, String> fields = new HashMap<>();
        fields.put("withdrawFee", "12");
        fields.put("withdrawName", "张三");
        fields.put("withdrawBank", "农业银行");
        fields.put("withdrawAccount", "6228480000000000");
        fields.put("withdrawTelphone", "13800138000");
        fields.put("withdrawSubbranch", "青禾支行");
        // The application is made through the API, so only the records screen is driven.
        assertEquals(0, api().withdrawCommission(fields).blockingFirst().getStatus());
        AppCompatActivity distribution = openDistribution();

        tap(distribution.findViewById(R.id.action_withdraw));
        tap(distribution.findViewById(R.id.action_details));
        View root = distribution.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).toString(), AppDriver.idleUntil(() -> AppDriver.texts(root).toString().contains("6228480000000000")));
        // 12 applied for shows as 12.0, with the application still pending.
        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).containsAll(Arrays.asList("提现总金额：12.0", "待处理")));
    }

    // ---- balance, savings card, about us -----------------------------------------------------

    @Test
    public void balanceShowsTheAmountAndWhatWasPaidFromIt() throws Exception {
        // 50 in and 9.9 paid, so the balance reads 40.10 and the payment -9.90, both with two
        // decimals.
        give("balanceLog", 50);
        setPayPassword(PAY_PASSWORD);
        paidQrOrder("9.9", "午餐");
        openMe();

        Activity balance = follow(main, AccountBalanceActivity.class, () -> me.findViewById(R.id.action_balance).performClick());
        View root = balance.getWindow().getDecorView();
        assertTrue(AppDriver.texts(root).toString(), AppDriver.idleUntil(() -> AppDriver.texts(root)
                .containsAll(Arrays.asList("40.10", "扫码付款", "-9.90"))));
    }

    @Test
    public void savingsCardShowsTheBalance() throws Exception {
        give("balanceLog", 50);
        openMe();
        // A user who is no member reaches the card through the membership prompt of the checkout.
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        // Buying as a non-member shows a snackbar whose action opens the card screen.
        tap(main.findViewById(R.id.tv_buy_now));
        Activity card = follow(main, VipCardActivity.class,
                () -> main.findViewById(android.support.design.R.id.snackbar_action).performClick());
        TextView balance = card.findViewById(R.id.tv_account_balance);
        // Only the end of the text is checked, so any prefix before the amount passes.
        assertTrue(balance.getText().toString(), AppDriver.idleUntil(() -> balance.getText().toString().endsWith("50.0")));
    }

    @Test
    public void aboutUsOpensWithoutLogin() throws Exception {
        UserSession.clearLoginInfo();
        openMe();

        tapCell("关于我们");
        Activity about = follow(main, AboutUsActivity.class);
        // The version text must not be empty.
        assertTrue(AppDriver.texts(about.getWindow().getDecorView()).toString(),
                ((TextView) about.findViewById(R.id.tv_version)).getText().length() > 0);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Starts the app as it starts and selects the Me tab; me is its page. */
    private void openMe() throws InterruptedException {
        // setup takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // Tab 4 is the Me tab.
        tabs.getTabAt(4).select();
        AppDriver.idle(300);
        ViewPager pager = main.findViewById(R.id.viewpager);
        me = ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
        // Drains every intent start-up queued, so the next follow from main sees only what the job
        // opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // What the start-up itself opens (the location permission request) is not part of a job.
        }
    }

    private AppCompatActivity openDistribution() throws Exception {
        openMe();
        AppCompatActivity distribution = follow(main, MyDistributionActivity.class,
                () -> me.findViewById(R.id.action_commission).performClick());
        View root = distribution.getWindow().getDecorView();
        // Waits until the withdrawable amount leaves 0.00; the result is not asserted, so the
        // screen is returned either way.
        AppDriver.idleUntil(() -> !"0.00".equals(((TextView) root.findViewById(R.id.tv_canwithdraw)).getText().toString()));
        return distribution;
    }

    /** Taps the cell of the Me grid with the title, scrolled into sight. */
    private void tapCell(String title) {
        RecyclerView grid = me.findViewById(R.id.recyclerview);
        List<?> cells = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        // Cells with titleId 0 or less have no title and are passed over.
        for (int i = 0; i < cells.size(); i++) {
            int titleId = ((MineItemModel) cells.get(i)).titleId;
            if (titleId > 0 && title.equals(app.getString(titleId))) {
                // Scrolling first and running the looper makes the view holder exist before it is
                // looked up.
                grid.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // Fails when no cell has the title.
        throw new AssertionError("no cell " + title);
    }

    /** Starts the screen of type that from has started (waiting for it) and gives it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        // peek leaves the intent queued, so getNextStartedActivity takes the same one below.
        AppDriver.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        // The screen opened must be of the class the job expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, next).setup().get();
        // Lets the new screen's first posted work run before it is used.
        AppDriver.idle(100);
        return started;
    }

    /**
     * Runs the tap first, then follows its screen.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type, Runnable tap) throws InterruptedException {
        tap.run();
        return follow(from, type);
    }

    /** The row of a list that holds the view. */
    private static View rowOf(View view) {
        // Climbs parents to the direct child of a RecyclerView; the view must sit inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view and lets the main Looper run (ButterKnife ignores a second tap before that). */
    private static void tap(View view) throws InterruptedException {
        view.performClick();
        // Runs the main looper so the click's posted work happens and a following tap counts.
        AppDriver.idle(100);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private ApiService api() {
        // A new API client for each call, on the app's settings.
        return ServiceFactory.createService(app);
    }

    /** A scan-to-pay order, opened as the scan opens one. */
    private MyOrderModel newQrOrder() {
        Map<String, String> fields = new HashMap<>();
        // Fields a scan order is created with.
        fields.put("orderType", "3");
        fields.put("storeId", "1");
        BaseBean<MyOrderModel> bean = api().generateOrderForm(fields).blockingFirst();
        // The server's message becomes the failure text.
        assertEquals(bean.getMsg(), 0, bean.getStatus());
        return bean.getData().get(0);
    }

    /** A scan-to-pay order paid from the balance, as the pay screen pays it; gives its number. */
    private String paidQrOrder(String price, String remark) {
        MyOrderModel order = newQrOrder();
        Map<String, String> fields = new HashMap<>();
        fields.put("orderid", order.getOrderNo());
        fields.put("orderPrice", price);
        fields.put("orderContent", remark);
        fields.put("payPassword", PAY_PASSWORD);
        // Pays from the balance with PAY_PASSWORD, so setPayPassword must have been called first.
        BaseBean bean = api().payByBalance(fields).blockingFirst();
        assertEquals(bean.getMsg(), 0, bean.getStatus());
        return order.getOrderNo();
    }

    // ---- the backend stand-in's state (test-only) ---------------------------------------------

    private static Object field(Object owner, String name) throws Exception {
        // Looks only in the owner's own class, not its superclasses.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private long userId() {
        return UserSession.getUserInfo().getUserId();
    }

    private JsonObject me() throws Exception {
        for (JsonObject u : driver.table("users")) {
            if (u.get("userId").getAsLong() == userId()) {
                return u;
            }
        }
        throw new AssertionError("no user");
    }

    /** The user as the server now reports it (balance, canWithdraw). */
    private JsonObject userInfo() throws Exception {
        Object db = driver.db();
        synchronized (db) {
            // userView is private, so it is called by reflection; holding the lock keeps the
            // tables still while it is worked out.
            Method view = db.getClass().getDeclaredMethod("userView", JsonObject.class);
            view.setAccessible(true);
            return (JsonObject) view.invoke(db, me());
        }
    }

    /**
     * A log record owned by the current user: _user ties it to the user and amount is the credit;
     * the other fields are ones the list screens read.
     */
    private JsonObject record(double amount) {
        JsonObject rec = new JsonObject();
        rec.addProperty("_user", userId());
        rec.addProperty("amount", amount);
        rec.addProperty("type", "distribution");
        rec.addProperty("orderNo", "");
        rec.addProperty("createTime", "2024-10-01 10:00:00");
        return rec;
    }

    /** Credits the user's balance or commission with a record, as money earned elsewhere would. */
    private void give(String log, double amount) throws Exception {
        Object db = driver.db();
        synchronized (db) {
            driver.table(log).add(record(amount));
        }
    }

    private void setPayPassword(String password) throws Exception {
        Object db = driver.db();
        synchronized (db) {
            me().addProperty("_payPassword", password);
        }
    }

    private long addUser(String name, String phone, long inviter) throws Exception {
        Object db = driver.db();
        synchronized (db) {
            // Ids follow the current user's id by 100 plus the table size, so calls give distinct
            // ids: with user 1 and two rows, 103 and then 104.
            long id = userId() + 100 + driver.table("users").size();
            JsonObject u = new JsonObject();
            u.addProperty("userId", id);
            u.addProperty("userName", name);
            u.addProperty("mobilePhone", phone);
            u.addProperty("regTime", "2024-09-15 09:30:00");
            u.addProperty("headimgLocation", "");
            // The inviter's id, 0 in distributionShowsCommissionTeamAndInviter for the inviter
            // itself.
            u.addProperty("superiorUserId", inviter);
            u.addProperty("vipLevel", "0");
            driver.table("users").add(u);
            return id;
        }
    }

    private void setInviter(long boss) throws Exception {
        Object db = driver.db();
        synchronized (db) {
            // Changes the signed-up user's row in place, so the next read of the user sees the new
            // inviter.
            me().addProperty("superiorUserId", boss);
        }
    }
}
