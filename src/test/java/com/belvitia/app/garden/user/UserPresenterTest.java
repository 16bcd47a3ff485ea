package com.belvitia.app.garden.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.InitResult;
import com.belvitia.app.garden.model.LoginResult;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.model.UserInfoItem;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.user.signin.SignInCalendar;
import com.belvitia.app.garden.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The rules of UserPresenter the user jobs rest on, against the backend stand-in: the session a
 * login keeps, registration with an SMS code and an invitation, passwords, addresses, coupons,
 * recharge, scan-to-pay, collections, sign-in and the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresenterTest {

    private static final String PHONE = "13900139000";
    private static final String PASSWORD = "garden123";

    private BackendServer server;
    private Application app;
    private ApiService api;
    private UserPresenter presenter;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        System.setProperty("garden.baseUrl", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        api = ServiceFactory.createService(app);
        presenter = new UserPresenter(app);
    }

    @After
    public void tearDown() {
        presenter.unsubscribe();
        server.stop();
    }

    // ---- login and registration ----------------------------------------------------------------

    @Test
    public void loginKeepsTheSessionAndItsToken() throws Exception {
        signUp(PHONE, "");
        LoginView view = new LoginView(PHONE, PASSWORD);
        presenter.attachShareView(view);

        presenter.loadHome();
        await(() -> view.done || view.error != null);

        assertNull(view.error);
        assertTrue(UserSession.isLoggedIn());
        assertFalse(UserSession.getToken().isEmpty());
        assertEquals(PHONE, UserSession.getUserInfo().getMobilePhone());
        // The token is what the next request carries: the server knows the user by it.
        BaseBean<UserInfo> me = api.getUserInfo().blockingFirst();
        assertEquals(0, me.getStatus());
        assertEquals(PHONE, me.getData().get(0).getUser().getMobilePhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signUp(PHONE, "");
        UserSession.clearLoginInfo();
        LoginView view = new LoginView(PHONE, "wrong-password");
        presenter.attachShareView(view);

        presenter.loadHome();
        await(() -> view.done || view.error != null);

        assertEquals("密码错误", view.error);
        assertFalse(view.done);
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void registrationIsRefusedWithoutTheProtocolBox() throws Exception {
        RegisterView view = new RegisterView(PHONE, "123456", "");
        view.protocol = false;
        presenter.attachAccountView(view);

        presenter.register();
        idle();

        assertEquals("请先阅读并同意用户协议", view.error);
        assertEquals(0, view.started);
        assertFalse(view.registered);
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() throws Exception {
        RegisterView view = new RegisterView(PHONE, "", "");
        presenter.attachAccountView(view);
        String code = smsCode(PHONE, () -> {
            presenter.requestRegisterCode();
            await(() -> view.codeSent || view.error != null);
        });
        view.code = code.equals("000000") ? "111111" : "000000";

        presenter.register();
        await(() -> view.registered || view.error != null);

        assertEquals("验证码错误", view.error);
        assertFalse(view.registered);
    }

    /**
     * Registers with the code the server sent and an inviter's code, then afterRegister logs the
     * new member in and closes the form; the inviter is then the new member's boss.
     */
    @Test
    public void registrationWithCodeAndInvitationLogsTheNewMemberIn() throws Exception {
        LoginResult inviter = signUp("13700137000", "");
        UserSession.clearLoginInfo();
        String newPhone = "13600136000";
        RegisterView view = new RegisterView(newPhone, "", inviter.getUser().getInviteCode());
        presenter.attachAccountView(view);
        presenter.attachShareView(view);
        view.code = smsCode(newPhone, () -> {
            presenter.requestRegisterCode();
            await(() -> view.codeSent || view.error != null);
        });

        presenter.register();
        await(() -> view.registered || view.error != null);
        assertNull(view.error);
        presenter.afterRegister();
        await(() -> view.closed || view.error != null);

        assertNull(view.error);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(newPhone, UserSession.getUserInfo().getMobilePhone());
        SummaryView boss = new SummaryView();
        presenter.setDistributionView(boss);
        presenter.loadMyBoss();
        await(() -> boss.boss != null || boss.error != null);
        assertEquals(inviter.getUser().getUserId(), boss.boss.getUserId());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        signUp(PHONE, "");
        ModifyPwdView view = new ModifyPwdView(PHONE);
        presenter.attachView(view);
        view.code = smsCode(PHONE, () -> {
            presenter.loadMore();
            await(() -> view.codeSent || view.error != null);
        });
        view.password = "new-secret";

        presenter.checkUpdate();
        await(() -> view.changed || view.error != null);

        assertNull(view.error);
        assertEquals(0, login(PHONE, "new-secret").getStatus());
        assertEquals("密码错误", login(PHONE, PASSWORD).getMsg());
    }

    @Test
    public void logoutEndsTheTokenOnTheServer() throws Exception {
        signUp(PHONE, "");
        String token = UserSession.getToken();
        SettingView view = new SettingView();
        presenter.attachView(view);

        presenter.loadCart();
        await(() -> view.reloaded || view.error != null);

        assertNull(view.error);
        // The settings page clears the session itself; the server no longer knows the token.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "user/userInfo").openConnection();
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream()) {
            Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
            assertTrue(body.next().contains("\"status\":-6"));
        }
    }

    // ---- pay password and scan-to-pay ------------------------------------------------------------

    @Test
    public void payPasswordIsSetAfterTheSmsCheck() throws Exception {
        signUp(PHONE, "");
        PaySettingsView view = new PaySettingsView(PHONE);
        presenter.attachMineView(view);
        view.code = smsCode(PHONE, () -> {
            presenter.openSettings();
            await(() -> view.codeSent || view.error != null);
        });

        presenter.loadOrders();
        await(() -> view.checked || view.error != null);
        assertNull(view.error);
        view.password = "135790";
        presenter.share();
        await(() -> view.set || view.error != null);
        assertNull(view.error);
        presenter.loadInit();
        await(() -> view.user != null || view.error != null);

        assertFalse(view.user.getPayPassword().isEmpty());
    }

    @Test
    public void scanToPayNeedsAPayPassword() throws Exception {
        signUp(PHONE, "");
        MeView me = new MeView();
        presenter.setOrderView(me);
        presenter.loadPendingOrder();
        await(() -> me.order != null || me.error != null);
        assertEquals("3", me.order.getOrderType());
        assertEquals(0, me.order.getOrderStatus());

        ScanPayView pay = new ScanPayView();
        presenter.attachContext(pay);
        Map<String, String> map = new HashMap<>();
        map.put("orderid", me.order.getOrderNo());
        map.put("orderPrice", "10");
        map.put("orderContent", "咖啡");
        map.put("payPassword", "123456");
        presenter.payWithBalance(map);
        await(() -> pay.paid || pay.error != null);

        assertFalse(pay.paid);
        assertEquals("请先设置支付密码", pay.error);
    }

    // ---- the Me tab and the profile ----------------------------------------------------------

    @Test
    public void meTabGetsTheUserWithBalanceAndCommission() throws Exception {
        LoginResult login = signUp(PHONE, "");
        MeView view = new MeView();
        presenter.setOrderView(view);

        presenter.loadUserAndDeposit();
        await(() -> view.user != null || view.error != null);

        assertEquals(login.getUser().getInviteCode(), view.user.getInviteCode());
        assertEquals(0.0, view.user.getBalance(), 0.0);
        assertEquals(0.0, view.user.getCanWithdraw(), 0.0);
    }

    @Test
    public void profileRowsComeInTheScreensOrder() throws Exception {
        signUp(PHONE, "");
        ProfileView view = new ProfileView();
        presenter.setUserInfoView(view);

        presenter.loadUserInfo();
        await(() -> view.items != null || view.error != null);

        assertEquals(7, view.items.size());
        assertEquals(PHONE, view.items.get(3).content);
        assertTrue(view.items.get(2).showRadioGroup);
    }

    @Test
    public void newAvatarIsKeptInTheSession() throws Exception {
        signUp(PHONE, "");
        File image = new File(app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ProfileView view = new ProfileView();
        presenter.setUserInfoView(view);

        presenter.uploadAvatar(image.getPath());
        await(() -> view.avatarChanged || view.error != null);

        assertNull(view.error);
        assertTrue(UserSession.getAvatar().startsWith(server.baseUrl() + "upload/"));
        assertEquals(UserSession.getAvatar(), UserSession.getUserInfo().getHeadimgLocation());
    }

    // ---- addresses ---------------------------------------------------------------------------

    @Test
    public void addedAddressIsListed() throws Exception {
        signUp(PHONE, "");
        ActionView editor = new ActionView();
        presenter.setAddressEditView(editor);
        Map<String, String> fields = new HashMap<>();
        fields.put("consigneeName", "张三");
        fields.put("consigneeTel", "13800001111");
        fields.put("consigneeAddress", "花园路1号");
        fields.put("isDefault", "1");

        presenter.submitForm(fields);
        await(() -> editor.done || editor.error != null);
        assertNull(editor.error);
        AddressListView list = new AddressListView();
        presenter.setAddressListView(list);
        presenter.cancel();
        await(() -> list.addresses != null || list.error != null);

        assertEquals(1, list.addresses.size());
        assertEquals("张三", list.addresses.get(0).getConsigneeName());
        assertEquals("花园路1号", list.addresses.get(0).getAddressText());
    }

    @Test
    public void addressWithoutAPhoneIsRefusedWithTheServersMessage() throws Exception {
        signUp(PHONE, "");
        ActionView editor = new ActionView();
        presenter.setAddressEditView(editor);
        Map<String, String> fields = new HashMap<>();
        fields.put("consigneeName", "张三");
        fields.put("consigneeAddress", "花园路1号");

        presenter.submitForm(fields);
        await(() -> editor.done || editor.error != null);

        assertFalse(editor.done);
        assertEquals("请输入正确的手机号", editor.error);
    }

    // ---- coupons, recharge, collections, sign-in, commission -----------------------------------

    @Test
    public void redeemedCodeGivesAnUnusedCouponOnce() throws Exception {
        signUp(PHONE, "");
        CouponsView view = new CouponsView();
        presenter.attachView(view);

        presenter.exchangeCode("GARDEN8888");
        await(() -> view.activated || view.error != null);
        assertNull(view.error);
        presenter.loadCoupons(false, 1);
        await(() -> view.coupons != null || view.error != null);
        assertEquals(1, view.coupons.size());
        assertEquals(4, view.coupons.get(0).getCardTypeId());
        view.activated = false;
        presenter.exchangeCode("GARDEN8888");
        await(() -> view.activated || view.error != null);

        assertFalse(view.activated);
        assertEquals("兑换码无效或已被使用", view.error);
    }

    /**
     * WeChat Pay and Alipay answer unpaid here, so checking the recharge order finds it unpaid
     * and the user does not become a member.
     */
    @Test
    public void unpaidRechargeDoesNotMakeAMember() throws Exception {
        signUp(PHONE, "");
        RechargeView view = new RechargeView();
        presenter.attachOrderView(view);
        presenter.loadProfile();
        await(() -> view.charges != null || view.error != null);
        InitResult charge = view.charges.get(0);

        presenter.submitRecharge(Double.valueOf(charge.getInitValue()), charge.getInitCode());
        await(() -> view.order != null || view.error != null);
        assertEquals(100.0, view.order.getOrderPrice(), 0.001);
        presenter.verifyCode(view.order.getOrderNo());
        await(() -> view.error != null || view.paid);

        assertTrue(view.dialogClosed);
        assertFalse(view.paid);
        assertEquals("订单未支付", view.error);
        assertFalse(UserSession.isVip2());
    }

    @Test
    public void collectedGoodsIsListedUntilCancelled() throws Exception {
        signUp(PHONE, "");
        GoodsListView view = new GoodsListView();
        presenter.attachGoodsListView(view);

        presenter.toggleItem(1001, false, 0);
        await(() -> view.message != null || view.error != null);
        assertEquals("收藏成功", view.message);
        presenter.loadGoods();
        await(() -> view.goods != null || view.error != null);
        assertEquals(1, view.goods.size());
        assertEquals(1001, view.goods.get(0).getGoodsId());
        view.message = null;
        view.goods = null;
        presenter.toggleItem(1001, true, 0);
        await(() -> view.message != null || view.error != null);
        presenter.loadGoods();
        await(() -> view.goods != null || view.error != null);

        assertTrue(view.goods.isEmpty());
    }

    @Test
    public void signInCountsOnceADayAndMarksToday() throws Exception {
        signUp(PHONE, "");
        SignInView view = new SignInView();
        presenter.attachProgressView(view);
        presenter.attachSigninView(view);

        presenter.loadStore();
        await(() -> view.points >= 0 || view.error != null);
        assertEquals(1, view.days);
        assertEquals(5, view.points);
        presenter.loadStore();
        await(() -> view.error != null);
        assertEquals("今天已经签到过了", view.error);
        String month = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date());
        presenter.removeByName(month);
        await(() -> view.records != null);

        assertEquals(1, view.records.size());
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()),
                view.records.get(0).toString());
    }

    @Test
    public void transferOfMoreCommissionThanEarnedIsRefused() throws Exception {
        signUp(PHONE, "");
        TransferView view = new TransferView();
        presenter.attachUserInfoView(view);

        presenter.requestWithdraw(10);
        await(() -> view.user != null || view.error != null);

        assertNull(view.user);
        assertEquals("可提现金额不足", view.error);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private interface Step {
        void run() throws Exception;
    }

    /**
     * Runs step while the server's log is captured, and gives the SMS code it printed for phone
     * (it has no SMS gateway).
     */
    private static String smsCode(String phone, Step step) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            step.run();
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("SMS code for " + phone + " \\(\\w+\\): (\\d+)").matcher(log.toString());
        assertTrue(log.toString(), code.find());
        return code.group(1);
    }

    /**
     * Registers phone with PASSWORD through the API and logs in, keeping the session.
     */
    private LoginResult signUp(String phone, String inviteCode) throws Exception {
        final Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phone);
        String code = smsCode(phone, () -> assertEquals(0, api.sendRegisterSms(params).blockingFirst().getStatus()));
        params.put("code", code);
        params.put("password", PASSWORD);
        params.put("inviteCode", inviteCode);
        BaseBean registered = api.verifyRegistration(params).blockingFirst();
        assertEquals(registered.getMsg(), 0, registered.getStatus());
        BaseBean<LoginResult> login = login(phone, PASSWORD);
        assertEquals(login.getMsg(), 0, login.getStatus());
        UserSession.saveLoginInfo(login.getData().get(0));
        return login.getData().get(0);
    }

    private BaseBean<LoginResult> login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phone);
        params.put("password", password);
        return api.login(params).blockingFirst();
    }

    /**
     * Runs the main Looper, where RxAndroid posts the answers, until done holds (at most ten
     * seconds).
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("no answer within 10 s", done.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- view stand-ins ------------------------------------------------------------------------

    /**
     * Progress and errors, as every view gets them.
     */
    private abstract static class Recorder {
        int started;
        String error;

        public void setPresenter(Object presenter) {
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
        public String getShareTitle() {
            return phone;
        }

        @Override
        public String getShareUrl() {
            return password;
        }
    }

    private static class RegisterView extends Recorder implements CouponsContract.RegisterView {
        final String phone;
        final String invite;
        String code;
        boolean protocol = true;
        boolean codeSent;
        boolean registered;
        boolean closed;

        RegisterView(String phone, String code, String invite) {
            this.phone = phone;
            this.code = code;
            this.invite = invite;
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
            return invite;
        }

        @Override
        public boolean isProtocolChecked() {
            return protocol;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    private static class ModifyPwdView extends Recorder implements CouponsContract.SettingsView {
        final String phone;
        String code = "";
        String password = "";
        boolean codeSent;
        boolean changed;

        ModifyPwdView(String phone) {
            this.phone = phone;
        }

        @Override
        public void showSettingsLoading() {
            changed = true;
        }

        @Override
        public void onSettingsSaved() {
            codeSent = true;
        }

        @Override
        public String getVersion() {
            return phone;
        }

        @Override
        public String getCacheSize() {
            return code;
        }

        @Override
        public String getPhoneNumber() {
            return password;
        }
    }

    private static class SettingView extends Recorder implements CouponsContract.ReloadView {
        boolean reloaded;

        @Override
        public void reloadData() {
            reloaded = true;
        }
    }

    private static class PaySettingsView extends Recorder implements CouponsContract.MineView {
        final String phone;
        String code = "";
        String password = "";
        boolean codeSent;
        boolean checked;
        boolean set;
        UserInfo.User user;

        PaySettingsView(String phone) {
            this.phone = phone;
        }

        @Override
        public void showMineLoading() {
            set = true;
        }

        @Override
        public void showMineUser(UserInfo.User user) {
            this.user = user;
        }

        @Override
        public void hideMineLoading() {
            codeSent = true;
        }

        @Override
        public String getName() {
            return phone;
        }

        @Override
        public String getPhone() {
            return code;
        }

        @Override
        public String getAvatarUrl() {
            return password;
        }

        @Override
        public String getLevel() {
            return phone;
        }

        @Override
        public void refreshMine() {
            checked = true;
        }
    }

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

    private static class ScanPayView extends Recorder implements CouponsContract.ScanPayView {
        boolean paid;

        @Override
        public void onPaySuccess() {
            paid = true;
        }
    }

    private static class ProfileView extends Recorder implements UserContract.UserInfoView {
        List<UserInfoItem> items;
        boolean avatarChanged;

        @Override
        public UserInfo.User buildUser() {
            return new UserInfo.User();
        }

        @Override
        public void showUserInfo(List<UserInfoItem> items) {
            this.items = items;
        }

        @Override
        public void onAvatarChanged() {
            avatarChanged = true;
        }

        @Override
        public void onSaveSuccess() {
        }
    }

    private static class SummaryView extends Recorder implements CouponsContract.DistributionListener {
        UserInfo.User boss;

        @Override
        public void showUserInfo(UserInfo.User user) {
        }

        @Override
        public void showBossDialog(UserInfo.User user) {
            boss = user;
        }
    }

    private static class ActionView extends Recorder implements CouponsContract.ActionView {
        boolean done;

        @Override
        public void onActionDone() {
            done = true;
        }
    }

    private static class AddressListView extends Recorder implements CouponsContract.AddressListView {
        List<AddressModel> addresses;

        @Override
        public void showAddressEmpty() {
        }

        @Override
        public void showAddressCount(int count) {
        }

        @Override
        public void showAddresses(List<AddressModel> addressModels) {
            addresses = addressModels;
        }
    }

    private static class CouponsView extends Recorder implements CouponsContract.View2 {
        boolean activated;
        List<Coupons> coupons;

        @Override
        public void onActivationSuccess() {
            activated = true;
        }

        @Override
        public void showCoupons(List<Coupons> coupons) {
            this.coupons = coupons;
        }

        @Override
        public void onReceiveSuccess() {
        }
    }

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

    private static class GoodsListView extends Recorder implements CouponsContract.GoodsListView {
        String message;
        List<GoodsModel> goods;

        @Override
        public void onCollectSuccess(String message, int position) {
            this.message = message;
        }

        @Override
        public void onGoodsListLoaded(List<GoodsModel> goodsList) {
            goods = goodsList;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    private static class SignInView extends Recorder implements CouponsContract.ProgressView, CouponsContract.SigninView {
        int days = -1;
        int points = -1;
        List<SignInCalendar> records;

        @Override
        public void hideProgress() {
        }

        @Override
        public void updateProgress(int signCount, int status) {
            days = signCount;
            points = status;
        }

        @Override
        public void showSigninRecords(List<SignInCalendar> signInCalendars) {
            records = signInCalendars;
        }
    }

    private static class TransferView extends Recorder implements CouponsContract.UserInfoView {
        UserInfo.User user;

        @Override
        public void showUserInfo(UserInfo.User user) {
            this.user = user;
        }
    }
}
