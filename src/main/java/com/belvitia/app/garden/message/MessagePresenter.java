/*
 * Drives the four message screens from one presenter. Each load method shows a running status,
 * fetches a list through the network service on an I/O thread, and delivers the outcome on the
 * main thread to the view attached for that screen. A successful response is shown and then cached
 * in preferences under a key for that screen; a failed request shows the last cached list instead.
 * A view must be attached before its load method is called, and every request joins one disposable
 * set that unsubscribe clears.
 */
package com.belvitia.app.garden.message;

import static com.belvitia.app.garden.network.Status.failed;
import static com.belvitia.app.garden.network.Status.running;
import static com.belvitia.app.garden.network.Status.success;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.main.Communal;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.utils.PrefsUtils;

import java.util.List;

public class MessagePresenter implements MessageContract.Presenter {
    private final ApiService repository;
    /**
     * Holds every in-flight request so that unsubscribe can dispose of them together when a screen
     * is destroyed.
     */
    private final CompositeDisposable subscriptions;
    /**
     * Only the view whose attach method ran is set; the other three stay null.
     */
    private MessageContract.NoticeView noticeView;
    private MessageContract.SelectedView selectedView;
    private MessageContract.NewProductView newProductView;
    private MessageContract.LogisticsView logisticsView;
    private Context context;

    public MessagePresenter(Context context) {
        this.context = context;
        this.repository = ServiceFactory.createService(context);
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public void attachNoticeView(MessageContract.NoticeView view) {
        // The view is null-checked before it is stored, then told which presenter owns it, so the
        // view and the presenter refer to each other.
        this.noticeView = $Gson$Preconditions.checkNotNull(view);
        noticeView.setPresenter(this);
    }

    @Override
    public void attachSelectedView(MessageContract.SelectedView view) {
        this.selectedView = $Gson$Preconditions.checkNotNull(view);
        selectedView.setPresenter(this);
    }

    @Override
    public void attachNewProductView(MessageContract.NewProductView view) {
        this.newProductView = $Gson$Preconditions.checkNotNull(view);
        newProductView.setPresenter(this);
    }

    @Override
    public void attachLogisticsView(MessageContract.LogisticsView view) {
        this.logisticsView = $Gson$Preconditions.checkNotNull(view);
        logisticsView.setPresenter(this);
    }

    @Override
    public void loadNotices(int type) {
        // attachNoticeView must have run first, because noticeView is used right here and in both
        // callbacks.
        noticeView.showEvent(running);
        // The request runs on the I/O scheduler and its result is observed on the main thread,
        // because both callbacks touch views.
        subscriptions.add(repository
                .setBrowseFlag(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A status of 0 counts as success: the list is shown as remote and then
                    // cached, so a later failed request has something to fall back on. Any other
                    // status only shows the response message and sends no success event.
                    if (bean.getStatus() == 0) {
                        noticeView.showEvent(success);
                        noticeView.showList(bean.getData(), true);
                        PrefsUtils.putObject("key_notice_msg_data_cache", bean.getData());
                    } else {
                        noticeView.showErrorMessage(bean.getMsg());
                    }
                }, throwable -> {
                    // On any error from the request, the failed status carries the throwable's
                    // message, and the cached list for this key is shown with isRemote set to
                    // false.
                    throwable.printStackTrace();
                    noticeView.showEvent(failed(throwable.getMessage()));
                    List<Communal> cached = PrefsUtils.getList("key_notice_msg_data_cache", Communal.class);
                    noticeView.showList(cached, false);
                }));
    }

    @Override
    public void loadSelected(int type) {
        // Same flow as loadNotices but through setBrowseStatus and its own cache key, so each
        // screen's cached list stays separate.
        selectedView.showEvent(running);
        subscriptions.add(repository
                .setBrowseStatus(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 0) {
                        selectedView.showEvent(success);
                        selectedView.showList(bean.getData(), true);
                        PrefsUtils.putObject("key_selected_data_cache", bean.getData());
                    } else {
                        selectedView.showErrorMessage(bean.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    selectedView.showEvent(failed(throwable.getMessage()));
                    List<Communal> cached = PrefsUtils.getList("key_selected_data_cache", Communal.class);
                    selectedView.showList(cached, false);
                }));
    }

    @Override
    public void loadNewProducts(int type) {
        // Same flow again, through setBrowseType and the new-product cache key.
        newProductView.showEvent(running);
        subscriptions.add(repository
                .setBrowseType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 0) {
                        newProductView.showEvent(success);
                        newProductView.showList(bean.getData(), true);
                        PrefsUtils.putObject("key_new_product_data_cache", bean.getData());
                    } else {
                        newProductView.showErrorMessage(bean.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    newProductView.showEvent(failed(throwable.getMessage()));
                    List<Communal> cached = PrefsUtils.getList("key_new_product_data_cache", Communal.class);
                    newProductView.showList(cached, false);
                }));
    }

    @Override
    public void loadLogistics(int type) {
        // Same flow again, through setBrowseState and the logistics cache key.
        logisticsView.showEvent(running);
        subscriptions.add(repository
                .setBrowseState(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 0) {
                        logisticsView.showEvent(success);
                        logisticsView.showList(bean.getData(), true);
                        PrefsUtils.putObject("key_logistics_msg_data_cache", bean.getData());
                    } else {
                        logisticsView.showErrorMessage(bean.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    logisticsView.showEvent(failed(throwable.getMessage()));
                    List<Communal> cached = PrefsUtils.getList("key_logistics_msg_data_cache", Communal.class);
                    logisticsView.showList(cached, false);
                }));
    }

    @Override
    public void unsubscribe() {
        // clear disposes of every pending request so that no callback reaches a destroyed view,
        // and the set stays usable for later loads.
        subscriptions.clear();
    }
}
