/*
 * Runs the invoice network calls and reports their progress and results to whichever views are
 * attached. Each request runs on an io thread, delivers on the main thread, and is added to one
 * CompositeDisposable that unsubscribe clears. A response with status 0 counts as success, and any
 * other status or an error becomes a failed Status carrying the server message or the exception
 * message. Each request uses its own view field, so the matching attach method must run before it.
 */
package com.belvitia.app.garden.user.invoice;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.Status;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class InvoicePresenter implements InvoiceContract.Presenter {
    private ApiService api;
    /**
     * This container is shared by all requests, so one clear cancels every pending call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private InvoiceContract.InvoiceView invoiceView;
    private InvoiceContract.InvoiceOrderView orderView;
    private InvoiceContract.SubmitView submitView;

    protected InvoicePresenter(ApiService api) {
        this.api = api;
    }

    @Override
    public void submitInvoice(Map<String, String> params) {
        // The view sees RUNNING before the request starts, then SUCCESS or FAILED when it ends.
        submitView.showState(Status.running);

        disposables.add(api.createInvoice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 0) {
                        submitView.showState(Status.success);
                    } else {
                        submitView.showState(Status.failed(bean.getMsg()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    submitView.showState(Status.failed(throwable.getMessage()));
                }));
    }

    @Override
    public void deleteInvoice(int id) {
        // Unlike the other requests, deletion shows no RUNNING state first, and success is
        // reported as a message rather than a state.
        disposables.add(api.deleteInvoice(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 0) {
                        invoiceView.showMessage("删除成功");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    invoiceView.showState(Status.failed(throwable.getMessage()));
                }));
    }

    @Override
    public void loadOrders() {
        orderView.showState(Status.running);

        disposables.add(api.getInvoiceOrders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 0) {
                        // SUCCESS is shown before the data, so the progress bar is already hidden
                        // when the list fills.
                        orderView.showState(Status.success);
                        orderView.showOrders(bean.getData());
                    } else {
                        orderView.showState(Status.failed(bean.getMsg()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    orderView.showState(Status.failed(throwable.getMessage()));
                }));
    }

    @Override
    public void loadInvoice() {
        invoiceView.showState(Status.running);

        disposables.add(api.getUserInvoices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 0) {
                        invoiceView.showState(Status.success);
                        invoiceView.showInvoice(bean.getData());
                    } else {
                        invoiceView.showState(Status.failed(bean.getMsg()));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    invoiceView.showState(Status.failed(throwable.getMessage()));
                }));
    }

    @Override
    public void attachOrderView(InvoiceContract.InvoiceOrderView orderView) {
        // checkNotNull throws NullPointerException on null. setPresenter then gives the view a
        // link back, so the view can start loads itself.
        this.orderView = $Gson$Preconditions.checkNotNull(orderView);
        this.orderView.setPresenter(this);
    }

    @Override
    public void attachInvoiceView(InvoiceContract.InvoiceView invoiceView) {
        this.invoiceView = $Gson$Preconditions.checkNotNull(invoiceView);
        this.invoiceView.setPresenter(this);
    }

    @Override
    public void attachSubmitView(InvoiceContract.SubmitView submitView) {
        this.submitView = $Gson$Preconditions.checkNotNull(submitView);
        this.submitView.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        // clear, unlike dispose, cancels pending requests but leaves the container usable, so a
        // later request on this presenter still works.
        disposables.clear();
    }
}
