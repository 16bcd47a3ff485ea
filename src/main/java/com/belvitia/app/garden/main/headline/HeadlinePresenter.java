/*
 * Fetches the article types and the article lists from ApiService and hands the results to the
 * attached views. Each request runs on the io scheduler and reports on the main thread, and its
 * subscription joins one CompositeDisposable that unsubscribe clears. getHeadlineTitleList needs
 * setHeadlineView first, and the article loads need setArticleListView first, because the views
 * are used without null checks.
 */
package com.belvitia.app.garden.main.headline;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.Status;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 头条: the article types give the tabs of HeadlineActivity, each tab lists the articles of its
 * type, or the hot articles. Status 0 in a response means success.
 */
public class HeadlinePresenter implements HeadlineContract.Presenter {
    private final ApiService api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private HeadlineContract.HeadlineView headlineView;
    /**
     * Only one list view is kept, and setting another replaces it. The callbacks read this field
     * when the answer arrives, so replies to earlier requests go to the newest view.
     */
    private HeadlineContract.ArticleListView articleListView;

    public HeadlinePresenter(ApiService api) {
        this.api = api;
    }

    @Override
    public void setHeadlineView(HeadlineContract.HeadlineView view) {
        // checkNotNull throws on null, so the field is never set to null. setPresenter then links
        // the view back to this presenter.
        headlineView = $Gson$Preconditions.checkNotNull(view);
        headlineView.setPresenter(this);
    }

    @Override
    public void setArticleListView(HeadlineContract.ArticleListView view) {
        articleListView = $Gson$Preconditions.checkNotNull(view);
        articleListView.setPresenter(this);
    }

    @Override
    public void getHeadlineTitleList() {
        headlineView.showNetworkState(Status.running);
        headlineView.requestStart();
        disposables.add(api.getArticleTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // requestComplete runs before the status check on both paths, so the progress
                    // indicator stops whether the answer succeeds or fails.
                    headlineView.requestComplete();
                    if (bean.getStatus() == 0) {
                        headlineView.showNetworkState(Status.success);
                        headlineView.showHeadlineList(bean.getData());
                    } else {
                        headlineView.showNetworkState(Status.failed(bean.getMsg()));
                        headlineView.showErrorMessage(bean.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    headlineView.requestComplete();
                    // A transport error only reports a failed state with the exception message.
                    // Unlike a failed status, it shows no error message.
                    headlineView.showNetworkState(Status.failed(throwable.getMessage()));
                }));
    }

    @Override
    public void getArticleList(int typeId) {
        loadArticles(api.getArticlesByType(typeId));
    }

    @Override
    public void getHotArticleList() {
        loadArticles(api.getHotArticles());
    }

    /**
     * Shared by both article loads, which differ only in the request. A failed status or a
     * transport error both end in showErrorMessage on the list view.
     */
    private void loadArticles(Observable<BaseBean<Article>> request) {
        articleListView.requestStart();
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    articleListView.requestComplete();
                    if (bean.getStatus() == 0) {
                        articleListView.showArticles(bean.getData());
                    } else {
                        articleListView.showErrorMessage(bean.getMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    articleListView.requestComplete();
                    articleListView.showErrorMessage(throwable.getMessage());
                }));
    }

    @Override
    public void unsubscribe() {
        // clear disposes the pending requests but keeps the container usable, so this presenter
        // can still start new ones afterwards.
        disposables.clear();
    }
}
