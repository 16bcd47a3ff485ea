/*
 * Walks the Home tab of MainActivity from a full launch through the screens it opens, against a
 * backend started and stopped around each test. Static helpers reach a pager page, poll with
 * AppDriver.idleUntil, tap the nearest clickable ancestor, take the next started intent and set up
 * its activity, and read private fields, the server's tables and its seed rows through reflection.
 * Tests that need a user call signUp before startApp, so the first loads already see the session.
 * Results are checked on the screen and, where they change data, in the server's tables.
 */
package com.belvitia.app.garden.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.PayDialog;
import com.belvitia.app.garden.customviews.ShareDialogFragment;
import com.belvitia.app.garden.mall.GoodsDetailsActivity;
import com.belvitia.app.garden.mall.StoreListActivity;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.message.MessageCenterActivity;
import com.belvitia.app.garden.message.NewProductActivity;
import com.belvitia.app.garden.model.HomeModel;
import com.belvitia.app.garden.user.CouponsCenterActivity;
import com.belvitia.app.garden.user.InvitedActivity;
import com.belvitia.app.garden.user.LoginActivity;
import com.belvitia.app.garden.user.RechargeActivity;
import com.belvitia.app.garden.user.signin.SignInActivity;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The Home tab's jobs, run from the app's start through the screens they open, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeJobsTest {

    private BackendServer server;
    private org.robolectric.android.controller.ActivityController<MainActivity> app;
    private MainActivity main;
    private View home;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app as the launcher does and waits for the home page. */
    private void startApp() throws Exception {
        // setup() takes MainActivity through create, start, resume and visible, as a launch would.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        // Page 0 of the main pager is the home fragment, and a tile text appearing shows that its
        // layout has loaded.
        home = page(main, 0).getView();
        waitFor(home, "在线充值");
    }

    private void signUp() {
        TestBackend.signUp(RuntimeEnvironment.getApplication());
    }

    static Fragment page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    static int currentTab(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until a view under root shows the text, and gives it. */
    static View waitFor(View root, String text) throws InterruptedException {
        // On timeout the message lists every text found under root, and idleUntil returns false so
        // the assertion fails.
        assertTrue(text + " not in " + AppDriver.texts(root), AppDriver.idleUntil(() -> AppDriver.withText(root, text) != null));
        // The view is looked up again because the polling lambda can only report whether it is
        // there.
        return AppDriver.withText(root, text);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(AppDriver.idleUntil(done));
    }

    /** Taps the view, or the nearest parent that takes taps (a list row for its text). */
    static void tap(View view) throws InterruptedException {
        // The loop climbs until some ancestor has a click listener; past the decor view the parent
        // is not a View, so the cast throws if none has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The short idle lets work posted by the click run before the caller checks the result.
        AppDriver.idle(50);
    }

    /** The next screen the activity started, created and shown as the system would. */
    static Intent nextStarted(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertNotNull("no screen was started", next);
        return next;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
        Intent next = nextStarted(from);
        // The class name is checked before the activity is built, so a wrong screen fails with
        // both names shown.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building with the started intent hands its extras to the new activity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A home list row, by its sort key, bound and on screen. */
    private View homeRow(int sort) throws Exception {
        @SuppressWarnings("unchecked")
        List<HomeModel> models = (List<HomeModel>) field(page(main, 0), "homeModels");
        // The idleUntil result is ignored; if the row never arrives, the loop below finds nothing
        // and throws.
        AppDriver.idleUntil(() -> models.stream().anyMatch(m -> m.getSort() == sort));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getSort() == sort) {
                // Adapter positions run one ahead of homeModels indices, so model 0 sits at
                // position 1.
                list.scrollToPosition(i + 1);
                AppDriver.idle(50);
                // Scrolling and then idling lays out and binds the row, and without that
                // findViewHolderForAdapterPosition can return null.
                return list.findViewHolderForAdapterPosition(i + 1).itemView;
            }
        }
        throw new AssertionError("no home row " + sort);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only one class's own fields, so the walk goes from the runtime
        // class upward, and a field in a subclass hides one of the same name above it.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // The loop ends when getSuperclass returns null after Object, which means no class
        // declared the name.
        throw new NoSuchFieldException(name);
    }

    /** A table of the backend stand-in's state, for reading what the server now holds. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> table(BackendServer server, String name) throws Exception {
        // Two reflective reads are made, first the server's db and then its field of the given
        // name, with an unchecked cast to a list of JSON objects.
        return (List<JsonObject>) field(field(server, "db"), name);
    }

    /** The stand-in's seed rows of a kind (goods, constants, ...), as the server serves them. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> seed(BackendServer server, String kind) throws Exception {
        Object db = field(server, "db");
        // getDeclaredMethod finds list only if db's own class declares it, and setAccessible
        // allows calling it when it is private.
        java.lang.reflect.Method list = db.getClass().getDeclaredMethod("list", String.class);
        list.setAccessible(true);
        return (List<JsonObject>) list.invoke(db, kind);
    }

    /** A fix as the location service delivers it. */
    static AMapLocation fix(double latitude, double longitude) {
        // The empty provider name is only the constructor's argument, and error code 0 is AMap's
        // success code.
        AMapLocation location = new AMapLocation("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setErrorCode(0);
        return location;
    }

    @Test
    public void homeShowsTheCatalogBannerHeadlinesSectionsAndUnreadCount() throws Exception {
        signUp();
        startApp();
        waitFor(home, "生态基地秋收节本周末开幕");
        // A new user starts with an unread message count of 4 on the home badge.
        assertEquals("4", ((TextView) home.findViewById(R.id.tv_unread_number)).getText().toString());
        com.youth.banner.Banner banner = home.findViewById(R.id.home_top_banner);
        // The banner's private viewPager is read to count its pages, which come out at 3.
        assertEquals(3, ((ViewPager) field(banner, "viewPager")).getAdapter().getCount());

        // Every section row binds as it scrolls in: catalog rows, pairs, booking recommendations.
        assertEquals("新鲜水果", ((TextView) homeRow(10).findViewById(R.id.tv_goods_title)).getText().toString());
        assertTrue(AppDriver.texts(homeRow(55)).contains("餐饮美食"));
        assertTrue(AppDriver.texts(homeRow(59)).contains("会议会展"));
        assertTrue(AppDriver.texts(homeRow(103)).contains("马术体验课"));
    }

    @Test
    public void locationFixAndTheStoreListChooseTheStoreThatServesMe() throws Exception {
        startApp();
        waitFor(home, "正在定位…");
        // The fix lands beside the east store, and the nearer of the first two stores is taken.
        ((HomeFragment) page(main, 0)).locationListener.onLocationChanged(fix(30.2801, 120.2098));
        waitFor(home, "城东店");
        // Store id 2 is the one saved as the app's store after the location.
        assertEquals(2, AppUtils.getStore().getStoreId());

        tap(home.findViewById(R.id.tv_home_store_name));
        Intent started = nextStarted(main);
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, started).setup().get();
        ((AMapLocationListener) field(stores, "locationListener")).onLocationChanged(fix(30.2801, 120.2098));
        tap(waitFor(root(stores), "城西店"));
        // Tapping a store finishes the list screen.
        assertTrue(stores.isFinishing());

        // Robolectric does not deliver the result by itself, so the list's result intent is passed
        // back to main against the intent that started it.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        waitFor(home, "城西店");
        assertEquals(3, AppUtils.getStore().getStoreId());
    }

    @Test
    public void homeTileAndSectionsOpenTheShopOrBookingTabOnTheirCatalog() throws Exception {
        startApp();
        tap(AppDriver.withText(home, "新鲜水果"));
        View shop = page(main, 1).getView();
        assertEquals(1, currentTab(main));
        // The catalog tab must be both present and selected, and both are re-read on each poll.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.withText(shop, "新鲜水果") != null
                && AppDriver.withText(shop, "新鲜水果").isSelected()));
        // The fruit list, not the best sellers.
        waitFor(shop, "阳光玫瑰葡萄 1kg");
        assertFalse(AppDriver.texts(shop).contains("散养土鸡蛋 30枚"));

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        tap(homeRow(55).findViewById(R.id.click_view_first));
        assertEquals(2, currentTab(main));
        TabLayout bookingTabs = page(main, 2).getView().findViewById(R.id.tablayout);
        await(() -> {
            TabLayout.Tab tab = bookingTabs.getTabAt(bookingTabs.getSelectedTabPosition());
            // Tab text is a CharSequence, so contentEquals compares it with the string.
            return tab != null && "酒店住宿".contentEquals(tab.getText());
        });
    }

    @Test
    public void bannerAndFeaturedEventsOpenWhatTheyLeadTo() throws Exception {
        startApp();
        com.youth.banner.Banner banner = home.findViewById(R.id.home_top_banner);
        await(() -> {
            try {
                // BooleanSupplier cannot throw checked exceptions, so a failed reflective read is
                // rethrown as an AssertionError.
                return ((ViewPager) field(banner, "viewPager")).getChildCount() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ViewPager pages = (ViewPager) field(banner, "viewPager");
        // The child at the current item's index is tapped as the shown banner page.
        tap(pages.getChildAt(pages.getCurrentItem()));
        GoodsDetailsActivity goods = open(main, GoodsDetailsActivity.class);
        waitFor(root(goods), "红富士苹果 2.5kg");

        tap(AppDriver.withText(home, "精选活动"));
        FeaturedEventsActivity events = open(main, FeaturedEventsActivity.class);
        RecyclerView list = events.findViewById(R.id.recyclerview);
        // The featured list has to hold all 3 events before row 2 exists to scroll to.
        await(() -> list.getAdapter().getItemCount() == 3);
        // The third featured event shows pictures.
        list.scrollToPosition(2);
        AppDriver.idle(50);
        tap(list.findViewHolderForAdapterPosition(2).itemView);
        ImageDetailsActivity pictures = open(events, ImageDetailsActivity.class);
        assertTrue(AppDriver.texts(root(pictures)).contains("马术俱乐部开放体验"));
    }

    @Test
    public void aWebEventsScriptAlertIsAnsweredWhenItsDialogCloses() throws Exception {
        // WebViewActivity is built directly with an Events model parsed by Gson as its extra, with
        // no app launch.
        Intent intent = new Intent().putExtra("extra_model", new com.google.gson.Gson().fromJson(
                "{\"activityId\":7,\"activityType\":\"0\",\"activityContent\":\"秋收节\"}", com.belvitia.app.garden.model.Events.class));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.webview);
        boolean[] answered = {false};
        // onJsAlert is called on the page's chrome client directly, and the JsResult's receiver
        // sets answered[0] once the result is completed.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", "报名成功", new android.webkit.JsResult(result -> answered[0] = true));
        AppDriver.idle(50);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(50);
        // answered[0] becomes true only if closing the dialog completed the JsResult.
        assertTrue(answered[0]);
    }

    @Test
    public void popularityListPutsGoodsInTheBasket() throws Exception {
        startApp();
        tap(homeRow(5));
        PopularityListActivity popular = open(main, PopularityListActivity.class);
        RecyclerView list = popular.findViewById(R.id.recyclerview);
        waitFor(root(popular), "红富士苹果 2.5kg");
        // Frames wait for the clock, which stands still until the basket answers: the picture is
        // still in flight then, as on a device whose server answers in time.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_add_cart));
        // The loop runs at most 500 rounds of looper idle and a 20 ms sleep, about 10 seconds, and
        // stops as soon as the basket count reaches 1.
        for (int i = 0; i < 500 && BasketUtils.getBasketCount() != 1; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, BasketUtils.getBasketCount());
        // The server's first basket row holds goods 1010, the item in row 1.
        assertEquals(1010, table(server, "baskets").get(0).get("goodsId").getAsInt());
        // The picture lands in the cart and the cart badge counts it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("1", ((TextView) popular.findViewById(R.id.tv_shaopping_cart_number)).getText().toString());
        // The choreographer pause is static Robolectric state, so it is switched back off before
        // the rest of the test.
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);

        // Back on the tabs, the cart tab's badge shows the server's basket.
        popular.finish();
        // pause().resume() runs MainActivity's resume path again, which is where the badge is
        // expected to refresh.
        app.pause().resume();
        TextView badge = ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).getCustomView().findViewById(R.id.badge);
        await(() -> badge.isShown() && "1".contentEquals(badge.getText()));
    }

    @Test
    public void basketIsKeptWhenTheAppComesBackWithoutTheServer() throws Exception {
        // The basket is filled through the API before the app starts, with the app's device code,
        // so the first load shows count 1.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("goodsNum", "1");
        params.put("deviceCode", AppUtils.getDeviceCode());
        params.put("type", "0");
        params.put("storeId", "1");
        params.put("goodsId", "1010");
        assertEquals(0, com.belvitia.app.garden.mall.ShopDriver.api().addToBasket(params).blockingFirst().getStatus());
        startApp();
        TextView badge = ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).getCustomView().findViewById(R.id.badge);
        await(() -> badge.isShown() && "1".contentEquals(badge.getText()));

        // Back from another screen while the server can't be reached, the basket is still there.
        server.stop();
        app.pause().resume();
        // The 500 ms idle gives the failed refresh time to finish before the count and badge are
        // checked.
        AppDriver.idle(500);
        assertEquals(1, BasketUtils.getBasketCount());
        assertTrue(badge.isShown() && "1".contentEquals(badge.getText()));
    }

    @Test
    public void freshFruitListShowsTheFruitCatalog() throws Exception {
        startApp();
        tap(homeRow(6));
        FreshFruitListActivity fruit = open(main, FreshFruitListActivity.class);
        waitFor(root(fruit), "麒麟西瓜 1个");
        List<String> texts = AppDriver.texts(root(fruit));
        assertTrue(texts.contains("阳光玫瑰葡萄 1kg"));
        // The vegetable item is absent, which shows the list is limited to fruit.
        assertFalse(texts.contains("有机菠菜 500g"));
    }

    @Test
    public void headlineTabsListTheArticlesOfTheirType() throws Exception {
        startApp();
        waitFor(home, "生态基地秋收节本周末开幕");
        tap(home.findViewById(R.id.home_top_headline));
        com.belvitia.app.garden.main.headline.HeadlineActivity headlines =
                open(main, com.belvitia.app.garden.main.headline.HeadlineActivity.class);
        waitFor(root(headlines), "农事科普");
        ViewPager pager = headlines.findViewById(R.id.viewpager);
        // The first tab lists the hot articles.
        waitFor(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView(), "生态基地秋收节本周末开幕");
        ((TabLayout) headlines.findViewById(R.id.tablayout)).getTabAt(3).select();
        AppDriver.idle(50);
        assertEquals(3, pager.getCurrentItem());
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 3);
        waitFor(shown.getView(), "阳台小菜园入门指南");
        // An article of another type must not appear in tab 3.
        assertFalse(AppDriver.texts(shown.getView()).contains("主厨教你做一道正宗东坡肉"));
    }

    @Test
    public void dailySignInAddsThePointsAndClosesForTheDay() throws Exception {
        signUp();
        startApp();
        tap(AppDriver.withText(home, "每日签到"));
        SignInActivity signIn = open(main, SignInActivity.class);
        waitFor(root(signIn), "每日签到可获得5积分");
        tap(signIn.findViewById(R.id.action_sign_in));
        // The sign-in button turning disabled is the sign that the server accepted the sign-in.
        await(() -> !signIn.findViewById(R.id.action_sign_in).isEnabled());
        assertEquals(1, table(server, "signs").size());
        // The only user row now holds 5 points, and exactly one sign row exists.
        assertEquals(5, table(server, "users").get(0).get("integral").getAsInt());
    }

    @Test
    public void signInTileAsksAGuestToLogIn() throws Exception {
        startApp();
        tap(AppDriver.withText(home, "每日签到"));
        // For a guest the tile starts LoginActivity instead of the sign-in screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void rechargeOpensThePaymentAndStaysUnpaid() throws Exception {
        signUp();
        startApp();
        tap(AppDriver.withText(home, "在线充值"));
        RechargeActivity recharge = open(main, RechargeActivity.class);
        RecyclerView amounts = recharge.findViewById(R.id.recyclerview);
        // The adapter is null until the amounts load, so it is checked before its count of 5.
        await(() -> amounts.getAdapter() != null && amounts.getAdapter().getItemCount() == 5);
        // Row 0 is a placeholder; row 1 is the first amount, 100 yuan.
        tap(amounts.findViewHolderForAdapterPosition(1).itemView);
        Fragment online = recharge.getSupportFragmentManager().getFragments().get(0);
        // The pay dialog is looked up by tag PAY in the child fragment manager of the first
        // fragment.
        await(() -> online.getChildFragmentManager().findFragmentByTag("PAY") instanceof PayDialog);
        List<JsonObject> orders = table(server, "orders");
        assertEquals(1, orders.size());
        // One order at 100.0 exists on the server, compared with a tolerance of 0.001 because it
        // is a double.
        assertEquals(100.0, orders.get(0).get("orderPrice").getAsDouble(), 0.001);
        // Opening the payment alone does not make the user a member.
        assertFalse(UserSession.isVip());

        // Closed as the countdown shows zero, the payment is cancelled, and no timeout follows.
        PayDialog pay = (PayDialog) online.getChildFragmentManager().findFragmentByTag("PAY");
        // The clock advances one second at a time until the dialog's own countdown field reaches
        // 0.
        while ((int) field(pay, "remainingSeconds") > 0) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        tap(pay.getView().findViewById(R.id.iv_close));
        // After 2 seconds of idle the latest toast must still be the cancel text, so no later
        // toast has replaced it.
        AppDriver.idle(2000);
        assertEquals(recharge.getString(R.string.cancel_pay), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteSharesTheDownloadLinkWithMyCode() throws Exception {
        signUp();
        // The invite code is read from the session right after sign-up, before the app starts.
        String code = UserSession.getUserInfo().getInviteCode();
        startApp();
        tap(AppDriver.withText(home, "邀请有礼"));
        InvitedActivity invited = open(main, InvitedActivity.class);
        assertTrue(AppDriver.texts(root(invited)).contains("邀请码：" + code));
        tap(invited.findViewById(R.id.action_invited));
        // The share dialog is a framework fragment, found through getFragmentManager under the tag
        // ShareDialog.
        ShareDialogFragment share = (ShareDialogFragment) invited.getFragmentManager().findFragmentByTag("ShareDialog");
        assertNotNull(share);
        tap(share.getView().findViewById(R.id.action_link));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                invited.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied link must end with this user's invitation code and path=4.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("?invitation_code=" + code + "&path=4"));
    }

    @Test
    public void newUserBenefitsLeadToRegistration() throws Exception {
        startApp();
        tap(AppDriver.withText(home, "新人专享"));
        com.belvitia.app.garden.user.NewUserActivity benefits = open(main, com.belvitia.app.garden.user.NewUserActivity.class);
        waitFor(root(benefits), "注册即送新人5元无门槛券");
        tap(benefits.findViewById(R.id.action_to_register));
        LoginActivity login = open(benefits, LoginActivity.class);
        // The invitation field is visible on the login screen that opens from the benefits screen.
        assertTrue(login.findViewById(R.id.et_invitation).isShown());
    }

    @Test
    public void freshBaseShowsEachPictureOfTheBase() throws Exception {
        startApp();
        tap(AppDriver.withText(home, "生态基地"));
        FreshBaseActivity base = open(main, FreshBaseActivity.class);
        LinearLayout images = base.findViewById(R.id.image_layout);
        // The base screen adds one child per picture, 3 in all, and the first child is an
        // ImageView.
        await(() -> images.getChildCount() == 3);
        assertTrue(images.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void claimedCouponIsMineAndThenLeadsToTheShop() throws Exception {
        signUp();
        startApp();
        tap(AppDriver.withText(home, "领券中心"));
        CouponsCenterActivity center = open(main, CouponsCenterActivity.class);
        View coupon = waitFor(root(center), "新人5元券");
        RecyclerView list = center.findViewById(R.id.recyclerview);
        // findContainingItemView maps the coupon's text view to its list row.
        View row = list.findContainingItemView(coupon);
        tap(row.findViewById(R.id.action_receive));
        // The list is reloaded: the claimed coupon now offers to be used.
        await(() -> center.getString(R.string.to_use).contentEquals(((TextView) list.findContainingItemView(
                AppDriver.withText(root(center), "新人5元券")).findViewById(R.id.action_receive)).getText()));
        // Claiming writes exactly one card row on the server.
        assertEquals(1, table(server, "cards").size());

        // A claimed coupon is used in the shop: the screen closes and the Shop tab shows.
        row = list.findContainingItemView(AppDriver.withText(root(center), "新人5元券"));
        tap(row.findViewById(R.id.action_receive));
        assertTrue(center.isFinishing());
        AppDriver.idle(50);
        assertEquals(1, currentTab(main));
    }

    @Test
    public void qrCodeCarriesMyInvitation() throws Exception {
        signUp();
        String code = UserSession.getUserInfo().getInviteCode();
        startApp();
        tap(home.findViewById(R.id.action_qr_code));
        QrCodeActivity qr = open(main, QrCodeActivity.class);
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_service)).getDrawable());
        // Scanned, the code gives the download page with my invitation code and the registration path.
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.File(qr.getCacheDir(), "userqrcode.jpg"));
        // getRGB gives the ARGB pixels row by row, with a stride equal to the image width.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // ZXing decodes the pixels through an RGB luminance source, a HybridBinarizer and a
        // QRCodeReader.
        String scanned = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        image.getWidth(), image.getHeight(), pixels)))).getText();
        assertTrue(scanned, scanned.endsWith("/download/index.html?invitation_code=" + code + "&path=4"));
    }

    @Test
    public void readMessagesLowerTheUnreadCount() throws Exception {
        signUp();
        startApp();
        // The count must first be 4 so that the later drop to 2 can be seen.
        await(() -> "4".contentEquals(((TextView) home.findViewById(R.id.tv_unread_number)).getText()));
        tap(home.findViewById(R.id.action_message));
        MessageCenterActivity center = open(main, MessageCenterActivity.class);
        RecyclerView kinds = center.findViewById(R.id.recyclerview);
        // The first message kind opens the new-product list.
        tap(kinds.findViewHolderForAdapterPosition(0).itemView);
        NewProductActivity news = open(center, NewProductActivity.class);
        tap(waitFor(root(news), "阳光玫瑰葡萄到货啦，限量供应。"));
        // Tapping the message opens the goods it names, passing 1012 in the goodsid extra.
        assertEquals("1012", nextStarted(news).getStringExtra("goodsid"));

        // Resuming main makes the home page fetch the unread count again.
        app.pause().resume();
        // The two new-product messages are read now.
        await(() -> "2".contentEquals(((TextView) home.findViewById(R.id.tv_unread_number)).getText()));
    }
}
