/*
 * Builds the real MainActivity against a per-test BackendServer. The test waits until the home tab
 * shows server data, then selects each of the five tabs in turn. For every tab it checks that the
 * pager moved to the same position, that the page there is the expected fragment class, and that
 * its view is shown.
 */
package com.belvitia.app.garden.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvitia.app.garden.AppDriver;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.mall.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appStartsOnHomeAndSwitchesThroughItsFiveTabs() throws Exception {
        // setup() drives the activity through create, start and resume, so its views and first
        // page exist before the test polls for text.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The home tab shows the catalog grid and the goods the server gives.
        assertTrue(AppDriver.texts(root).toString(),
                AppDriver.idleUntil(() -> AppDriver.texts(root).contains("在线充值")
                        && AppDriver.texts(root).contains("红富士苹果 2.5kg")));

        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(5, tabs.getTabCount());
        Class<?>[] pages = {HomeFragment.class, com.belvitia.app.garden.mall.MallFragment.class,
                com.belvitia.app.garden.booking.BookingFragment.class, com.belvitia.app.garden.cart.CartFragment.class,
                com.belvitia.app.garden.user.UserFragment.class};
        // Index i serves as the tab index, the expected pager position and the index into pages,
        // so pages must list the fragment classes in tab order.
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            // Idles the looper for 300 ms so the selection reaches the pager and the page is laid
            // out before the checks.
            AppDriver.idle(300);
            assertEquals(i, pager.getCurrentItem());
            // Asks the pager's adapter for the page object at position i, so its class and view
            // can be checked.
            Object page = pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            assertTrue(((android.support.v4.app.Fragment) page).getView().isShown());
        }
    }
}
