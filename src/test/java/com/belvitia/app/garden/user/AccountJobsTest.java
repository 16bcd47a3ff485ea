/*
 * Drives the Me tab's account features end to end under Robolectric against a local BackendServer.
 * Each test gets a fresh server from setUp, usually signs up through TestBackend, opens
 * MainActivity on its Me tab with openMe, then taps views and builds whatever activity a tap
 * starts with follow. Outcomes are checked in the UI, in UserSession, through the app's
 * ApiService, or directly in the server's tables via ShopDriver. SMS codes are never delivered
 * anywhere; smsCode captures what the server prints to standard output. tearDown idles the Looper,
 * destroys MainActivity when one was opened, and always stops the server.
 */
package com.belvitia.app.garden.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.MainActivity;
import com.belvitia.app.garden.mall.ShopDriver;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MineItemModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.user.invoice.InvoiceManagementActivity;
import com.belvitia.app.garden.user.invoice.InvoiceOrderActivity;
import com.belvitia.app.garden.utils.UserSession;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The account jobs of the Me tab run as a user runs them: MainActivity, the Me tab, taps on its
 * header and cells, the screens they open, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AccountJobsTest {

    /** The phone and password TestBackend.signUp registers. */
    private static final String PHONE = "13800138000";
    /**
     * The same password TestBackend.signUp registers. Tests that change it log in with the new one
     * through credentials.
     */
    private static final String PASSWORD = "garden123";

    private BackendServer server;
    /**
     * Gives the tests reach into the server's tables: table reads or extends a table, and db is
     * the object that give locks and that list reflects on.
     */
    private ShopDriver driver;
    /**
     * The app's own API client. Once signUp has saved a session, the tests use it to check
     * server-side state as that user.
     */
    private ApiService api;
    /**
     * Null until openMe runs; tearDown tests for that before it destroys the activity.
     */
    private ActivityController<MainActivity> main;
    /**
     * The Me page's root view, set by openMe. tapCell, the header taps and most text checks search
     * inside it.
     */
    private View me;

    @Before
    public void setUp() {
        // start sets the base URL property before ServiceFactory creates the client two lines
        // below, so api talks to this test's server.
        server = TestBackend.start();
        driver = new ShopDriver(server);
        api = ServiceFactory.createService(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The finally block stops the server even if idling or destroying the activity throws.
        try {
            // ButterKnife blocks all clicks after one until a post to the main Looper lets them
            // again; that post must run before the test's Looper goes.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (main != null) {
                // Its Me page leaves the EventBus, which outlives the test.
                main.pause().stop().destroy();
            }
        } finally {
            // Each test started its own server in setUp, and each one is stopped here.
            server.stop();
        }
    }

    // ---- log in, register, reset the password ------------------------------------------------

    @Test
    public void loginFromTheMeTabShowsTheUser() throws Exception {
        // signUp leaves the user logged in. Clearing the session afterwards makes the Me page open
        // in its logged-out state while the account still exists on the server.
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        UserSession.clearLoginInfo();
        openMe();
        // The text dump is the failure message, so a missing label shows what the page held
        // instead.
        assertTrue(AppDriver.texts(me).toString(), AppDriver.texts(me).contains("登录/注册"));

        // With nobody logged in, the name view in the header starts LoginActivity; follow builds
        // it and get returns the instance.
        Activity login = follow(main.get(), () -> me.findViewById(R.id.tv_user_name).performClick()).get();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.et_phone_number, PHONE);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.action_login).performClick();

        // Logging in saves the session and finishes LoginActivity asynchronously, so the wait
        // covers both conditions.
        assertTrue(AppDriver.idleUntil(() -> UserSession.isLoggedIn() && login.isFinishing()));
        assertEquals(PHONE, UserSession.getLastUsername());
        // The pause and resume cycle is what brings the new session onto the Me page. The phone
        // then appears masked.
        main.pause().resume();
        assertTrue(AppDriver.texts(me).toString(), AppDriver.idleUntil(() -> AppDriver.texts(me).contains("138****8000")));
    }

    @Test
    public void registerWithAnInvitationCodeLogsTheNewMemberIn() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // The inviter's record and invite code are read before the session is cleared, because
        // clearLoginInfo drops the stored user.
        UserInfo.User inviter = UserSession.getUserInfo();
        String inviteCode = inviter.getInviteCode();
        UserSession.clearLoginInfo();
        openMe();
        Activity login = follow(main.get(), () -> me.findViewById(R.id.tv_user_name).performClick()).get();
        // On the login form this button switches to the registration form, and the idle lets the
        // switch settle before its fields are typed into.
        login.findViewById(R.id.action_register).performClick();
        AppDriver.idle(100);

        String phone = "13600136000";
        type(login, R.id.et_nickname, "花园新人");
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, "secret88");
        // The invitation field has to be on screen for the code to count as typed by a user.
        assertTrue(login.findViewById(R.id.et_invitation).isShown());
        type(login, R.id.et_invitation, inviteCode);
        // smsCode captures standard output while get-code is tapped and the sent message appears.
        // It then returns the register code the server printed for this new phone.
        type(login, R.id.et_code, smsCode(phone, "register", () -> {
            login.findViewById(R.id.action_get_code).performClick();
            AppDriver.idleUntil(() -> AppDriver.texts(login.getWindow().getDecorView()).contains("验证码已发送"));
        }));
        login.findViewById(R.id.action_register).performClick();

        assertTrue(AppDriver.texts(login.getWindow().getDecorView()).toString(),
                AppDriver.idleUntil(() -> UserSession.isLoggedIn() && login.isFinishing()));
        assertEquals(phone, UserSession.getUserInfo().getMobilePhone());
        assertEquals("花园新人", UserSession.getUsername());
        // The new password also works for a direct API login, not just inside the app.
        assertEquals(0, api.login(credentials(phone, "secret88")).blockingFirst().getStatus());
        // The inviter is the new member's boss.
        assertEquals(inviter.getUserId(), api.getDistributionListByForm(new HashMap<>()).blockingFirst().getData().get(0).getUserId());
    }

    @Test
    public void resetPasswordReturnsThePhoneToTheLoginForm() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        UserSession.clearLoginInfo();
        openMe();
        Activity login = follow(main.get(), () -> me.findViewById(R.id.tv_user_name).performClick()).get();
        // The retrieve link turns the form into the reset form, which reuses action_register as
        // its submit button.
        login.findViewById(R.id.action_retrieve).performClick();
        AppDriver.idle(100);

        type(login, R.id.et_phone_number, PHONE);
        // The reset flow asks for a code of purpose "password", the same purpose the settings
        // screens use.
        type(login, R.id.et_code, smsCode(PHONE, "password", () -> {
            login.findViewById(R.id.action_get_code).performClick();
            AppDriver.idleUntil(() -> AppDriver.texts(login.getWindow().getDecorView()).contains("验证码已发送"));
        }));
        type(login, R.id.et_password, "renewed99");
        login.findViewById(R.id.action_register).performClick();

        // The login form comes back with the phone filled in; the new password logs in.
        assertTrue(AppDriver.idleUntil(() -> login.findViewById(R.id.action_login) != null));
        // After the reset, the returned login form carries the phone over, and only the password
        // has to be typed again.
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.et_phone_number)).getText().toString());
        type(login, R.id.et_password, "renewed99");
        login.findViewById(R.id.action_login).performClick();
        assertTrue(AppDriver.idleUntil(() -> UserSession.isLoggedIn() && login.isFinishing()));
    }

    // ---- the Me header, the profile, the avatar ----------------------------------------------

    @Test
    public void meShowsNameInviteCodeAndAmountsBehindTheEye() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // give adds records straight to the server's log tables for this user. The amount 12 is
        // stored as a double and later shows as 12.0.
        give("balanceLog", 88.5);
        give("commissionLog", 12);
        openMe();
        String invite = UserSession.getUserInfo().getInviteCode();

        // The header is filled after the user info loads, so the wait covers both the masked phone
        // and the invite code.
        assertTrue(AppDriver.texts(me).toString(), AppDriver.idleUntil(() -> AppDriver.texts(me).contains("138****8000")
                && AppDriver.texts(me).toString().contains(invite)));
        // A user's amounts start hidden; the eye shows them.
        assertEquals("*****", ((TextView) me.findViewById(R.id.tv_balance)).getText().toString());
        // One tap on the eye replaces the asterisks with both amounts at once.
        me.findViewById(R.id.action_eye).performClick();
        assertEquals("88.5", ((TextView) me.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("12.0", ((TextView) me.findViewById(R.id.tv_commission)).getText().toString());
    }

    @Test
    public void editedProfileIsSavedAndShownOnMe() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        openMe();
        // The controller is kept, not just the activity, so that later checks can ask whether it
        // is finishing.
        ActivityController<?> info = follow(main.get(), () -> me.findViewById(R.id.iv_avatar).performClick());
        assertEquals(UserInfoActivity.class, info.get().getClass());
        RecyclerView rows = info.get().findViewById(R.id.recyclerview);
        // Seven rows must be laid out. The taps use position 0 for the name, 2 for the sex radios,
        // and 4 to 6 for province, city and county.
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() == 7));
        assertTrue(AppDriver.texts(rows).contains(PHONE));

        tapRow(rows, 0);
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // first walks the dialog's view tree for its first EditText, so no id is needed.
        first(nameDialog.getWindow().getDecorView(), EditText.class).setText("园丁小王");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rows.getChildAt(2).findViewById(R.id.rb_female).performClick();
        tapRow(rows, 4);
        // The province list appears as a new dialog, and picking from the name dialog instead
        // would fail, so this waits for a different latest dialog.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != nameDialog));
        String province = pickFirst();
        tapRow(rows, 5);
        String city = pickFirst();
        tapRow(rows, 6);
        String county = pickFirst();
        // Save sends every edited field at once; nothing is stored before this tap.
        info.get().findViewById(R.id.action_save).performClick();

        assertTrue(AppDriver.idleUntil(() -> info.get().isFinishing()));
        UserInfo.User saved = api.getUserInfo().blockingFirst().getData().get(0).getUser();
        assertEquals("园丁小王", saved.getUserName());
        // Choosing the female radio is stored as sex "2".
        assertEquals("2", saved.getSex());
        assertEquals(province, saved.getBornProvince());
        assertEquals(city, saved.getBornCity());
        assertEquals(county, saved.getBornCounty());
        // As on login, pause and resume bring the saved name onto the Me page.
        main.pause().resume();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(me).contains("园丁小王")));
    }

    @Test
    public void countiesFollowAProvincePickedAfterACityOfAnother() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        openMe();
        ActivityController<?> info = follow(main.get(), () -> me.findViewById(R.id.iv_avatar).performClick());
        RecyclerView rows = info.get().findViewById(R.id.recyclerview);
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() == 7));
        tapRow(rows, 4);
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        // Index 2 of the province list and index 2 of its city list are picked. A different
        // province is picked afterwards, without choosing a new city.
        assertEquals("广东省", pick(2));
        tapRow(rows, 5);
        assertEquals("佛山市", pick(2));
        tapRow(rows, 4);
        assertEquals("北京市", pick(0));

        tapRow(rows, 6);
        // The county list must follow the last picked province, not the city still left from the
        // earlier one. Its first entry therefore belongs to the new province.
        assertEquals("东城区", pick(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPickedFromTheGalleryIsCroppedAndUploaded() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // Granting storage permissions up front keeps a permission prompt from standing between
        // the tap and the gallery intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMe();
        Activity info = follow(main.get(), () -> me.findViewById(R.id.iv_avatar).performClick()).get();
        info.findViewById(R.id.iv_avatar).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the avatar choice dialog starts the gallery pick. The view argument may be
        // null because only the position is used.
        choice.getListView().performItemClick(null, 1, 1);
        AppDriver.idle(100);

        // No gallery here: its answer is a file Uri of a picture.
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A real 100 by 100 PNG is written with java.awt, so uCrop has a file it can decode. That
        // decoding also needs the native graphics mode set on this test.
        File picture = new File(info.getCacheDir(), "garden.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", picture);
        // Handing back a file Uri as the gallery's result makes the info screen start CropActivity
        // for it.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.idle(100);

        ShadowActivity.IntentForResult cropIntent = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), cropIntent.intent.getComponent().getClassName());
        // Robolectric only records started activities, so the crop screen is built here from the
        // captured intent.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent.intent).setup().get();
        com.yalantis.ucrop.view.UCropView cropView = crop.findViewById(R.id.ucropview);
        // uCrop closes the picture's ParcelFileDescriptor, which Robolectric can do on Java 17 only
        // with java.io opened to it (surefire argLine --add-opens java.base/java.io=ALL-UNNAMED).
        assertTrue("picture not loaded", AppDriver.idleUntil(() -> cropView.getCropImageView().getDrawable() != null));
        shadowOf(crop).clickMenuItem(R.id.action_confirm);
        assertTrue(AppDriver.idleUntil(crop::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's result is passed back by hand, and that is what sets off the upload.
        shadowOf(info).receiveResult(cropIntent.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // Success is an avatar URL under the server's upload path. The same value must be on the
        // server's user record, as checked next.
        assertTrue(AppDriver.idleUntil(() -> UserSession.getAvatar() != null
                && UserSession.getAvatar().startsWith(server.baseUrl() + "upload/")));
        assertEquals(UserSession.getAvatar(), api.getUserInfo().blockingFirst().getData().get(0).getUser().getHeadimgLocation());
    }

    // ---- addresses -----------------------------------------------------------------------------

    @Test
    public void addressIsAddedEditedAndDeleted() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        openMe();
        // tapCell finds the grid cell by its title text, scrolling it into view first.
        ActivityController<?> list = follow(main.get(), () -> tapCell("地址管理"));
        assertEquals(AddressManagementActivity.class, list.get().getClass());

        Activity add = follow(list.get(), () -> list.get().findViewById(R.id.action_add_address).performClick()).get();
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_phone, "13800001111");
        type(add, R.id.et_address, "花园路1号");
        // Save is a menu item, so it is clicked through the shadow and not on a view.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertTrue(AppDriver.idleUntil(add::isFinishing));
        // Pausing and resuming the list makes it load again, now with the new address.
        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        assertTrue(AppDriver.texts(list.get().getWindow().getDecorView()).toString(),
                AppDriver.idleUntil(() -> AppDriver.texts(rows).contains("花园路1号")));
        assertTrue(AppDriver.texts(rows).contains("张三"));

        // The edit screen opens prefilled from the row, as the next assertion shows.
        Activity edit = follow(list.get(), () -> rows.getChildAt(0).findViewById(R.id.iv_edit).performClick()).get();
        assertEquals("花园路1号", ((TextView) edit.findViewById(R.id.et_address)).getText().toString());
        type(edit, R.id.et_address, "花园路2号");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(AppDriver.idleUntil(edit::isFinishing));
        list.pause().resume();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rows).contains("花园路2号")));
        // Editing changes the one record in place rather than adding a second.
        assertEquals(1, api.getConsigneeList().blockingFirst().getData().size());

        rows.getChildAt(0).findViewById(R.id.action_delete).performClick();
        // Deleting must empty both the shown list and the server's list.
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() == 0));
        assertTrue(api.getConsigneeList().blockingFirst().getData().isEmpty());
    }

    // ---- coupons -------------------------------------------------------------------------------

    @Test
    public void redeemedCodeIsListedAndPickedForAnOrder() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        openMe();
        Activity coupons = follow(main.get(), () -> tapCell("我的卡券")).get();
        assertEquals(CouponsActivity.class, coupons.getClass());
        // Fetched once and reused for text searches of the whole window.
        View unused = coupons.getWindow().getDecorView();
        // The exchange field is only found after the screen has loaded, hence the wait.
        assertTrue(AppDriver.idleUntil(() -> coupons.findViewById(R.id.et_exchange_code) != null));
        type(coupons, R.id.et_exchange_code, "GARDEN8888");
        coupons.findViewById(R.id.action_exchange).performClick();
        assertTrue(AppDriver.texts(unused).toString(),
                AppDriver.idleUntil(() -> AppDriver.texts(unused).contains("兑换专享8元券")));

        // The order form opens the list as a picker with its goods (see SubmitOrderFragment).
        GoodsModel apples = new GoodsModel();
        // The picker needs a goods list, so the first seeded goods is used at a quantity of
        // twenty.
        apples.setGoodsId(firstGoodsId());
        apples.setGoodsNum(20);
        ArrayList<GoodsModel> goods = new ArrayList<>();
        goods.add(apples);
        // These extras open CouponsActivity as a picker for the given goods. The plain launch
        // above showed the exchange form instead.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class)
                .putExtra("extra_card_type", 1).putExtra("extra_type", -2).putExtra("extra_goods_list", goods);
        Activity picker = Robolectric.buildActivity(CouponsActivity.class, pick).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rows).contains("兑换专享8元券")));
        // Rows are scanned for the redeemed coupon because its position in the list is not fixed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).contains("兑换专享8元券")) {
                rows.getChildAt(i).performClick();
            }
        }
        // Back is what returns the tapped coupon as the result, with RESULT_OK.
        picker.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Coupons chosen = (Coupons) shadowOf(picker).getResultIntent().getSerializableExtra("extra_coupons");
        assertEquals("兑换专享8元券", chosen.getCardName());
    }

    // ---- invoices --------------------------------------------------------------------------------

    @Test
    public void invoiceIsAppliedForAPaidOrderAndPostedToAnAddress() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // These are the only order and the only address this user has, so each picker below lists
        // exactly one row.
        MyOrderModel order = paidOrder();
        ShopDriver.addAddress("花园路1号");
        openMe();
        Activity invoices = follow(main.get(), () -> tapCell("发票管理")).get();
        assertEquals(InvoiceManagementActivity.class, invoices.getClass());

        invoices.findViewById(R.id.action_select_order).performClick();
        AppDriver.idle(100);
        // The order picker is started for a result. It is built from the recorded intent, and its
        // result is handed back by hand; the address picker below works the same way.
        ShadowActivity.IntentForResult pick = shadowOf(invoices).getNextStartedActivityForResult();
        Activity orders = Robolectric.buildActivity(InvoiceOrderActivity.class, pick.intent).setup().get();
        RecyclerView rows = orders.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).findViewById(R.id.iv_select).performClick();
        orders.findViewById(R.id.action_submit).performClick();
        // Submitting finishes the order picker at once, with no request to wait for.
        assertTrue(orders.isFinishing());
        shadowOf(invoices).receiveResult(pick.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        AppDriver.idle(100);
        // The invoice amount is shown exactly as String.valueOf prints the order's price.
        assertEquals(String.valueOf(order.getOrderPrice()), ((TextView) invoices.findViewById(R.id.tv_invoice_amount)).getText().toString());
        type(invoices, R.id.et_invoice_head, "张三");
        // The express option is stored as pickType "2", as the final assertion checks.
        invoices.findViewById(R.id.rb_express).performClick();
        invoices.findViewById(R.id.action_select_address).performClick();
        AppDriver.idle(100);
        pick = shadowOf(invoices).getNextStartedActivityForResult();
        Activity addresses = Robolectric.buildActivity(AddressManagementActivity.class, pick.intent).setup().get();
        RecyclerView rows2 = addresses.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.idleUntil(() -> rows2.getChildCount() == 1));
        // In picker mode, tapping an address row returns it and finishes the list.
        rows2.getChildAt(0).performClick();
        assertTrue(AppDriver.idleUntil(addresses::isFinishing));
        shadowOf(invoices).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        AppDriver.idle(100);
        assertEquals("花园路1号", ((TextView) invoices.findViewById(R.id.action_select_address)).getText().toString());
        invoices.findViewById(R.id.action_submit).performClick();

        assertTrue(AppDriver.idleUntil(invoices::isFinishing));
        // The server's invoices table is read directly to see what the app sent.
        List<JsonObject> applied = driver.table("invoices");
        assertEquals(1, applied.size());
        assertEquals(order.getOrderNo(), applied.get(0).get("ordernos").getAsString());
        assertEquals("张三", applied.get(0).get("invoiceHead").getAsString());
        assertEquals("2", applied.get(0).get("pickType").getAsString());
    }

    @Test
    public void invoiceIsListedAndDeleted() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // The invoice is created through the API, so this test covers only listing and deleting.
        Map<String, String> apply = new HashMap<>();
        apply.put("invoiceHead", "园艺公司");
        apply.put("invoiceType", "2");
        apply.put("invoiceTaxno", "91310000MA1FL0000X");
        apply.put("pickType", "1");
        apply.put("ordernos", paidOrder().getOrderNo());
        // ordernos comes from a freshly paid order, because paidOrder also gives the balance it is
        // paid from.
        assertEquals(0, api.createInvoice(apply).blockingFirst().getStatus());
        openMe();
        ActivityController<?> screen = follow(main.get(), () -> tapCell("发票管理"));
        // Recreated as on a rotation, the shown list still loads and deletes.
        screen.recreate();
        AppDriver.idle(100);
        // Read after recreate, because the controller now holds a new activity instance.
        Activity invoices = screen.get();
        ((TabLayout) invoices.findViewById(R.id.tablayout)).getTabAt(1).select();
        AppDriver.idle(100);

        ViewPager pager = invoices.findViewById(R.id.viewpager);
        // instantiateItem is how the test reaches the fragment at position 1 and the list in its
        // view.
        RecyclerView rows = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.recyclerview);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rows).contains("园艺公司")));
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();

        // Deletion is confirmed on the server first, then in the shown list.
        assertTrue(AppDriver.idleUntil(() -> api.getUserInvoices().blockingFirst().getData().isEmpty()));
        assertFalse(AppDriver.texts(rows).contains("园艺公司"));
    }

    // ---- scan-to-pay records ------------------------------------------------------------------

    @Test
    public void unpaidScanToPayRecordsLoadPageAfterPage() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        Map<String, String> scan = new HashMap<>();
        // Orders of type 3 for store 1 are the ones the scan-to-pay records list. Twenty-one of
        // them fill two pages of ten and one more item.
        scan.put("orderType", "3");
        scan.put("storeId", "1");
        for (int i = 0; i < 21; i++) {
            assertEquals(0, api.generateOrderForm(scan).blockingFirst().getStatus());
        }
        openMe();
        Activity records = follow(main.get(), () -> tapCell("扫码付")).get();
        ViewPager pager = records.findViewById(R.id.viewpager);
        RecyclerView rows = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // The first page holds ten records. Scrolling to the last item makes the adapter load the
        // next page.
        assertTrue(AppDriver.idleUntil(() -> list.getData().size() == 10));

        rows.scrollToPosition(list.getItemCount() - 1);
        assertTrue(AppDriver.idleUntil(() -> list.getData().size() == 20));
        rows.scrollToPosition(list.getItemCount() - 1);
        // The third page carries only the twenty-first order, so the total stops at 21.
        assertTrue(AppDriver.idleUntil(() -> list.getData().size() == 21));
    }

    // ---- settings ------------------------------------------------------------------------------

    @Test
    public void logoutEndsTheSessionAndMeAsksToLogIn() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        // Kept so that the server can be asked directly, after logout, whether it still accepts
        // this token.
        String token = UserSession.getToken();
        openMe();
        // The settings icon in the Me header opens the settings screen.
        Activity settings = follow(main.get(), () -> me.findViewById(R.id.iv_setting_header).performClick()).get();
        settings.findViewById(R.id.action_logout).performClick();

        assertTrue(AppDriver.idleUntil(() -> !UserSession.isLoggedIn() && settings.isFinishing()));
        main.pause().resume();
        assertTrue(AppDriver.texts(me).contains("登录/注册"));
        // The server no longer knows the old token.
        HttpURLConnection request = (HttpURLConnection) new URL(server.baseUrl() + "user/userInfo").openConnection();
        request.setRequestProperty("token", token);
        try (Scanner answer = new Scanner(request.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole body as one token. The answer must carry status -6
            // for the old token.
            assertTrue(answer.useDelimiter("\\A").next().contains("\"status\":-6"));
        }
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        openMe();
        Activity settings = follow(main.get(), () -> me.findViewById(R.id.iv_setting_header).performClick()).get();
        Activity modify = follow(settings, () -> settings.findViewById(R.id.itv_modify_pwd).performClick()).get();
        assertEquals(ModifyPwdActivity.class, modify.getClass());
        // The phone comes from the session and is locked against edits, as the next two assertions
        // check.
        TextView phone = modify.findViewById(R.id.et_phone_number);
        assertEquals(PHONE, phone.getText().toString());
        assertFalse(phone.isEnabled());

        type(modify, R.id.et_code, smsCode(PHONE, "password", () -> {
            modify.findViewById(R.id.action_get_code).performClick();
            AppDriver.idleUntil(() -> AppDriver.texts(modify.getWindow().getDecorView()).contains("验证码已发送"));
        }));
        type(modify, R.id.et_password, "changed77");
        // On this screen, action_register submits the new password.
        modify.findViewById(R.id.action_register).performClick();

        assertTrue(AppDriver.idleUntil(modify::isFinishing));
        assertEquals(0, api.login(credentials(PHONE, "changed77")).blockingFirst().getStatus());
        // The old password is now refused with the message the test expects.
        assertEquals("密码错误", api.login(credentials(PHONE, PASSWORD)).blockingFirst().getMsg());
    }

    @Test
    public void payPasswordIsSetAfterTheSmsStep() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        openMe();
        Activity settings = follow(main.get(), () -> me.findViewById(R.id.iv_setting_header).performClick()).get();
        Activity pay = follow(settings, () -> settings.findViewById(R.id.itv_pay_settings).performClick()).get();
        assertEquals(PaySettingsActivity.class, pay.getClass());
        assertEquals(PHONE, ((TextView) pay.findViewById(R.id.et_phone_number)).getText().toString());

        // The code is kept because the SMS step is passed twice, once before and once after going
        // back.
        String code = smsCode(PHONE, "password", () -> {
            pay.findViewById(R.id.action_get_code).performClick();
            AppDriver.idleUntil(() -> AppDriver.texts(pay.getWindow().getDecorView()).contains("验证码已发送"));
        });
        type(pay, R.id.et_code, code);
        pay.findViewById(R.id.next_step).performClick();
        // The password form replaces the SMS step inside the same activity.
        assertTrue(AppDriver.idleUntil(() -> pay.findViewById(R.id.password) != null));
        // Back to the SMS step: the phone is still filled and locked.
        pay.onBackPressed();
        // Going back must restore the SMS step with the phone still filled in and locked.
        TextView phone = pay.findViewById(R.id.et_phone_number);
        assertEquals(PHONE, phone.getText().toString());
        assertFalse(phone.isEnabled());
        type(pay, R.id.et_code, code);
        pay.findViewById(R.id.next_step).performClick();
        assertTrue(AppDriver.idleUntil(() -> pay.findViewById(R.id.password) != null));
        type(pay, R.id.password, "135790");
        type(pay, R.id.password_again, "135790");
        // The third next_step tap, on the filled password form, submits the pay password.
        pay.findViewById(R.id.next_step).performClick();

        assertTrue(AppDriver.idleUntil(pay::isFinishing));
        // The server and the local session both report the pay password masked as six asterisks.
        assertEquals("******", api.getUserInfo().blockingFirst().getData().get(0).getUser().getPayPassword());
        assertEquals("******", UserSession.getUserInfo().getPayPassword());
    }

    // ---- feedback ------------------------------------------------------------------------------

    @Test
    public void feedbackReachesTheServer() throws Exception {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        openMe();
        Activity feedback = follow(main.get(), () -> tapCell("意见反馈")).get();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        type(feedback, R.id.et_feedback, "希望增加更多蔬菜品种");
        feedback.findViewById(R.id.action_submit).performClick();

        assertTrue(AppDriver.idleUntil(feedback::isFinishing));
        List<JsonObject> received = driver.table("feedback");
        assertEquals(1, received.size());
        // The stored content starts with the typed text, two spaces and an opening bracket; what
        // follows is not checked.
        assertTrue(received.get(0).get("content").getAsString().startsWith("希望增加更多蔬菜品种  ["));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Starts the app as it starts and selects the Me tab; me is its page. */
    private void openMe() throws InterruptedException {
        // setup takes the activity through create, start, resume and visible, as a launch would.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = main.get().findViewById(R.id.main_tabs);
        // Tab 4 is the tab whose page is read from pager position 4 below.
        tabs.getTabAt(4).select();
        AppDriver.idle(300);
        ViewPager pager = main.get().findViewById(R.id.viewpager);
        // instantiateItem hands back the fragment at position 4, and its root view becomes me.
        me = ((Fragment) pager.getAdapter().instantiateItem(pager, 4)).getView();
    }

    /** Taps the cell of the Me grid with the title, scrolled into sight. */
    private void tapCell(String title) {
        RecyclerView grid = me.findViewById(R.id.recyclerview);
        List<?> cells = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        for (int i = 0; i < cells.size(); i++) {
            // Cells with a titleId of 0 or below have no title to match and are skipped.
            int titleId = ((MineItemModel) cells.get(i)).titleId;
            if (titleId > 0 && title.equals(me.getContext().getString(titleId))) {
                // Scrolling and idling first lays out the cell, so that
                // findViewHolderForAdapterPosition returns a holder instead of null.
                grid.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // An unknown title fails the test here instead of tapping the wrong cell.
        throw new AssertionError("no cell " + title);
    }

    private static void tapRow(RecyclerView rows, int position) {
        // Needs the row already laid out; the idle afterwards runs whatever the tap posted.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the first entry of the list dialog shown last; returns its text. */
    private static String pickFirst() {
        return pick(0);
    }

    /** Picks the entry at index of the list dialog shown last; returns its text. */
    private static String pick(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is read before the click, since the click may dismiss the dialog.
        String picked = dialog.getListView().getAdapter().getItem(index).toString();
        // The view argument may be null because the list's click handling uses only the position.
        dialog.getListView().performItemClick(null, index, index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return picked;
    }

    /** Runs the tap on from and starts the activity it started. */
    private static ActivityController<? extends Activity> follow(Activity from, Runnable tap) throws InterruptedException {
        // Drains intents started earlier, so that only what the tap starts is examined below.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // Only what the tap starts counts.
        }
        tap.run();
        AppDriver.idle(100);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Only explicit intents can be followed, because the class is loaded by its component
        // name.
        assertNotNull(next.toString(), next.getComponent());
        Class<? extends Activity> type;
        try {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The activity is built with the started intent, so it sees the same extras the app sent.
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next).setup();
        AppDriver.idle(100);
        return started;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A depth-first, pre-order search. It returns root itself when root matches and null when no
     * view of the type is found.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Map<String, String> credentials(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", phone);
        params.put("password", password);
        return params;
    }

    /** A shop order of the signed-up user, paid from a balance given to it. */
    private MyOrderModel paidOrder() throws Exception {
        // The balance is given first, so that payByBalance below has money to draw on.
        give("balanceLog", 100);
        Map<String, String> order = new HashMap<>();
        order.put("orderType", "0");
        order.put("storeId", "2");
        order.put("pickType", "1");
        // goodsList is a JSON array string holding two units of the first seeded goods.
        order.put("goodsList", "[{\"goodsId\":" + firstGoodsId() + ",\"goodsNum\":2}]");
        BaseBean<MyOrderModel> made = api.generateOrderForm(order).blockingFirst();
        assertEquals(made.getMsg(), 0, made.getStatus());
        Map<String, String> pay = new HashMap<>();
        // Payment names the order by its number, sent as orderid.
        pay.put("orderid", made.getData().get(0).getOrderNo());
        assertEquals(0, api.payByBalance(pay).blockingFirst().getStatus());
        return made.getData().get(0);
    }

    private int firstGoodsId() throws Exception {
        // Returns the id of the first seeded goods; the loop body always returns on its first
        // pass.
        for (JsonObject goods : list("goods")) {
            return goods.get("goodsId").getAsInt();
        }
        // Reached only when the goods seed is empty.
        throw new AssertionError("no goods");
    }

    /** Runs action and returns the SMS code the server printed for phone meanwhile. */
    private static String smsCode(String phone, String purpose, ThrowingRunnable action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // autoflush is on, so each line the server prints lands in log at once. The finally block
        // restores standard output even if the action throws.
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        // The purpose in the pattern keeps a code printed for another flow or another phone from
        // matching.
        Matcher code = Pattern.compile("SMS code for " + phone + " \\(" + purpose + "\\): (\\d+)").matcher(log.toString());
        // On failure the whole captured output becomes the message.
        assertTrue(log.toString(), code.find());
        return code.group(1);
    }

    /**
     * Lets smsCode's actions throw checked exceptions, which Runnable would not allow.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    // ---- the backend stand-in's state (test-only) ---------------------------------------------

    @SuppressWarnings("unchecked")
    private List<JsonObject> list(String seedKey) throws Exception {
        // list is a non-public method of the server's database object, so it is found and called
        // through reflection with a seed key.
        java.lang.reflect.Method m = driver.db().getClass().getDeclaredMethod("list", String.class);
        m.setAccessible(true);
        return (List<JsonObject>) m.invoke(driver.db(), seedKey);
    }

    /** Credits the signed-up user's balance or commission log, as money would come in. */
    private void give(String log, double amount) throws Exception {
        Object db = driver.db();
        // The database object is locked while the record is added, so the insert does not
        // interleave with other code that locks the same object.
        synchronized (db) {
            JsonObject rec = new JsonObject();
            // _user ties the record to the signed-up user, which is why give must run after
            // signUp.
            rec.addProperty("_user", UserSession.getUserInfo().getUserId());
            rec.addProperty("amount", amount);
            rec.addProperty("type", "test");
            rec.addProperty("orderNo", "");
            rec.addProperty("createTime", "2024-10-01 10:00:00");
            driver.table(log).add(rec);
        }
    }
}
