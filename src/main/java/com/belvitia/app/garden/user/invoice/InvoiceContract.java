/*
 * Defines the contract between one invoice presenter and three screens: an order picker, an
 * invoice list and a submit form. A single Presenter serves all three and links each view through
 * its own attach method. Each view receives progress and errors as Status values through
 * showState.
 */
package com.belvitia.app.garden.user.invoice;

import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.model.Invoice;
import com.belvitia.app.garden.model.InvoiceOrder;
import com.belvitia.app.garden.network.Status;

import java.util.List;
import java.util.Map;

public interface InvoiceContract {

    interface InvoiceView extends BaseView<Presenter> {

        void showState(Status status);

        void showMessage(String msg);

        void showInvoice(List<Invoice> list);
    }

    interface InvoiceOrderView extends BaseView<Presenter> {

        void showState(Status status);

        void showOrders(List<InvoiceOrder> list);
    }

    interface SubmitView extends BaseView<Presenter> {

        void showState(Status status);
    }

    /**
     * Each load, delete or submit method reports to the view attached for it, so the matching
     * attach call must come first.
     */
    interface Presenter extends BasePresenter {

        void submitInvoice(Map<String, String> params);

        void deleteInvoice(int id);

        void loadOrders();

        void loadInvoice();

        void attachOrderView(InvoiceOrderView orderView);

        void attachInvoiceView(InvoiceView invoiceView);

        void attachSubmitView(SubmitView submitView);
    }
}
