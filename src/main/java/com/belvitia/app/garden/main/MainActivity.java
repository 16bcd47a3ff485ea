/*
 * Hosts the five-page tab shell: a ViewPager fed by MainFragmentAdapter, whose fragments are wired
 * into one shared HomePresenter, with custom icon-and-title tab views and a badge on the cart tab.
 * Incoming links arrive two ways: through openInstallListener, at creation and on each new intent,
 * and through a delayed clipboard check. Both paths parse path, goodsid and invitation_code and
 * pass them to openTargetPage. EventBus messages, delivered on the main thread, switch pages,
 * refresh the badge or clear cart items through the presenter, and onResume refreshes the badge.
 */
package com.belvitia.app.garden.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.magicwindow.MLinkAPIFactory;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingDetailsActivity;
import com.belvitia.app.garden.booking.VacationDetailsActivity;
import com.belvitia.app.garden.listener.OnAddCartListener;
import com.belvitia.app.garden.mall.GoodsDetailsActivity;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.user.LoginActivity;
import com.belvitia.app.garden.utils.AnimUtils;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.ClipboardUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements OnAddCartListener, HomeFragment.OnCatalogSelectListener {
    private static final String TAG = "MainActivity";
    @BindView(R.id.main_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.container)
    ConstraintLayout mConstraintLayout;
    /**
     * Index i of titleResIds and iconResIds labels tab i, so both arrays must stay as long as the
     * adapter's page count and in the same order.
     */
    private final int[] titleResIds = {R.string.title_home, R.string.title_shop, R.string.title_booking, R.string.title_cart, R.string.title_me};
    private final int[] iconResIds = {R.drawable.navigation_home_selector, R.drawable.navigation_shop_selector, R.drawable.navigation_order_selector, R.drawable.navigation_cart_selector, R.drawable.navigation_me_selector};
    private Unbinder unbinder;
    private MainFragmentAdapter fragmentAdapter;
    /**
     * Starting at zero means the first back press on the home tab always shows the exit toast,
     * since the elapsed time then exceeds 2000 ms.
     */
    private long lastBackPressTime = 0;
    private TextView badgeView;
    private View cartTabView;
    private HomePresenter presenter;
    /**
     * Set by the wake-up listener; checkClipboardLink reads it after its 2 s delay and ignores the
     * clipboard when it is non-empty, so a wake-up link takes priority over a pasted one.
     */
    private String wakeUpData;
    // Receives the link data delivered when the app is woken up and opens the target page
    AppWakeUpAdapter openInstallListener = new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData data) {
            // Stored before parsing, so the clipboard check sees it even when the JSON below fails
            // to parse.
            wakeUpData = data.getData();
            try {
                Timber.d("link json data is %s", wakeUpData);
                JSONObject jsonObject = new JSONObject(wakeUpData);
                // Keys missing from the JSON keep these empty defaults, and an empty path makes
                // openTargetPage open nothing.
                String path = "", goodsId = "", invitationCode = "", timeline = "";
                if (jsonObject.has("path")) {
                    path = jsonObject.getString("path");
                }
                if (jsonObject.has("goodsid")) {
                    goodsId = jsonObject.getString("goodsid");
                }
                if (jsonObject.has("invitation_code")) {
                    invitationCode = jsonObject.getString("invitation_code");
                }
                if (jsonObject.has("from")) {
                    timeline = jsonObject.getString("from");
                }
                if ("timeline".equals(timeline)) {
                    String schema = jsonObject.getString("schema");
                    String[] argsList = schema.split("\\?");
                    String[] argList = argsList[argsList.length - 1].split("&");
                    Map<String, String> argsMap = new HashMap<>();
                    for (String aArgList : argList) {
                        String[] array = aArgList.split("=");
                        argsMap.put(array[0], array[array.length - 1]);
                    }
                    path = argsMap.get("path");
                    goodsId = argsMap.get("goodsid");
                    invitationCode = argsMap.get("invitation_code");
                }
                Timber.d("path is %s", path);
                openTargetPage(path, goodsId, invitationCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Timber.d("OpenInstall getWakeUp : wakeupData = %s", data.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before the layout is set; the clipboard runnable does not run
        // until 2 s later.
        initOpenInstall();
        checkClipboardLink();
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        // With exactly five pages, a limit of 5 keeps every page's fragment alive once it is
        // created, so no page is torn down while switching tabs.
        mViewPager.setOffscreenPageLimit(5);
        presenter = new HomePresenter(this);
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), this, presenter);
        mViewPager.setAdapter(fragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Replaces each tab's default look with item_main_tab, showing the icon and title for the
        // same index.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View tabView = View.inflate(this, R.layout.item_main_tab, null);
            ImageView tabIcon = tabView.findViewById(R.id.iv_tab_icon);
            tabIcon.setImageResource(iconResIds[i]);
            TextView tabTitle = tabView.findViewById(R.id.tv_tab_title);
            tabTitle.setText(titleResIds[i]);
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }
        // Index 3 is CartFragment's page in MainFragmentAdapter; its custom view is the
        // fly-animation target and holds the badge.
        cartTabView = mTabLayout.getTabAt(3).getCustomView();
        badgeView = cartTabView.findViewById(R.id.badge);
        // Magic Window routing: registers this activity's annotated routes and runs any deferred
        // route. It then routes the launch intent's URI if there is one, and otherwise calls
        // checkYYB.
        MLinkAPIFactory.createAPI(this).registerWithAnnotation(this);
        MLinkAPIFactory.createAPI(this).deferredRouter();
        if (getIntent().getData() != null) {
            MLinkAPIFactory.createAPI(this).router(getIntent().getData());
        } else {
            MLinkAPIFactory.createAPI(this).checkYYB();
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selecting the last page, position 4, posts tag 24.
                if (position == fragmentAdapter.getCount() - 1) {
                    EventBus.getDefault().post(new MessageEvent(24, null));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // Opens a page from a link found on the clipboard unless a wake-up link was already received
    private void checkClipboardLink() {
        // The 2000 ms delay gives the wake-up listener time to set wakeUpData first. For example,
        // clipboard text "path=2&goodsid=15" gives path "2" and opens BookingDetailsActivity with
        // "15". A null clipboard throws here and is caught below.
        new Handler().postDelayed(() -> {
            try {
                String clipboard = ClipboardUtils.getClipboardText(this);
                if (clipboard.contains("path")) {
                    Timber.d("pasted content is: %s", clipboard);
                    String[] argsList = clipboard.split("&");
                    if (!TextUtils.isEmpty(wakeUpData)) {
                        return;
                    }
                    Map<String, String> argsMap = new HashMap<>();
                    for (String aArgList : argsList) {
                        String[] array = aArgList.split("=");
                        // Taking the last element means a piece without '=' maps to itself instead
                        // of throwing, as in the timeline parsing above.
                        argsMap.put(array[0], array[array.length - 1]);
                    }
                    String path = argsMap.get("path");
                    // A missing path, or one containing "undefined", opens nothing and leaves the
                    // clipboard as it is.
                    if (!TextUtils.isEmpty(path) && !path.contains("undefined")) {
                        String goodsId = argsMap.get("goodsid");
                        String invitationCode = argsMap.get("invitation_code");
                        openTargetPage(path, goodsId, invitationCode);
                        // Skipped when openTargetPage throws for a non-numeric path, in which case
                        // the clipboard keeps its text.
                        ClipboardUtils.copyToClipboard(this, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 2000);
    }

    private void initOpenInstall() {
        OpenInstall.getWakeUp(getIntent(), openInstallListener);
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab returns to the home tab instead of leaving. On the home tab, a
        // second press within 2000 ms of the toast finishes normally; otherwise the toast shows
        // again and the timer restarts.
        if (mTabLayout.getSelectedTabPosition() != 0) {
            mViewPager.setCurrentItem(0);
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToastWithGravity(this, "再次点击退出程序", Gravity.CENTER);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. The intent is then handed with
        // the same listener to OpenInstall.getWakeUp, as at creation, so links that arrive
        // while the activity is already running are handled too.
        setIntent(intent);
        OpenInstall.getWakeUp(intent, openInstallListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind may run only once, and a second call would throw. Unregistering pairs with the
        // register call in onCreate and stops EventBus from holding this finished activity.
        unbinder.unbind();
        presenter = null;
        openInstallListener = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGoodsImageClick(ImageView startView, GoodsModel item) {
        if (startView == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        AnimUtils.startFlyAnimation(this, startView, cartTabView, mConstraintLayout, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBasketIds();
        updateCartBadge();
    }

    private void refreshBasketIds() {
        List<GoodsModel> basketGoods = BasketUtils.getBasketGoods();
        int[] ids = new int[basketGoods.size()];
        for (int i = 0; i < basketGoods.size(); i++) {
            GoodsModel goods = basketGoods.get(i);
            ids[i] = goods.getBasketId();
        }
    }

    /**
     * MAIN delivery keeps page and badge changes on the UI thread, whatever thread posted the
     * event; tags not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.tag == 1) {
            updateCartBadge();
        } else if (event.tag == 5) {
            // Tag 5 removes every basket entry locally and passes their basket ids to
            // presenter.syncCart; for example, entries with ids 3 and 8 give {3, 8}.
            List<GoodsModel> basketGoods = BasketUtils.getBasketGoods();
            int[] ids = new int[basketGoods.size()];
            for (int i = 0; i < basketGoods.size(); i++) {
                GoodsModel goods = basketGoods.get(i);
                BasketUtils.removeGoodsFromBasket(goods.getBasketId());
                ids[i] = goods.getBasketId();
            }
            presenter.syncCart(ids);
        } else if (event.tag == 32) {
            mViewPager.setCurrentItem(0);
        } else if (event.tag == 33) {
            mViewPager.setCurrentItem(1);
        } else if (event.tag == 34) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * A count of zero hides the badge and any other count shows it, so 3 shows "3".
     */
    private void updateCartBadge() {
        int quantity = BasketUtils.getBasketCount();
        badgeView.setVisibility(quantity == 0 ? View.GONE : View.VISIBLE);
        badgeView.setText(String.valueOf(quantity));
    }

    @Override
    public void onCatalogSelected(int catalog, int id) {
        switch (catalog) {
            case 2:
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().post(new MessageEvent(20, id));
                break;
            case 3:
                mViewPager.setCurrentItem(2);
                EventBus.getDefault().post(new MessageEvent(21, id));
                break;
        }
    }

    /**
     * A null or empty path opens nothing, and a non-numeric one throws NumberFormatException to
     * the caller. Paths 1 to 3 pass goodsId to the goods, booking or vacation details screen, path
     * 4 passes invitationCode to login, and any other number is ignored.
     */
    private void openTargetPage(String path, String goodsId, String invitationCode) {
        if (!TextUtils.isEmpty(path)) {
            switch (Integer.valueOf(path)) {
                case 1:
                    startActivity(GoodsDetailsActivity.newIntent(this, goodsId));
                    break;
                case 2:
                    startActivity(BookingDetailsActivity.newIntent(this, goodsId));
                    break;
                case 3:
                    startActivity(VacationDetailsActivity.newIntent(this, goodsId));
                    break;
                case 4:
                    startActivity(LoginActivity.createIntent(this, invitationCode));
                    break;
                default:
                    break;
            }
        }
    }
}
