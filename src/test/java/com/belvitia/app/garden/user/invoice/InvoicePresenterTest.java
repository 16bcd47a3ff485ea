/*
 * Runs the invoice presenter against a test backend started for each test, after
 * TestBackend.signUp with the same Application the service is created from. The test checks that a
 * refused submission reaches the submit view as a FAILED state carrying the server's message. The
 * anonymous view keeps only the last status it is shown in submitState, and the test polls that
 * field. tearDown unsubscribes the presenter and then stops the server.
 */
package com.belvitia.app.garden.user.invoice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.network.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InvoicePresenterTest {

    private BackendServer server;
    private InvoicePresenter presenter;
    /**
     * Holds the last status passed to showState, and stays null until the presenter first calls
     * it.
     */
    private Status submitState;

    @Before
    public void setUp() {
        server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signUp(app);
        presenter = new InvoicePresenter(ServiceFactory.createService(app));
        // Only showState records anything; the other callbacks are left empty because the test
        // asserts nothing but the final status.
        presenter.attachSubmitView(new InvoiceContract.SubmitView() {
            @Override
            public void setPresenter(InvoiceContract.Presenter presenter) {
            }

            @Override
            public void showState(Status status) {
                submitState = status;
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
        server.stop();
    }

    @Test
    public void submitInvoicePassesTheServersRefusalOn() throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("invoiceHead", "个人");
        params.put("invoiceType", "1");
        params.put("pickType", "1");
        // The backend is expected to reject this order number, which should make the submission
        // fail with the message asserted below.
        params.put("ordernos", "NO-SUCH-ORDER");
        presenter.submitInvoice(params);
        // The wait ends once the recorded state is anything but RUNNING, so the asserts that
        // follow can tell FAILED apart from any other finished outcome.
        TestBackend.await(() -> submitState.getState() != Status.State.RUNNING);

        assertEquals(Status.State.FAILED, submitState.getState());
        assertEquals("订单不存在", submitState.getMessage());
    }
}
