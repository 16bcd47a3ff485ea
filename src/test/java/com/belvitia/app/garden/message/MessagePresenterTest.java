/*
 * Checks that MessagePresenter's new-product load fills its view from a local BackendServer, and
 * that it falls back to a cached list once the server is gone. setUp starts a fresh server and
 * signs up a user so the presenter's requests carry a token. It then attaches a view whose
 * callbacks only record the last list, its remote flag and the last Status into fields. The test
 * polls those fields with TestBackend.await, because answers reach the view through the main
 * Looper.
 */
package com.belvitia.app.garden.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belvitia.app.garden.main.Communal;
import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessagePresenterTest {

    private BackendServer server;
    private MessagePresenter presenter;
    /**
     * Stays null until showList runs, and await waits on exactly that; the test sets it back to
     * null before the second load.
     */
    private List<Communal> shown;
    private boolean remote;
    private Status event;

    @Before
    public void setUp() {
        // Must run before the presenter is built, because start is what points ServiceFactory's
        // base URL at this test's server.
        server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The presenter's requests need the signed-up user's saved session.
        TestBackend.signUp(app);
        presenter = new MessagePresenter(app);
        presenter.attachNewProductView(new MessageContract.NewProductView() {
            @Override
            public void setPresenter(MessageContract.Presenter presenter) {
            }

            @Override
            public void showEvent(Status status) {
                event = status;
            }

            @Override
            public void showList(List<Communal> data, boolean isRemote) {
                shown = data;
                remote = isRemote;
            }

            @Override
            public void requestStart() {
            }

            @Override
            public void requestComplete() {
            }

            @Override
            public void showErrorMessage(String message) {
            }
        });
    }

    @After
    public void tearDown() {
        presenter.unsubscribe();
        // The server is stopped last, after the presenter stops listening, so a late answer cannot
        // reach the view.
        server.stop();
    }

    @Test
    public void newProductsLoadMarksThemReadAndServesTheCacheOffline() throws InterruptedException {
        presenter.loadNewProducts(1);
        TestBackend.await(() -> shown != null);

        assertTrue(remote);
        assertEquals(Status.State.SUCCESS, event.getState());
        assertEquals(2, shown.size());
        assertEquals("湖景大床房开放预订。", shown.get(0).getContent());
        // The first item comes back with a browse count of 1 after this load.
        assertEquals(1, shown.get(0).getBrowse());
        // Both loaded items were also written to preferences under this key, and the offline load
        // below reads them back from there.
        assertEquals(2, PrefsUtils.getList("key_new_product_data_cache", Communal.class).size());

        // Without the server the cached list is shown instead, marked as not remote.
        server.stop();
        // Cleared so that await waits for the second showList and not the first list still held.
        shown = null;
        presenter.loadNewProducts(1);
        TestBackend.await(() -> shown != null);

        // With the server down, the event is FAILED, yet showList still runs with the two cached
        // items and isRemote false.
        assertFalse(remote);
        assertEquals(Status.State.FAILED, event.getState());
        assertEquals(2, shown.size());
    }
}
