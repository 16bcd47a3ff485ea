/*
 * Runs HomePresenter under Robolectric against a BackendServer started fresh for each test. Fake
 * views stand in as the presenter's callbacks and record each call in a list. Each test polls that
 * list with TestBackend.await and then asserts on one entry or on any entry. setUp starts the
 * server before building the presenter, and tearDown unsubscribes the presenter before stopping
 * the server. Tests seed or read the presenter's cache through PrefsUtils keys, and one test edits
 * the server's private seed data by reflection to change what the server answers.
 */
package com.belvitia.app.garden.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.HomeCatalog;
import com.belvitia.app.garden.model.HomeModel;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/**
 * HomePresenter against the backend stand-in: what the home screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    private BackendServer server;
    private HomePresenter presenter;

    @Before
    public void setUp() {
        server = TestBackend.start();
        presenter = new HomePresenter(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        presenter.unsubscribe();
        server.stop();
    }

    @Test
    public void homeCatalogShowsTheCacheThenTheServersCatalog() throws Exception {
        // The cached catalog is stored under "key_catalog", wrapped in a BaseBean the way the
        // presenter reads it back. Its distinct name lets the test tell the cached emission apart
        // from the server's emissions.
        HomeCatalog cached = new HomeCatalog();
        cached.setCatalogName("缓存的分类");
        BaseBean<HomeCatalog> bean = new BaseBean<>();
        bean.setData(new ArrayList<>(Collections.singletonList(cached)));
        PrefsUtils.putObject("key_catalog", bean);

        // Each showHomeCatalogs call appends one whole paging, which is a list of pages where each
        // page is a list of catalogs, so the outer list holds every emission in order.
        List<List<List<HomeCatalog>>> shown = new ArrayList<>();
        presenter.setStoreView(new StoreView() {
            @Override
            public void showHomeCatalogs(List<List<HomeCatalog>> catalogs) {
                shown.add(catalogs);
            }
        });
        presenter.loadHomeCatalog();
        // The server's answer comes last (through the merge and again after the cache).
        TestBackend.await(() -> shown.size() >= 2 && shown.get(shown.size() - 1).size() == 2);

        // This checks any emission rather than the first, because the order of cache and server
        // emissions is not fixed here. It passes if some emission has the cached catalog first on
        // its first page.
        assertTrue(shown.stream().anyMatch(pages -> "缓存的分类".equals(pages.get(0).get(0).getCatalogName())));
        // The server has 10 home catalogs: pages of 8 and 2, in sort order.
        List<List<HomeCatalog>> pages = shown.get(shown.size() - 1);
        assertEquals(2, pages.size());
        assertEquals(8, pages.get(0).size());
        assertEquals(2, pages.get(1).size());
        // The first catalog in sort order on the server has id 4, so the last emission is the
        // server's data and not the cache.
        assertEquals(4, pages.get(0).get(0).getCatalogId());
    }

    @Test
    public void bookingConstantShowsTheServersValueWithoutACache() throws Exception {
        // No cache key is written for this constant, so the presenter has nothing to show before
        // the server answers.
        List<String[]> shown = new ArrayList<>();
        presenter.setSearchHistoryCallback(new ConstantView() {
            @Override
            public void setHistoryKeywords(String[] keywords) {
                shown.add(keywords);
            }
        });

        // The argument 6 reappears as the suffix of the cache key checked below,
        // "key_booking_constant_6".
        presenter.loadBookingConstant(6);
        // Waiting for exactly one emission confirms that only the server's answer is shown when
        // the cache is empty.
        TestBackend.await(() -> shown.size() == 1);
        assertEquals(3, shown.get(0).length);
        assertEquals("首单满99元包邮", shown.get(0)[1]);
        // After answering, the presenter has written the server's value to the cache under that
        // key.
        assertNotNull(PrefsUtils.getObject("key_booking_constant_6", null));
    }

    @Test
    public void homeListShowsTheSellWellBlockWhenFewerThanFourBookingsSell() throws Exception {
        // Only the two hotel rooms are booking items now: the block shows those two.
        java.lang.reflect.Field db = BackendServer.class.getDeclaredField("db");
        // The server keeps its state in a private "db" field, and that state keeps the seed JSON
        // in a private "seed" field. Both are opened by reflection so the test can edit the
        // bookingForms the server serves.
        db.setAccessible(true);
        Object state = db.get(server);
        java.lang.reflect.Field seed = state.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        com.google.gson.JsonObject forms = ((com.google.gson.JsonObject) seed.get(state)).getAsJsonObject("bookingForms");
        // The keys are copied into an ArrayList first, because removing entries while iterating
        // the live keySet would throw ConcurrentModificationException. Only forms 40 and 41
        // remain.
        for (String id : new ArrayList<>(forms.keySet())) {
            if (!id.equals("40") && !id.equals("41")) {
                forms.remove(id);
            }
        }

        List<List<HomeModel>> shown = new ArrayList<>();
        presenter.setStoreView(new StoreView() {
            @Override
            public void showHomeModels(List<HomeModel> models) {
                shown.add(models);
            }

            @Override
            public void showHomeCatalogs(List<List<HomeCatalog>> catalogs) {
            }
        });
        presenter.loadHome();
        // The view may first receive an empty list, so the test waits for a non-empty one and then
        // uses the last emission.
        TestBackend.await(() -> shown.stream().anyMatch(models -> !models.isEmpty()));

        List<HomeModel> models = shown.get(shown.size() - 1);
        // With two booking forms left, exactly two models have layout type 5. The block shows only
        // these two rather than being filled up to four.
        assertEquals(2, models.stream().filter(m -> m.getLayoutType() == 5).count());
        assertEquals("湖景大床房", models.stream().filter(m -> m.getSort() == 100).findFirst().get()
                .getGoodsCatalogModel().getCatalogName());
    }

    /** Base of the fake views: takes the presenter and ignores progress and errors. */
    private abstract static class FakeView {
        public void setPresenter(Object presenter) {
        }

        public void requestStart() {
        }

        public void requestComplete() {
        }

        /**
         * Any error the presenter reports throws an AssertionError from the callback, rather than
         * being ignored like progress.
         */
        public void showErrorMessage(String message) {
            throw new AssertionError(message);
        }
    }

    /**
     * Gives empty bodies to every StoreView callback, so each test overrides only the one it
     * records.
     */
    private abstract static class StoreView extends FakeView implements BookingContract.PostCommentPresenter {
        @Override
        public void setStatus(Status status) {
        }

        @Override
        public void showStore(StoreModel store) {
        }

        @Override
        public void showHomeModels(List<HomeModel> models) {
        }

        @Override
        public void showOffline() {
        }
    }

    /**
     * Adds nothing to FakeView. Each test supplies setHistoryKeywords itself.
     */
    private abstract static class ConstantView extends FakeView implements BookingContract.SearchHistoryCallback {
    }
}
