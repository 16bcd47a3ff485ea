/*
 * Checks what BookingPresenterImpl pushes to a booking view when it runs against a backend started
 * for each test. Each test calls startBackend, attaches a FormView, makes one presenter call and
 * then polls with TestBackend.await until the view's recorded field changes, because the answers
 * arrive asynchronously. FormView records the loaded form and each item change as a
 * "type,position,count" string, and FakeView counts request starts and completions and keeps the
 * last error. tearDown unsubscribes the presenter before it stops the backend.
 */
package com.belvitia.app.garden.booking;

import static org.junit.Assert.assertEquals;

import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.BookingFormModel;
import com.belvitia.app.garden.model.BookingOrderModel;
import com.belvitia.app.garden.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;

/**
 * BookingPresenterImpl against the backend stand-in: what the booking screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingPresenterTest {

    private BackendServer backend;
    private BookingPresenterImpl presenter;

    @After
    public void tearDown() {
        // Both fields stay null when a test ends before startBackend runs, so each guard keeps
        // tearDown from throwing in that case.
        if (presenter != null) {
            presenter.unsubscribe();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    private void startBackend() {
        backend = TestBackend.start();
        // The presenter is built only after the backend is running, with the Robolectric
        // application as its context.
        presenter = new BookingPresenterImpl(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bookingFormIsShownSortedWithTheAmountRowLast() throws Exception {
        startBackend();
        FormView view = new FormView();
        presenter.attachFormView(view);

        presenter.loadBookingForm(37);
        // The assertions below read view.form, so they have to wait until onBookingFormLoaded has
        // stored it.
        TestBackend.await(() -> view.form != null);

        // One load gives exactly one requestStart and one requestComplete on the view.
        assertEquals(1, view.started);
        assertEquals(1, view.completed);
        // Today is formatted with an empty separator, in the same way the stock check formats its
        // date below.
        assertEquals(DateUtils.formatCalendar(Calendar.getInstance(), ""), view.form.getSystemDate());
        assertEquals(2, view.form.getDate().size());
        List<BookingFormModel.Form> forms = view.form.getFormList();
        assertEquals(2, forms.size());
        // Item 37 starts at its minimum count of ponies, 1.
        assertEquals(1, forms.get(0).getGoodsList().get(0).getGoodsNum());
        // Index 1 is the last of the two forms, so this checks that the amount row is sorted to
        // the end and has form type 2.
        assertEquals("预订金额", forms.get(1).getFormName());
        assertEquals(2, forms.get(1).getFormType());
    }

    @Test
    public void stockCheckGivesTheStockOfTheDayOrTheCountAskedFor() throws Exception {
        startBackend();
        FormView view = new FormView();
        presenter.attachFormView(view);
        String today = DateUtils.formatCalendar(Calendar.getInstance(), "");

        // -2: the horse club asks how many ponies are left for the chosen time slot.
        presenter.checkGoodsStock(-2, 1, 4016, today, 1, 2);
        // Waiting on the list size rather than a flag lets the second check wait for a second
        // entry in the same way.
        TestBackend.await(() -> view.items.size() == 1);
        // The entry reads view type -2, position 1, and 8 as the stock left for that slot, not the
        // count of 1 that was asked for.
        assertEquals("-2,1,8", view.items.get(0));

        // Any other type: the count the user asked for comes back once the server answers.
        presenter.checkGoodsStock(1, 0, 4016, today, 3, 2);
        TestBackend.await(() -> view.items.size() == 2);
        // For type 1 the view gets back the requested count of 3 at position 0.
        assertEquals("1,0,3", view.items.get(1));

        // A date in the past gives an error message instead of an item change, so items stays at
        // its two earlier entries.
        presenter.checkGoodsStock(1, 0, 4016, "20000101", 3, 2);
        TestBackend.await(() -> view.error != null);
        assertEquals("预订日期已过", view.error);
        assertEquals(2, view.items.size());
    }

    /** Base of the fake views: takes the presenter, counts progress and keeps the last error. */
    private abstract static class FakeView {
        int started;
        int completed;
        String error;

        /**
         * The presenter handed over by the presenter code is ignored.
         */
        public void setPresenter(Object presenter) {
        }

        public void requestStart() {
            started++;
        }

        public void requestComplete() {
            completed++;
        }

        public void showErrorMessage(String message) {
            error = message;
        }
    }

    /** The booking screen's role. */
    private static class FormView extends FakeView implements BookingContract.StockView {
        BookingFormModel form;
        /**
         * Entries are appended in call order, so the index in the list matches the order of the
         * stock checks.
         */
        List<String> items = new ArrayList<>();

        @Override
        public void onBookingFormLoaded(BookingFormModel bookingForm) {
            form = bookingForm;
        }

        @Override
        public void onItemChanged(int viewType, int position, int goodNum) {
            items.add(viewType + "," + position + "," + goodNum);
        }

        @Override
        public void onOrderCreated(BookingOrderModel orderResult) {
        }

        @Override
        public void showLoading() {
        }
    }
}
