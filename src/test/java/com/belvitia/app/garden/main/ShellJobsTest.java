/*
 * Drives MainActivity and the goods details screen under Robolectric, at a fixed screen size,
 * against a fresh BackendServer. It uses helpers from HomeJobsTest to wait for text, tap views,
 * read private fields and catch started screens. startFromClipboard puts text on the clipboard
 * before launch and advances the main looper two seconds so the delayed read runs.
 * openGoodsFromBanner reaches goods 1010 through the first home banner, and the share, call, photo
 * and session tests start from it. Some tests change server state through reflection (the tokens
 * map and the seed goods) before or during the flow.
 */
package com.belvitia.app.garden.main;

import static com.belvitia.app.garden.main.HomeJobsTest.field;
import static com.belvitia.app.garden.main.HomeJobsTest.nextStarted;
import static com.belvitia.app.garden.main.HomeJobsTest.open;
import static com.belvitia.app.garden.main.HomeJobsTest.page;
import static com.belvitia.app.garden.main.HomeJobsTest.root;
import static com.belvitia.app.garden.main.HomeJobsTest.tap;
import static com.belvitia.app.garden.main.HomeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.BrowsePictureDialog;
import com.belvitia.app.garden.customviews.ShareDialogFragment;
import com.belvitia.app.garden.mall.GoodsDetailsActivity;
import com.belvitia.app.garden.mall.GoodsFragment;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.user.LoginActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The app shell's jobs beside tab switching (MainActivityTest): links that open the app, the
 * expired session, sharing, calling and full-screen photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShellJobsTest {

    private BackendServer server;
    private MainActivity main;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // The test takes the clipboard from the application, so the text it writes is the text the
        // app reads, and the assertions read what the app leaves there.
        clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View startApp() throws Exception {
        // setup() runs the full activity lifecycle. Waiting for this home text means the server's
        // home data has loaded before any test taps.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = page(main, 0).getView();
        waitFor(home, "在线充值");
        return home;
    }

    /** The app started from a link the shared page copied, as the user opens it. */
    private void startFromClipboard(String text) throws Exception {
        // The clip label is empty, and only the clip's text carries the link.
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clipboard is read two seconds after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Goods 1010 opened as the user reaches it: the first home banner. */
    private GoodsDetailsActivity openGoodsFromBanner() throws Exception {
        View home = startApp();
        com.youth.banner.Banner banner = home.findViewById(R.id.home_top_banner);
        // Banner keeps its ViewPager in a private field named "viewPager", so the test reads it by
        // reflection to reach the page views.
        ViewPager pages = (ViewPager) field(banner, "viewPager");
        // The pager gets children only after the banner binds its images, so the test waits for at
        // least one before tapping.
        assertTrue(AppDriver.idleUntil(() -> pages.getChildCount() > 0));
        // Taps the view of the pager's current item, which right after loading is the banner the
        // goods screen is reached from.
        tap(pages.getChildAt(pages.getCurrentItem()));
        GoodsDetailsActivity goods = open(main, GoodsDetailsActivity.class);
        waitFor(root(goods), "红富士苹果 2.5kg");
        return goods;
    }

    /** No screen was started (the location permission request is not one). */
    private void assertNoScreenStarted() {
        // Drains the queue of started intents until getNextStartedActivity returns null. Every
        // intent must lack an explicit component, so any started screen fails the assertion.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void clipboardLinkOpensTheGoodsItNamesOnce() throws Exception {
        startFromClipboard("path=1&goodsid=1010");
        // The clipboard text is parsed into this intent: path=1 with goodsid=1010 must carry the
        // id as the "goodsid" extra.
        Intent next = nextStarted(main);
        assertEquals("1010", next.getStringExtra("goodsid"));
        // The captured intent is launched as a real activity to show that it loads the right
        // goods.
        GoodsDetailsActivity goods = Robolectric.buildActivity(GoodsDetailsActivity.class, next).setup().get();
        waitFor(root(goods), "红富士苹果 2.5kg");
        // After handling the link, the app overwrites the clipboard with empty text, so the same
        // link cannot open the goods again on the next start.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void invitationLinkOpensRegistrationWithTheCode() throws Exception {
        startFromClipboard("path=4&invitation_code=2B5HI7");
        LoginActivity login = open(main, LoginActivity.class);
        // Registration shows, with the inviter's code taken and its input hidden.
        Object register = login.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals("RegisterFragment", register.getClass().getSimpleName());
        // RegisterFragment keeps the code in a private "inviteCode" field, so the test reads it by
        // reflection.
        assertEquals("2B5HI7", field(register, "inviteCode"));
        assertFalse(login.findViewById(R.id.et_invitation).isShown());
    }

    @Test
    public void linkWithAnUndefinedPathOpensNothing() throws Exception {
        startFromClipboard("path=undefined&goodsid=1010");
        // With path=undefined the link is ignored. Nothing is started, and the clipboard keeps its
        // text, unlike the goods link, which is cleared.
        assertNoScreenStarted();
        assertEquals("path=undefined&goodsid=1010", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() throws Exception {
        // Signing up first gives the app a live session and token for the server to forget later.
        TestBackend.signUp(RuntimeEnvironment.getApplication());
        GoodsDetailsActivity goods = openGoodsFromBanner();
        tap(goods.findViewById(R.id.btn_add_cart));
        // The basket holds one item here, so the count of 0 at the end shows that the logout
        // emptied it.
        assertTrue(AppDriver.idleUntil(() -> BasketUtils.getBasketCount() == 1));
        // The server forgets the session, as when the token expires.
        ((Map<?, ?>) field(field(server, "db"), "tokens")).clear();

        // Me reloads the user, and the server refuses the token.
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(4);
        // A one-element array lets the lambda set the flag. Each getNextStartedActivity call
        // consumes an intent, so |= keeps a login start seen on an earlier poll.
        boolean[] login = {false};
        assertTrue(AppDriver.idleUntil(() -> {
            for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
                login[0] |= next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            }
            return login[0];
        }));
        assertFalse(UserSession.isLoggedIn());
        // Other loads that the refused token cuts off may toast after it.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.token_is_invalid)));
        // The basket count tied to the session is back to zero.
        assertEquals(0, BasketUtils.getBasketCount());
    }

    @Test
    public void shareDialogCopiesTheGoodsLinkAndAnswersForMissingApps() throws Exception {
        GoodsDetailsActivity goods = openGoodsFromBanner();
        // Pressing the share menu item shows ShareDialogFragment. The idle call lets the fragment
        // transaction commit before the lookup by the "ShareDialog" tag.
        shadowOf(goods).clickMenuItem(R.id.action_share);
        AppDriver.idle(50);
        // The dialog is held by the platform fragment manager, not the support one, so
        // getFragmentManager is used.
        ShareDialogFragment share = (ShareDialogFragment) goods.getFragmentManager().findFragmentByTag("ShareDialog");
        assertNotNull(share);
        // WeChat is not on the device: the dialog says so and stays.
        tap(share.getView().findViewById(R.id.action_wechat));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isAdded());

        tap(share.getView().findViewById(R.id.action_link));
        assertEquals("链接已经复制", ShadowToast.getTextOfLatestToast());
        // The copied link ends with the same goodsid and path pair that startFromClipboard feeds
        // in, so a shared link opens the same goods.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("?goodsid=1010&path=1"));
        AppDriver.idle(50);
        // Copying the link dismisses the dialog, while the missing-app answer above left it open.
        assertFalse(share.isAdded());
    }

    @Test
    public void callingCustomerServiceOpensTheDialerAfterConfirming() throws Exception {
        GoodsDetailsActivity goods = openGoodsFromBanner();
        tap(goods.findViewById(R.id.iv_call));
        // The call button shows a confirmation first. The check below proves no dialer opens
        // before the positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNoScreenStarted();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(50);
        // The dialer intent is started from the goods screen, not from main, so it is taken from
        // that activity's shadow.
        Intent dial = shadowOf(goods).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000000000000", dial.getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goodsPhotosOpenFullScreenAtTheTappedOne() throws Exception {
        // Goods 1010's image field is rewritten in the server seed before the app loads it. Its
        // three pipe-separated names give the detail banner three pages.
        for (JsonObject g : HomeJobsTest.seed(server, "goods")) {
            if (g.get("goodsId").getAsInt() == 1010) {
                g.addProperty("goodsImgurl", "apple1.jpg|apple2.jpg|apple3.jpg");
            }
        }
        GoodsDetailsActivity goods = openGoodsFromBanner();
        GoodsFragment detail = (GoodsFragment) goods.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        com.youth.banner.Banner banner = detail.getView().findViewById(R.id.banner);
        ViewPager pages = (ViewPager) field(banner, "viewPager");
        // The banner's adapter is set asynchronously, so the test waits until it exists and
        // reports three pages.
        assertTrue(AppDriver.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3));
        // Moves to the second photo (index 1), then taps the image view at the same index from the
        // banner's private "imageViews" list.
        pages.setCurrentItem(1);
        AppDriver.idle(50);
        tap(((List<View>) field(banner, "imageViews")).get(1));
        BrowsePictureDialog browse = (BrowsePictureDialog) detail.getChildFragmentManager().findFragmentByTag("BrowsePic");
        assertNotNull(browse);
        ViewPager photos = browse.getView().findViewById(R.id.viewpager);
        assertEquals(3, photos.getAdapter().getCount());
        // The full-screen pager opens on the tapped photo. Index 1 of 3 appears as the one-based
        // label "2/3".
        assertEquals(1, photos.getCurrentItem());
        assertTrue(AppDriver.texts(browse.getView()).contains("2/3"));
    }
}
