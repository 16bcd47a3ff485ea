/*
 * Loads a page of orders and deletes single orders through ApiService, running each request on the
 * RxJava io scheduler and delivering the reply on the Android main thread to
 * QrOrderContract.View2. Each reply first hides progress with requestComplete. A status of 0 then
 * counts as success, and any other status sends the server's message to showErrorMessage. Every
 * subscription goes into one CompositeDisposable, and unsubscribe clears it so no callback reaches
 * a view that has gone away.
 */
package com.belvitia.app.garden.user.scantopay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ErrorMessages;

/**
 * Presenter for the order list and order removal behind QrOrderContract.View2. Each request is
 * passed to disposables.add so that unsubscribe can reach all of them.
 */
public class ScanToPayPresenter implements QrOrderContract.Presenter {
    private final QrOrderContract.View2 view;
    private final ApiService api;
    private final CompositeDisposable disposables;

    public ScanToPayPresenter(QrOrderContract.View2 view, ApiService api) {
        this.view = view;
        this.api = api;
        view.setPresenter(this);
        // disposables is assigned after view.setPresenter, so the view must not start a request
        // from inside setPresenter, or disposables.add would run on a null field.
        disposables = new CompositeDisposable();
    }

    @Override
    public void loadOrders(int status, int page) {
        view.requestStart();
        // The second argument to showOrders is true only for page 1, which lets the view tell a
        // first page from a later one.
        disposables.add(api.queryOrderList(status, 3, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        view.requestComplete();
                        if (bean.getStatus() == 0) {
                            view.showOrders(bean.getData(), page == 1);
                        } else {
                            view.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        view.requestComplete();
                        e.printStackTrace();
                        view.showErrorMessage(e.getMessage());
                    }
                }));
    }

    @Override
    public void deleteOrder(String id, final int position) {
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that calls
        // deleteOrder rather than on the io scheduler.
        disposables.add(api.removeOrder(id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading(disposable);
                    }

                    public void showLoading(Disposable disposable) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) {
                        handlePayResult(baseBean);
                    }

                    public void handlePayResult(BaseBean baseBean) {
                        view.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            // position is captured from the call, so the view learns which row to
                            // drop even though the reply comes later.
                            view.showDeleteSuccess(position);
                        } else {
                            view.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handlePayError(throwable);
                    }

                    public void handlePayError(Throwable throwable) {
                        view.requestComplete();
                        // The error text needs a Context taken from the fragment's activity; for
                        // any other View2 only the progress is hidden and no message is shown.
                        if (view instanceof QrOrderFragment) {
                            view.showErrorMessage(ErrorMessages.getErrorMessage(((QrOrderFragment) view).getActivity(), throwable));
                        }
                    }
                }));
    }

    @Override
    public void unsubscribe() {
        // clear disposes every pending request but leaves the composite usable, so the presenter
        // can load again after unsubscribe.
        disposables.clear();
    }
}
