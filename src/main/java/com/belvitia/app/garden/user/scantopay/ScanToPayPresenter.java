package com.belvitia.app.garden.user.scantopay;

import a.a.d.d_2;

import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ErrorMessages;

/**
 * Presenter for the order list and order removal behind QrOrderContract.View2. Each request is
 * passed to disposables.a so that unsubscribe can reach all of them.
 */
public class ScanToPayPresenter implements QrOrderContract.Presenter {
    private final QrOrderContract.View2 view;
    private final ApiService api;
    private final a.a.b.a_2 disposables;

    public ScanToPayPresenter(QrOrderContract.View2 view, ApiService api) {
        this.view = view;
        this.api = api;
        // The view gets this presenter before disposables is assigned on the next line, so
        // setPresenter must not start a request synchronously.
        view.setPresenter(this);
        disposables = new a.a.b.a_2();
    }

    @Override
    public void loadOrders(int page, int page1) {
        // Both result handlers call requestComplete, so the progress shown here ends on success
        // and on error alike.
        view.requestStart();
        disposables.a(api.queryOrderList(page, 3, page1, 10)
                .b(a.a.h.a_2.b())
                .a(a.a.a.b.a_2.a())
                .a(new d_2<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        view.requestComplete();
                        // Status 0 is the only success; any other status shows the server's
                        // message.
                        if (bean.getStatus() == 0) {
                            view.showOrders(bean.getData(), page1 == 1);
                        } else {
                            view.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new d_2<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.requestComplete();
                        com.google.a.a.a.a.a.a_2.a(e);
                        // getMessage() can be null, and the view receives it as is.
                        view.showErrorMessage(e.getMessage());
                    }
                }));
    }

    @Override
    public void deleteOrder(String id, final int position) {
        disposables.a(api.removeOrder(id)
                .b(a.a.h.a_2.b())
                .b(new d_2<a.a.b.b_2>() {
                    @Override
                    public void accept(a.a.b.b_2 disposable) {
                        // The loading shown here is ended by requestComplete in both handlers
                        // below.
                        showLoading(disposable);
                    }

                    public void showLoading(a.a.b.b_2 disposable) {
                        view.showLoading();
                    }
                })
                .a(a.a.a.b.a_2.a())
                .a(new d_2<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        handlePayResult(baseBean);
                    }

                    public void handlePayResult(BaseBean baseBean) {
                        view.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            // The position is handed back unchanged so the view can act on the row
                            // it passed in.
                            view.showDeleteSuccess(position);
                        } else {
                            view.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new d_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handlePayError(throwable);
                    }

                    public void handlePayError(Throwable throwable) {
                        view.requestComplete();
                        // Errors are shown only when the view is a QrOrderFragment, because the
                        // message lookup needs its Activity. Other views only get requestComplete.
                        if (view instanceof QrOrderFragment) {
                            view.showErrorMessage(ErrorMessages.getErrorMessage(((QrOrderFragment) view).getActivity(), throwable));
                        }
                    }
                }));
    }

    @Override
    public void unsubscribe() {
        disposables.c();
    }
}
