package com.belvitia.app.garden.booking;

import static org.junit.Assert.assertEquals;

import com.belvitia.app.garden.mall.TestBackend;
import com.belvitia.app.garden.model.BookingFormModel;
import com.belvitia.app.garden.model.BookingOrderModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.HorsePreModel;
import com.belvitia.app.garden.utils.DateUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * BookingPresenterImpl against the backend stand-in (and, for the order itself, a small server of
 * the test's own): what the booking screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingPresenterTest {

    private BackendServer backend;
    private HttpServer orderServer;
    private BookingPresenterImpl presenter;

    @After
    public void tearDown() {
        if (presenter != null) {
            presenter.unsubscribe();
        }
        if (backend != null) {
            backend.stop();
        }
        if (orderServer != null) {
            orderServer.stop(0);
        }
    }

    private void startBackend() {
        backend = TestBackend.start();
        presenter = new BookingPresenterImpl(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bookingFormIsShownSortedWithTheAmountRowLast() throws Exception {
        startBackend();
        FormView view = new FormView();
        presenter.attachFormView(view);

        presenter.loadBookingForm(37);
        TestBackend.await(() -> view.form != null);

        assertEquals(1, view.started);
        assertEquals(1, view.completed);
        assertEquals(DateUtils.formatCalendar(Calendar.getInstance(), ""), view.form.getSystemDate());
        assertEquals(2, view.form.getDate().size());
        List<BookingFormModel.Form> forms = view.form.getFormList();
        assertEquals(2, forms.size());
        // Item 37 starts at its minimum count of ponies, 1.
        assertEquals(1, forms.get(0).getGoodsList().get(0).getGoodsNum());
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
        TestBackend.await(() -> view.items.size() == 1);
        assertEquals("-2,1,8", view.items.get(0));

        // Any other type: the count the user asked for comes back once the server answers.
        presenter.checkGoodsStock(1, 0, 4016, today, 3, 2);
        TestBackend.await(() -> view.items.size() == 2);
        assertEquals("1,0,3", view.items.get(1));

        presenter.checkGoodsStock(1, 0, 4016, "20000101", 3, 2);
        TestBackend.await(() -> view.error != null);
        assertEquals("预订日期已过", view.error);
        assertEquals(2, view.items.size());
    }

    @Test
    public void orderIsCreatedFromTheFilledFormWithTheCoupon() throws Exception {
        Map<String, String> sent = new HashMap<>();
        orderServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        orderServer.createContext("/BSS/order/generate", exchange -> {
            String body = read(exchange.getRequestBody());
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                sent.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] answer = ("{\"status\":0,\"msg\":\"下单成功\",\"data\":[{\"orderNo\":\"B100\","
                    + "\"orderPrice\":230.0}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        orderServer.start();
        System.setProperty("garden.baseUrl", "http://127.0.0.1:" + orderServer.getAddress().getPort() + "/BSS/");
        presenter = new BookingPresenterImpl(RuntimeEnvironment.getApplication());
        FormView view = new FormView();
        presenter.attachFormView(view);

        // What the booking screen holds after "add": its form rows, then one booking per row.
        List<BookingFormModel.Form> forms = new ArrayList<>();
        forms.add(new BookingFormModel.Form());
        HorsePreModel horse = new HorsePreModel();
        horse.setHorseId(4016);
        horse.setHorseName("小马驹骑乘");
        horse.setHorseNum(2);
        horse.setBookingName("小林");
        horse.setBookingPhone("13812345678");
        Calendar day = Calendar.getInstance();
        day.set(2030, Calendar.MAY, 1);
        horse.setCalendar(day);
        BookingFormModel.Form booking = new BookingFormModel.Form();
        booking.setFormType(102);
        booking.setPreObj(horse);
        forms.add(booking);
        Coupons coupon = new Coupons();
        coupon.setCardTypeId(9);

        presenter.createOrder(forms, 1, 37, "小马驹骑乘", coupon);
        TestBackend.await(() -> view.order != null);

        assertEquals("B100", view.order.getOrderNo());
        assertEquals("2", sent.get("orderType"));
        assertEquals("9", sent.get("cardTypeId"));
        JsonObject line = new JsonParser().parse(sent.get("goodsList")).getAsJsonObject()
                .getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals(4016, line.get("goodsId").getAsInt());
        assertEquals(2, line.get("goodsNum").getAsInt());
        assertEquals("20300501", line.get("subscribeDate").getAsString());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Base of the fake views: takes the presenter, counts progress and keeps the last error. */
    private abstract static class FakeView {
        int started;
        int completed;
        String error;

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
        BookingOrderModel order;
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
            order = orderResult;
        }

        @Override
        public void showLoading() {
        }
    }
}
