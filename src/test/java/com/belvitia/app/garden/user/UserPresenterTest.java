package com.belvitia.app.garden.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.InitResult;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.user.signin.SignInCalendar;
import com.belvitia.app.garden.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The rules of UserPresenter the user jobs rest on, against the backend stand-in, where the job
 * tests don't reach them: refused logins, registrations, addresses, coupons, transfers and
 * scan-to-pay, the unpaid recharge and the daily sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresenterTest {

    /** The phone TestBackend.signUp registers. */
    private static final String PHONE = "13800138000";
    /**
     * The password RegisterView submits and the rotation test types on the login form; that test
     * logs in with it after TestBackend.signUp, so it must match the password signUp registers.
     */
    private static final String PASSWORD = "garden123";

    /**
     * Started in setUp and stopped in tearDown, once per test.
     */
    private BackendServer server;
    private Application app;
    private UserPresenter presenter;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // A new presenter per test, built on the Robolectric application; each test attaches the
        // view it needs.
        presenter = new UserPresenter(app);
    }

    @After
    public void tearDown() {
        // The presenter is unsubscribed before the server stops, the reverse of the order setUp
        // builds them in.
        presenter.unsubscribe();
        server.stop();
    }

    // ---- login and registration ----------------------------------------------------------------

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        TestBackend.signUp(app);
        // signUp leaves the user logged in, so the session is cleared and the presenter has to log
        // in again with isLoggedIn starting false.
        UserSession.clearLoginInfo();
        LoginView view = new LoginView(PHONE, "wrong-password");
        presenter.attachShareView(view);

        presenter.login();
        // Either outcome ends the wait, so a refusal is seen as soon as a success would be.
        TestBackend.await(() -> view.done || view.error != null);

        assertEquals("密码错误", view.error);
        assertFalse(view.done);
        // A refused login must leave nothing saved in the session.
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void registrationIsRefusedWithoutTheProtocolBox() throws Exception {
        RegisterView view = new RegisterView(PHONE, "123456");
        view.protocol = false;
        presenter.attachAccountView(view);

        // The protocol check is made before any request, so running the main looper is enough and
        // there is no server answer to wait for.
        presenter.register();
        idle();

        assertEquals("请先阅读并同意用户协议", view.error);
        // started counts requestStart calls; zero shows that no progress was ever started.
        assertEquals(0, view.started);
        assertFalse(view.registered);
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() throws Exception {
        RegisterView view = new RegisterView(PHONE, "");
        presenter.attachAccountView(view);
        String code = smsCode(PHONE, () -> {
            presenter.requestRegisterCode();
            TestBackend.await(() -> view.codeSent || view.error != null);
        });
        // Chooses a code that differs from the one sent: if the sent code equals the first value
        // the other is used, so register always carries a wrong code.
        view.code = code.equals("000000") ? "111111" : "000000";

        presenter.register();
        TestBackend.await(() -> view.registered || view.error != null);

        assertEquals("验证码错误", view.error);
        assertFalse(view.registered);
    }

    /** Turning the device on the registration form keeps it, and back on the login form logs in. */
    @Test
    public void registrationSurvivesARotationAndTheLoginFormStillLogsIn() throws Exception {
        TestBackend.signUp(app);
        UserSession.clearLoginInfo();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Opens the registration form from the login screen.
        login.get().findViewById(R.id.action_register).performClick();
        AppDriver.idle(100);

        // recreate destroys and rebuilds the activity as a rotation would; the fragment manager
        // must then restore RegisterFragment into contentFrame.
        login.recreate();
        AppDriver.idle(100);
        assertTrue(login.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof RegisterFragment);
        // Back pops the registration form and leaves the login form, whose fields are filled next.
        login.get().onBackPressed();
        AppDriver.idle(100);
        ((TextView) login.get().findViewById(R.id.et_phone_number)).setText(PHONE);
        ((TextView) login.get().findViewById(R.id.et_password)).setText(PASSWORD);
        login.get().findViewById(R.id.action_login).performClick();

        // Passes only if the session reports a login while the looper is run.
        assertTrue(AppDriver.idleUntil(UserSession::isLoggedIn));
    }

    // ---- pay password and scan-to-pay ------------------------------------------------------------

    @Test
    public void scanToPayNeedsAPayPassword() throws Exception {
        TestBackend.signUp(app);
        MeView me = new MeView();
        presenter.setOrderView(me);
        // The Me view receives the scan order; it must come back with orderType 3 and status 0
        // before it is paid.
        presenter.createScanPayOrder();
        TestBackend.await(() -> me.order != null || me.error != null);
        assertEquals("3", me.order.getOrderType());
        assertEquals(0, me.order.getOrderStatus());

        ScanPayView pay = new ScanPayView();
        presenter.attachContext(pay);
        Map<String, String> map = new HashMap<>();
        map.put("orderid", me.order.getOrderNo());
        map.put("orderPrice", "10");
        map.put("orderContent", "咖啡");
        map.put("payPassword", "123456");
        // No pay password was ever set for this new user, so the balance payment is refused
        // whatever password the map carries.
        presenter.payWithBalance(map);
        TestBackend.await(() -> pay.paid || pay.error != null);

        assertFalse(pay.paid);
        assertEquals("请先设置支付密码", pay.error);
    }

    // ---- the Me tab and the profile ----------------------------------------------------------

    // ---- addresses ---------------------------------------------------------------------------

    @Test
    public void addressWithoutAPhoneIsRefusedWithTheServersMessage() throws Exception {
        TestBackend.signUp(app);
        ActionView editor = new ActionView();
        presenter.setAddressEditView(editor);
        // The form carries no phone field, so the server's phone check refuses it.
        Map<String, String> fields = new HashMap<>();
        fields.put("consigneeName", "张三");
        fields.put("consigneeAddress", "花园路1号");

        presenter.submitForm(fields);
        TestBackend.await(() -> editor.done || editor.error != null);

        assertFalse(editor.done);
        assertEquals("请输入正确的手机号", editor.error);
    }

    // ---- coupons, recharge, collections, sign-in, commission -----------------------------------

    @Test
    public void redeemedCodeIsRefused() throws Exception {
        TestBackend.signUp(app);
        // Redeems the code once through the API, so the presenter's attempt is its second use.
        assertEquals(0, ServiceFactory.createService(app).activateCard("GARDEN8888").blockingFirst().getStatus());
        CouponsView view = new CouponsView();
        presenter.attachView(view);

        presenter.exchangeCode("GARDEN8888");
        TestBackend.await(() -> view.activated || view.error != null);

        assertFalse(view.activated);
        assertEquals("兑换码无效或已被使用", view.error);
    }

    /** A code redeemed on the coupons of a mall order lists again only what that order can use. */
    @Test
    public void codeRedeemedOnAnOrdersCouponsKeepsTheOrdersList() throws Exception {
        TestBackend.signUp(app);
        // Claims a card through the API first, so the coupon list has an entry to show; status 0
        // is asserted as for every other call that must succeed here.
        assertEquals(0, ServiceFactory.createService(app).getCard(2).blockingFirst().getStatus());
        GoodsModel spinach = new GoodsModel();
        spinach.setGoodsId(1001);
        spinach.setGoodsNum(1);
        spinach.setStockNum(200);
        Intent intent = new Intent(app, CouponsActivity.class);
        // The extras describe the order whose coupons are listed: one goods item with ample stock.
        intent.putExtra("extra_card_type", 1);
        intent.putExtra("extra_type", -2);
        intent.putExtra("extra_goods_list", new ArrayList<>(Collections.singletonList(spinach)));
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, intent).setup().get();
        View root = coupons.getWindow().getDecorView();
        // Waits for the first listing before redeeming, so the later checks look at a list that
        // has already loaded once.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("新人5元券")));

        ((TextView) root.findViewById(R.id.et_exchange_code)).setText("BOOK5000");
        root.findViewById(R.id.action_exchange).performClick();
        assertTrue(AppDriver.idleUntil(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast())));
        // Extra looper time lets the list reload after the success toast before its contents are
        // read.
        AppDriver.idle(500);

        assertTrue(AppDriver.texts(root).toString(), AppDriver.texts(root).contains("新人5元券"));
        // The coupon the code added must not appear, as it is not one this order's list includes.
        assertFalse(AppDriver.texts(root).toString(), AppDriver.texts(root).contains("预订50元代金券"));
    }

    /**
     * WeChat Pay and Alipay answer unpaid here, so checking the recharge order finds it unpaid
     * and the user does not become a member.
     */
    @Test
    public void unpaidRechargeDoesNotMakeAMember() throws Exception {
        TestBackend.signUp(app);
        RechargeView view = new RechargeView();
        presenter.attachOrderView(view);
        presenter.loadRechargeAmounts();
        TestBackend.await(() -> view.charges != null || view.error != null);
        // Takes the first amount offered; the order price of 100.0 asserted below depends on that
        // first entry.
        InitResult charge = view.charges.get(0);

        presenter.submitRecharge(Double.valueOf(charge.getInitValue()), charge.getInitCode());
        TestBackend.await(() -> view.order != null || view.error != null);
        assertEquals(100.0, view.order.getOrderPrice(), 0.001);
        presenter.checkRechargePaid(view.order.getOrderNo());
        TestBackend.await(() -> view.error != null || view.paid);

        assertTrue(view.dialogClosed);
        assertFalse(view.paid);
        assertEquals("订单未支付", view.error);
        assertFalse(UserSession.isVip());
    }

    @Test
    public void secondSignInOfTheDayIsRefused() throws Exception {
        TestBackend.signUp(app);
        // The day's first sign-in is made through the API, so the presenter's sign-in is the
        // second.
        assertEquals(0, ServiceFactory.createService(app).getSign().blockingFirst().getStatus());
        SignInView view = new SignInView();
        // One recorder serves as both the progress view and the sign-in view.
        presenter.attachProgressView(view);
        presenter.attachSigninView(view);

        presenter.signIn();
        // Only an error ends this wait, since a refusal is the one outcome expected.
        TestBackend.await(() -> view.error != null);

        assertEquals("今天已经签到过了", view.error);
    }

    @Test
    public void transferOfMoreCommissionThanEarnedIsRefused() throws Exception {
        TestBackend.signUp(app);
        TransferView view = new TransferView();
        presenter.attachUserInfoView(view);

        // The new user has earned no commission, so any positive amount is more than can be
        // withdrawn.
        presenter.transferToBalance(10);
        TestBackend.await(() -> view.user != null || view.error != null);

        // showUserInfo is not called on a refusal.
        assertNull(view.user);
        assertEquals("可提现金额不足", view.error);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private interface Step {
        /**
         * Like Runnable but allowed to throw, so a step can call TestBackend.await.
         */
        void run() throws Exception;
    }

    /**
     * Runs step while the server's log is captured, and gives the SMS code it printed for phone
     * (it has no SMS gateway).
     */
    private static String smsCode(String phone, Step step) throws Exception {
        // The real stream is kept and put back in finally, even if the step fails.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Auto-flush puts each printed line into the buffer before it is searched.
        System.setOut(new PrintStream(log, true));
        try {
            step.run();
        } finally {
            System.setOut(console);
        }
        // Matches a line shaped as "SMS code for <phone> (<word>): <digits>" and captures the
        // digits; the phone is inserted as it is, which works because it holds only digits.
        Matcher code = Pattern.compile("SMS code for " + phone + " \\(\\w+\\): (\\d+)").matcher(log.toString());
        // If no line matches, the whole captured output is the failure message.
        assertTrue(log.toString(), code.find());
        return code.group(1);
    }

    private static void idle() {
        // Runs the main looper's queued tasks once, with no wait for background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- view stand-ins ------------------------------------------------------------------------

    /**
     * Progress and errors, as every view gets them.
     */
    private abstract static class Recorder {
        /**
         * Number of requestStart calls made on this view.
         */
        int started;
        /**
         * The last message shown; null until a refusal arrives, which is what the waits test for.
         */
        String error;

        public void setPresenter(Object presenter) {
            // Each view must be given a non-null presenter.
            assertNotNull(presenter);
        }

        public void requestStart() {
            started++;
        }

        public void requestComplete() {
        }

        public void showErrorMessage(String message) {
            error = message;
        }
    }

    /**
     * Gives the presenter the login credentials; onShareDone is the success callback the login
     * test watches.
     */
    private static class LoginView extends Recorder implements CouponsContract.ShareView {
        final String phone;
        final String password;
        boolean done;

        LoginView(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        @Override
        public void onShareDone() {
            done = true;
        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public String getPassword() {
            return password;
        }
    }

    private static class RegisterView extends Recorder implements CouponsContract.RegisterView {
        final String phone;
        String code;
        /**
         * Checked by default, so only the protocol test has to turn it off.
         */
        boolean protocol = true;
        boolean codeSent;
        boolean registered;

        RegisterView(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        @Override
        public void onCodeSent() {
            codeSent = true;
        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public void onRegisterSuccess() {
            registered = true;
        }

        @Override
        public String getPassword() {
            return PASSWORD;
        }

        @Override
        public String getNickname() {
            return "新会员";
        }

        @Override
        public String getInviteCode() {
            // An empty invite code is sent with every registration.
            return "";
        }

        @Override
        public boolean isProtocolChecked() {
            return protocol;
        }

        @Override
        public void close() {
        }
    }

    /**
     * Records the user and order the presenter delivers.
     */
    private static class MeView extends Recorder implements CouponsContract.View {
        UserInfo.User user;
        MyOrderModel order;

        @Override
        public void onUserLoaded(UserInfo.User user) {
            this.user = user;
        }

        @Override
        public void onOrderLoaded(MyOrderModel order) {
            this.order = order;
        }
    }

    /**
     * paid turns true only through onPaySuccess.
     */
    private static class ScanPayView extends Recorder implements CouponsContract.ScanPayView {
        boolean paid;

        @Override
        public void onPaySuccess() {
            paid = true;
        }
    }

    /**
     * done turns true only through onActionDone.
     */
    private static class ActionView extends Recorder implements CouponsContract.ActionView {
        boolean done;

        @Override
        public void onActionDone() {
            done = true;
        }
    }

    /**
     * Only activation is recorded; the list and receive callbacks are ignored.
     */
    private static class CouponsView extends Recorder implements CouponsContract.View2 {
        boolean activated;

        @Override
        public void onActivationSuccess() {
            activated = true;
        }

        @Override
        public void showCoupons(List<Coupons> coupons) {
        }

        @Override
        public void onReceiveSuccess() {
        }
    }

    /**
     * Records the recharge amounts and the recharge order delivered.
     */
    private static class RechargeView extends Recorder implements CouponsContract.OrderView {
        List<InitResult> charges;
        MyOrderModel order;
        boolean dialogClosed;
        boolean paid;

        @Override
        public void showOrder(MyOrderModel order) {
            this.order = order;
        }

        @Override
        public void showOrderList(List<InitResult> initResults) {
            charges = initResults;
        }

        @Override
        public void showOrderEmpty() {
        }

        @Override
        public void showOrderLoading() {
            dialogClosed = true;
        }

        @Override
        public void hideOrderLoading() {
            paid = true;
        }
    }

    /**
     * Both callbacks ignore their data, as only the error is checked.
     */
    private static class SignInView extends Recorder implements CouponsContract.ProgressView, CouponsContract.SigninView {
        @Override
        public void hideProgress() {
        }

        @Override
        public void updateProgress(int signCount, int status) {
        }

        @Override
        public void showSigninRecords(List<SignInCalendar> signInCalendars) {
        }
    }

    /**
     * user stays null unless showUserInfo is called.
     */
    private static class TransferView extends Recorder implements CouponsContract.UserInfoView {
        UserInfo.User user;

        @Override
        public void showUserInfo(UserInfo.User user) {
            this.user = user;
        }
    }
}
