/*
 * Drives many home, catalog, cart, search, event and content screens from one presenter. Each load
 * method builds an RxJava chain on an ApiService request, runs it on a background scheduler, and
 * in most cases hands the result or an error text to one registered view on the main thread. Views
 * are attached through the setters, each of which stores the view and gives this presenter back to
 * it; most loaders call their view field without a null check, so the matching setter must have
 * run first. Several loaders pair the network with a copy kept through PrefsUtils, showing the
 * stored copy early, writing fresh results back, and falling back to it on failure. Every
 * subscription goes into one CompositeDisposable that unsubscribe clears, and search history is
 * kept per user or per device as one ">"-separated string per catalog.
 */
package com.belvitia.app.garden.main;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps2d.model.LatLng;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.headline.Article;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.HomeCatalog;
import com.belvitia.app.garden.model.HomeModel;
import com.belvitia.app.garden.model.HotSearchModel;
import com.belvitia.app.garden.model.InitResult;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ErrorMessages;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.network.exception.NetworkException;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.google.gson.internal.$Gson$Preconditions.checkNotNull;

/**
 * The callbacks below read the view fields when they run, not when the request starts, so if a
 * setter replaces a view while a request is in flight, the new view gets that request's later
 * callbacks.
 */
public class HomePresenter implements BookingContract.BookingPresenter {
    private static final String TAG = "p";

    /**
     * Used to read string resources for the prepended catalog tabs and to turn a Throwable into
     * display text through ErrorMessages; it is also handed to ServiceFactory once, in the
     * constructor.
     */
    private Context context;
    private ApiService api;
    /**
     * Holds the Disposable of every request started here. clear() in unsubscribe disposes them but
     * leaves the container usable, so loaders called afterwards still register and run.
     */
    private CompositeDisposable disposables;

    /**
     * Receives the results of both loadHotGoods and loadCatalogGoodsList through requestStart,
     * showGoodsPage and showErrorMessage, so one screen bound here sees both.
     */
    private BookingContract.GoodsListCallback popularityView;
    /**
     * Receives loadHotGoodsCatalog and loadCatalogGoods results through appendData.
     */
    private BookingContract.BookingListView goodsListView;
    /**
     * Gets every addToCart callback when isCart is false; cartView gets them when it is true.
     */
    private BookingContract.GoodsDetailCallback basketView;
    /**
     * Used by addToCart with isCart true, by deleteCartItems and by loadCart.
     */
    private BookingContract.CartContractView cartView;
    /**
     * Used by loadSellWellCatalog.
     */
    private BookingContract.MallView sellWellView;
    /**
     * Used by loadBookingCatalog.
     */
    private BookingContract.BookingView bookingView;
    /**
     * Used by loadEvents and loadEventsUncached.
     */
    private BookingContract.EventsCallback eventView;
    /**
     * Used by loadHotSearch, searchGoods and searchGoodsCatalog, and by getSearchHistory's
     * showHistory call, which saveSearchHistory also reaches.
     */
    private BookingContract.SearchResultCallback searchView;
    /**
     * Used by loadFreshBase.
     */
    private BookingContract.SearchHintCallback bannerView;
    /**
     * Used by loadBookingConstant, the one loader that checks its view for null before calling it.
     */
    private BookingContract.SearchHistoryCallback constantView;
    /**
     * Used by loadMessages.
     */
    private BookingContract.MessageView messageView;
    /**
     * Used by loadHeadlines.
     */
    private BookingContract.PostCommentView headlineView;
    /**
     * Receives the results of loadHomeCatalog, loadHome and loadNearbyStores, so setStoreView must
     * run before any of those three.
     */
    private BookingContract.PostCommentPresenter storeView;

    /**
     * Creates the API client once from the given context; the same ApiService and
     * CompositeDisposable serve every view attached later.
     */
    public HomePresenter(Context context) {
        this.context = context;
        this.api = ServiceFactory.createService(context);
        this.disposables = new CompositeDisposable();
    }

    /**
     * Disposes every request started so far, which stops their later view callbacks; loaders
     * called after this still work, because clear keeps the container open.
     */
    @Override
    public void unsubscribe() {
        disposables.clear();
    }

    @Override
    public void setHeadlineView(BookingContract.PostCommentView v) {
        // Rejects a null view through checkNotNull, then calls the view's setPresenter with this
        // instance; the other setters follow the same two steps.
        headlineView = checkNotNull(v);
        headlineView.setPresenter(this);
    }

    @Override
    public void setMessageView(BookingContract.MessageView v) {
        messageView = checkNotNull(v);
        messageView.setPresenter(this);
    }

    public void setStoreView(BookingContract.PostCommentPresenter v) {
        storeView = checkNotNull(v);
        storeView.setPresenter(this);
    }

    public void setSellWellView(BookingContract.MallView sellWellView) {
        this.sellWellView = checkNotNull(sellWellView);
        this.sellWellView.setPresenter(this);
    }

    @Override
    public void setGoodsListCallback(BookingContract.GoodsListCallback popularityView) {
        this.popularityView = checkNotNull(popularityView);
        this.popularityView.setPresenter(this);
    }

    public void setCartView(BookingContract.CartContractView cartView) {
        this.cartView = checkNotNull(cartView);
        this.cartView.setPresenter(this);
    }

    public void setBookingView(BookingContract.BookingView bookingView) {
        this.bookingView = checkNotNull(bookingView);
        this.bookingView.setPresenter(this);
    }

    @Override
    public void setGoodsListView(BookingContract.BookingListView listView) {
        this.goodsListView = checkNotNull(listView);
        this.goodsListView.setPresenter(this);
    }

    @Override
    public void setGoodsDetailCallback(BookingContract.GoodsDetailCallback basketView) {
        this.basketView = checkNotNull(basketView);
        this.basketView.setPresenter(this);
    }

    @Override
    public void setEventsCallback(BookingContract.EventsCallback eventView) {
        this.eventView = checkNotNull(eventView);
        this.eventView.setPresenter(this);
    }

    @Override
    public void setSearchResultCallback(BookingContract.SearchResultCallback searchView) {
        this.searchView = checkNotNull(searchView);
        this.searchView.setPresenter(this);
    }

    @Override
    public void setSearchHintCallback(BookingContract.SearchHintCallback bannerView) {
        this.bannerView = checkNotNull(bannerView);
        this.bannerView.setPresenter(this);
    }

    @Override
    public void setSearchHistoryCallback(BookingContract.SearchHistoryCallback view) {
        this.constantView = checkNotNull(view);
        this.constantView.setPresenter(this);
    }

    @Override
    public void loadHomeCatalog() {
        // The network branch for the home catalog subscribes on a new thread, turns any failure
        // into an empty stream, and writes each response it receives to PrefsUtils under
        // key_catalog.
        Observable<BaseBean<HomeCatalog>> network = api.getCatalogList()
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<HomeCatalog>>>() {
                    @Override
                    public ObservableSource<? extends BaseBean<HomeCatalog>> apply(Throwable throwable) {
                        // Dropping network errors here means the error consumer further down never
                        // gets them; with no network value and no stored copy, the consumer
                        // receives nothing and the screen keeps what it had.
                        return Observable.empty();
                    }
                })
                .doOnNext(new Consumer<BaseBean<HomeCatalog>>() {
                    @Override
                    public void accept(BaseBean<HomeCatalog> value) {
                        // Writes every network bean whatever its status, so a later cache read can
                        // replay a non-zero status bean, which the map below turns into an empty
                        // page list.
                        PrefsUtils.putObject("key_catalog", value);
                    }
                });

        // 获取缓存数据，之后从新获取网络数据
        Observable<BaseBean<HomeCatalog>> observable = network.publish(new Function<Observable<BaseBean<HomeCatalog>>, ObservableSource<BaseBean<HomeCatalog>>>() {
            @Override
            public ObservableSource<BaseBean<HomeCatalog>> apply(Observable<BaseBean<HomeCatalog>> network) {
                // publish gives the selector one shared network source, so the request is made
                // once even though the source is used twice. The merge passes network values
                // straight through and also feeds the cache branch, whose concatWith joins the
                // same shared source after the cache completes; a network value arriving after
                // that is delivered twice.
                return Observable.merge(network, cachedCatalog().
                        subscribeOn(Schedulers.io()).concatWith(network));
            }
        });

        // Splits the sorted catalog list into pages for the consumer. Example: 11 catalogs give
        // one page of indexes 0 to 7 and one of 8 to 10, while 8 or fewer catalogs stay a single
        // page.
        Disposable disposable = observable.map(new Function<BaseBean<HomeCatalog>, List<List<HomeCatalog>>>() {
            @Override
            public List<List<HomeCatalog>> apply(BaseBean<HomeCatalog> bean) {
                // Only status 0 produces pages. Any other status, or null data, maps to an empty
                // list, and the consumer then shows nothing.
                if (bean.getStatus() == 0) {
                    List<HomeCatalog> homeCatalogs = bean.getData();
                    if (homeCatalogs != null) {
                        // Sorts in place by HomeCatalog's own ordering, so the list inside the
                        // bean is reordered too before pages are cut from it.
                        Collections.sort(homeCatalogs);

                        List<List<HomeCatalog>> arrayLists = new ArrayList<>();
                        int size = homeCatalogs.size();
                        // There are never more than two pages: everything past the first eight
                        // goes to the second, however many there are, so 30 catalogs give pages of
                        // 8 and 22.
                        if (size > 8) {
                            List<HomeCatalog> firstPage = new ArrayList<>();
                            for (int i = 0; i < 8; i++) {
                                firstPage.add(homeCatalogs.get(i));
                            }

                            List<HomeCatalog> secondPage = new ArrayList<>();
                            for (int i = 8; i < homeCatalogs.size(); i++) {
                                secondPage.add(homeCatalogs.get(i));
                            }
                            arrayLists.add(firstPage);
                            arrayLists.add(secondPage);

                        } else {
                            // An empty list with status 0 also lands here, so the consumer gets
                            // one empty page; that passes its non-empty check and showHomeCatalogs
                            // is still called.
                            arrayLists.add(homeCatalogs);
                        }

                        return arrayLists;
                    }
                }
                return new ArrayList<>();

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<List<HomeCatalog>>>() {
                    @Override
                    public void accept(List<List<HomeCatalog>> lists) throws Exception {
                        if (lists != null && !lists.isEmpty()) {
                            storeView.showHomeCatalogs(lists);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // NetworkException selects the offline view; any other Throwable becomes a
                        // message through ErrorMessages.
                        if (error instanceof NetworkException) {
                            storeView.showOffline();
                        } else {
                            storeView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                        }
                    }
                });

        disposables.add(disposable);

    }

    /**
     * Emits the catalog bean stored by loadHomeCatalog, then completes. With nothing stored,
     * getObject returns the null default; RxJava 2 turns onNext(null) into a NullPointerException
     * error, and onErrorResumeNext makes that, or any failure while reading, an empty stream, so a
     * missing copy adds nothing.
     */
    private Observable<BaseBean<HomeCatalog>> cachedCatalog() {
        return Observable.create(new ObservableOnSubscribe<BaseBean<HomeCatalog>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseBean<HomeCatalog>> emitter) {
                BaseBean<HomeCatalog> object = (BaseBean<HomeCatalog>) PrefsUtils.getObject("key_catalog", null);
                emitter.onNext(object);
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<HomeCatalog>>>() {
            @Override
            public ObservableSource<? extends BaseBean<HomeCatalog>> apply(Throwable error) {
                return Observable.empty();
            }
        });
    }

    /**
     * Reads the stored list when this method is called, on the caller's thread, not when the
     * Observable is subscribed, so the subscribeOn applied later does not move the read. A missing
     * list becomes an empty one, so the result emits exactly one list and completes.
     */
    private Observable<List<HomeModel>> cachedHomeModels(String key) {
        List<HomeModel> list = PrefsUtils.getList(key, HomeModel.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return Observable.just(list);
    }

    /**
     * Same pattern as cachedCatalog for the events bean under key_activity_list, which loadEvents
     * writes; a missing entry ends the stream empty.
     */
    private Observable<BaseBean<Events>> cachedEvents() {
        return Observable.create(new ObservableOnSubscribe<BaseBean<Events>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseBean<Events>> emitter) {
                BaseBean<Events> object = (BaseBean<Events>) PrefsUtils.getObject("key_activity_list", null);
                emitter.onNext(object);
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<Events>>>() {
            @Override
            public ObservableSource<? extends BaseBean<Events>> apply(Throwable error) {
                return Observable.empty();
            }
        });
    }

    /**
     * Cache reader for loadSellWellCatalog under key_goods_catalog; a missing entry ends the
     * stream empty.
     */
    private Observable<BaseBean<GoodsCatalogModel>> cachedGoodsCatalog() {
        return Observable.create(new ObservableOnSubscribe<BaseBean<GoodsCatalogModel>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseBean<GoodsCatalogModel>> emitter) {
                BaseBean<GoodsCatalogModel> object = (BaseBean<GoodsCatalogModel>) PrefsUtils.getObject("key_goods_catalog", null);
                emitter.onNext(object);
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<GoodsCatalogModel>>>() {
            @Override
            public ObservableSource<? extends BaseBean<GoodsCatalogModel>> apply(Throwable error) {
                return Observable.empty();
            }
        });
    }

    /**
     * Cache reader for loadBookingCatalog under key_booking_catalog; the two catalog caches are
     * kept apart even though both hold the same bean type from the same endpoint.
     */
    private Observable<BaseBean<GoodsCatalogModel>> cachedBookingCatalog() {
        return Observable.create(new ObservableOnSubscribe<BaseBean<GoodsCatalogModel>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseBean<GoodsCatalogModel>> emitter) {
                BaseBean<GoodsCatalogModel> object = (BaseBean<GoodsCatalogModel>) PrefsUtils.getObject("key_booking_catalog", null);
                emitter.onNext(object);
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<GoodsCatalogModel>>>() {
            @Override
            public ObservableSource<? extends BaseBean<GoodsCatalogModel>> apply(Throwable error) {
                return Observable.empty();
            }
        });
    }

    /**
     * Builds the home feed from two requests combined with zip, sorts the rows by their sort
     * value, stores them, and merges them with the last stored feed; each list that reaches the
     * consumer sets success status and replaces what storeView shows.
     */
    @Override
    public void loadHome() {
        // The store id comes from AppUtils here, while loadHotGoodsCatalog, loadSellWellCatalog
        // and loadBookingCatalog send a fixed 1.
        int storeId = AppUtils.getStoreId();

        Observable<BaseBean<GoodsCatalogModel>> fruitObservable = api.getIndexCatalogList();
        Map<String, Integer> params = new HashMap<>();
        params.put("storeId", storeId);
        // Catalog 3, first page, up to 100 entries: the same request loadHotGoodsCatalog sends for
        // page 1, apart from the store id.
        params.put("catalogId", 3);
        params.put("currentPage", 1);
        params.put("pageSize", 100);
        Observable<BaseBean<GoodsCatalogModel>> goodsObservable = api.getHotGoodsCatalog(params);

        // Set before any request starts; later the consumer sets success for each list and the
        // error handler sets failed.
        storeView.setStatus(Status.running);
        // zip waits for both responses and combines them once; if either request fails, the
        // combined stream fails, the merge below fails with it, and the error handler runs. The
        // sell-well bean goes into addSellWellItems after the layout rows are built, and the sort
        // then puts every row in place.
        Observable<List<HomeModel>> apiData = Observable.zip(fruitObservable, goodsObservable,
                (BaseBean<GoodsCatalogModel> catalogs, BaseBean<GoodsCatalogModel> sellWell) -> {
                    List<HomeModel> models = new ArrayList<>();
                    buildHomeLayout(models, catalogs);
                    addSellWellItems(models, sellWell);
                    // Ascending by sort. The values used range from 1 to 103, so the subtraction
                    // cannot overflow. With ten or more catalogs and four sell-well items, the
                    // order is 1, 5, 6, 10 to 13, 47, 50, 51, 54, 55, 57, 59, 99, 100 to 103.
                    Collections.sort(models, new Comparator<HomeModel>() {
                        @Override
                        public int compare(HomeModel o1, HomeModel o2) {
                            return o1.getSort() - o2.getSort();
                        }
                    });
                    return models;
                }).subscribeOn(Schedulers.io()).doOnNext(new Consumer<List<HomeModel>>() {
            @Override
            public void accept(List<HomeModel> models) throws Exception {
                // Only the combined network list is written here; the stored list merged below is
                // not written back. An empty combined list is stored as well.
                PrefsUtils.putList("key_home_data_cache", models);
            }
        });

        // Both sources run on io, so the stored list usually arrives first and the network list
        // then replaces it; delay shifts every list by 400 ms before it reaches the main thread,
        // so showHomeModels can run twice per call.
        Disposable disposable = Observable.merge(apiData, cachedHomeModels("key_home_data_cache").subscribeOn(Schedulers.io()))
                .delay(400l, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<HomeModel>>() {
                    @Override
                    public void accept(List<HomeModel> models) throws Exception {
                        storeView.setStatus(Status.success);
                        storeView.showHomeModels(models);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On failure the status carries the Throwable's message and the view gets
                        // the list the success path stored, read again straight from PrefsUtils.
                        error.printStackTrace();
                        storeView.setStatus(Status.failed(error.getMessage()));

                        List<HomeModel> list = PrefsUtils.getList("key_home_data_cache", HomeModel.class);
                        storeView.showHomeModels(list);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Turns the index catalogs into home rows. It adds three header rows of layout 1, four
     * layout-2 rows without catalog data, and up to ten catalog rows of layouts 3 and 4; when no
     * catalog arrives it adds nothing. The bean's data list must be non-null, since its size is
     * read without a check.
     */
    private void buildHomeLayout(List<HomeModel> homeModels, BaseBean<GoodsCatalogModel> homeCatalogs) {
        // 第一块儿
        List<GoodsCatalogModel> first = new ArrayList<>();
        List<GoodsCatalogModel> second = new ArrayList<>();

        for (int i = 0, size = homeCatalogs.getData().size(); i < size; i++) {
            GoodsCatalogModel catalog = homeCatalogs.getData().get(i);
            if (catalog.getParentCatalogId() == 2) {
                first.add(catalog);
            } else {
                second.add(catalog);
            }
        }

        // Catalogs with parent id 2 come first, the rest after, each group in server order.
        // Example: parent ids [5, 2, 7, 2] give the order second, fourth, first, third.
        List<GoodsCatalogModel> firstCatalogs = new ArrayList<>();
        firstCatalogs.addAll(first);
        firstCatalogs.addAll(second);

        if (!firstCatalogs.isEmpty()) {

            // Sort values 1, 47 and 99 place the three tagged headers before the first catalog
            // rows, between the two catalog blocks, and after every catalog row.
            for (int i = 0; i < 3; i++) {
                HomeModel model = new HomeModel();
                switch (i) {
                    case 0:
                        model.setSort(1);
                        model.setTag("daySelected");
                        break;
                    case 1:
                        model.setSort(47);
                        model.setTag("goodLife");
                        break;
                    case 2:
                        model.setSort(99);
                        model.setTag("recommendBook");
                        break;
                }
                model.setLayoutType(1);
                homeModels.add(model);
            }

            for (int i = 0; i < 4; i++) {
                HomeModel model = new HomeModel();
                // i = 0 and 1 give sorts 5 and 6, just after the first header; i = 2 and 3 give 50
                // and 51, just after goodLife at 47.
                model.setSort(i < 2 ? (i + 5) : (i + 48));
                model.setLayoutType(2);
                homeModels.add(model);
            }

            // At most ten catalogs are used; any beyond the tenth are dropped.
            int count = firstCatalogs.size() > 10 ? 10 : firstCatalogs.size();
            for (int i = 0; i < count; i++) {
                // The first four catalogs become single rows with sorts 10 to 13.
                if (i < 4) {
                    HomeModel model = new HomeModel();
                    model.setLayoutType(3);
                    model.setGoodsCatalogModel(firstCatalogs.get(i));
                    model.setSort(i + 10);
                    homeModels.add(model);
                } else {
                    HomeModel model = new HomeModel();
                    // Sorts are 54 to 59 for indexes 4 to 9. Other counts, traced: with 6
                    // catalogs, index 5 is the last and becomes a single row at 55; with 8,
                    // indexes 5 and 6 pair at 55 and index 7 is a single row at 57; with 9, the
                    // pairs are (5,6) and (7,8) and no single row follows.
                    model.setSort(i + 50);
                    // Beyond the first four catalogs, index 4 and the last index, unless already
                    // paired, become single rows. Indexes 5 and 7 each become a pair with the following catalog, which
                    // is why 6 and 8 add nothing on their own. With count 10, single rows are 4
                    // and 9, and the pairs are (5,6) and (7,8).
                    if (i != 4 && (i != count - 1 || i == 6 || i == 8)) {
                        model.setLayoutType(4);
                        // A pair forms at index 5 only when 5 is not the last index, so index 6
                        // exists; the same holds at 7, so i + 1 stays below count.
                        if (i == 5) {
                            model.setPairGoodModel(new Pair<GoodsCatalogModel, GoodsCatalogModel>(firstCatalogs.get(i), firstCatalogs.get(i + 1)));
                            homeModels.add(model);
                        } else if (i == 7) {
                            model.setPairGoodModel(new Pair<GoodsCatalogModel, GoodsCatalogModel>(firstCatalogs.get(i), firstCatalogs.get(i + 1)));
                            homeModels.add(model);
                        }
                    } else {
                        model.setLayoutType(3);
                        model.setGoodsCatalogModel(firstCatalogs.get(i));
                        homeModels.add(model);
                    }
                }
            }

        }
    }

    // 热卖商品
    private void addSellWellItems(List<HomeModel> models, BaseBean<GoodsCatalogModel> model) {
        // Uses the bean's data whatever its status and appends up to four rows of layout 5 with
        // sorts 100 to 103, which place them after every other row; a null or empty list adds no
        // rows.
        List<GoodsCatalogModel> list = model.getData();
        if (list != null && !list.isEmpty()) {

            // Takes up to four items, fewer when the list is shorter.
            for (int i = 0; i < 4 && i < list.size(); i++) {
                HomeModel homeModel = new HomeModel();
                homeModel.setSort(i + 100);
                homeModel.setLayoutType(5);
                homeModel.setGoodsCatalogModel(list.get(i));
                models.add(homeModel);
            }
        }


    }

    // 人气推荐
    @Override
    public void loadHotGoods(final int page) {
        // Popular goods: catalog 2, the requested page, up to 100 per page, for the store from
        // AppUtils.
        Map<String, Integer> params = new HashMap<>();
        params.put("storeId", AppUtils.getStoreId());
        params.put("catalogId", 2);
        params.put("currentPage", page);
        params.put("pageSize", 100);


        Disposable disposable = api.getHotGoods(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // doOnSubscribe sits below subscribeOn, so requestStart runs on the thread
                        // that calls loadHotGoods, before the request is sent.
                        popularityView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> goodsModelBaseBean) {
                        // requestComplete comes first on both paths, so the loading state ends
                        // whether the status is 0 or not.
                        popularityView.requestComplete();
                        if (goodsModelBaseBean.getStatus() == 0) {
                            // page == 1 tells the view to replace its list; later pages append.
                            // The stored copy is overwritten with each page's data, so after page
                            // 3 loads it holds page 3.
                            popularityView.showGoodsPage(goodsModelBaseBean.getData(), page == 1);
                            PrefsUtils.putList("key_popularity_list_cache", goodsModelBaseBean.getData());
                        } else {
                            popularityView.showErrorMessage(goodsModelBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        popularityView.requestComplete();
                        popularityView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));

                        // After a failure on the first page, cached goods are appended instead of
                        // replacing the list, since the flag passed is false.
                        if (page == 1) {
                            List<GoodsModel> list = PrefsUtils.getList("key_popularity_list_cache", GoodsModel.class);
                            popularityView.showGoodsPage(list, false);
                        }
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Loads sell-well catalog tabs: the stored copy is shown first when present, then the network
     * result, which is also stored. A network failure is surfaced only when nothing is stored.
     */
    @Override
    public void loadSellWellCatalog(int catalogId) {
        Map<String, Integer> params = new HashMap<>();
        // storeId is a fixed 1 here, unlike loadHome and loadHotGoods.
        params.put("storeId", 1);
        params.put("catalogId", catalogId);
        params.put("catalogLevel", 1);
        params.put("currentPage", 1);
        params.put("pageSize", 100);

        Observable<BaseBean<GoodsCatalogModel>> network =
                api.queryCatalogGoodsWithCatalog(params)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                sellWellView.requestStart();
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<GoodsCatalogModel>>>() {
                            @Override
                            public ObservableSource<? extends BaseBean<GoodsCatalogModel>> apply(Throwable throwable) {
                                // A network failure is passed on only when no sell-well catalog
                                // has been stored yet; otherwise it ends the network branch
                                // quietly and the stored copy stands.
                                if (PrefsUtils.getObject("key_goods_catalog", null) == null) {
                                    return Observable.error(throwable);
                                }
                                return Observable.empty();
                            }
                        })
                        .doOnNext(new Consumer<BaseBean<GoodsCatalogModel>>() {
                            @Override
                            public void accept(BaseBean<GoodsCatalogModel> value) {
                                // Stores whatever bean arrives, including a non-zero status, so a
                                // later cache read can bring that server message back through
                                // showErrorMessage.
                                PrefsUtils.putObject("key_goods_catalog", value);
                            }
                        });
        Observable<BaseBean<GoodsCatalogModel>> observable = network.publish(new Function<Observable<BaseBean<GoodsCatalogModel>>, ObservableSource<BaseBean<GoodsCatalogModel>>>() {
            @Override
            public ObservableSource<BaseBean<GoodsCatalogModel>> apply(Observable<BaseBean<GoodsCatalogModel>> network) {
                return Observable.merge(network, cachedGoodsCatalog().
                        subscribeOn(Schedulers.io()).concatWith(network));
            }
        });

        // The network answer comes through the merge and again through the concatenation; the
        // consumer prepends a tab to the bean it is given, so each bean is taken once.
        Disposable disposable =
                observable.distinct().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseBean<GoodsCatalogModel>>() {
                            @Override
                            public void accept(BaseBean<GoodsCatalogModel> goodsCatalogModelBaseBean) {
                                // Runs for each bean taken, so with a stored copy present
                                // requestComplete and showCatalogs come once for the stored bean
                                // and once for the network one.
                                sellWellView.requestComplete();
                                if (goodsCatalogModelBaseBean.getStatus() == 0) {
                                    List<GoodsCatalogModel> data = goodsCatalogModelBaseBean.getData();
                                    // Builds a leading tab with catalog id -1 named from
                                    // R.string.sell_well and inserts it at index 0 of the bean's
                                    // list, so titles[0] is that string and the server catalogs
                                    // follow; three server catalogs give four titles. The list
                                    // must be non-null and modifiable.
                                    GoodsCatalogModel m = new GoodsCatalogModel();
                                    m.setCatalogName(context.getString(R.string.sell_well));
                                    m.setCatalogId(-1);
                                    data.add(0, m);
                                    if (data.size() > 0) {
                                        String[] titles = new String[data.size()];
                                        for (int i = 0; i < data.size(); i++) {
                                            titles[i] = data.get(i).getCatalogName();
                                        }
                                        sellWellView.showCatalogs(goodsCatalogModelBaseBean.getData(), titles);
                                    }
                                } else {
                                    sellWellView.showErrorMessage(goodsCatalogModelBaseBean.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                sellWellView.requestComplete();
                                // Reached when the network failed with no stored catalog, or when
                                // a step after the merge threw.
                                if (error instanceof NetworkException) {
                                    sellWellView.showNetworkError();
                                } else {
                                    sellWellView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                                }
                            }
                        });

        disposables.add(disposable);
    }

    /**
     * Same flow as loadSellWellCatalog, with its own cache key, R.string.sell_well_booking for the
     * leading id -1 tab, and bookingView; both call the same endpoint and differ in the catalogId
     * the caller passes.
     */
    @Override
    public void loadBookingCatalog(int catalogId) {
        Map<String, Integer> params = new HashMap<>();
        params.put("storeId", 1);
        params.put("catalogId", catalogId);
        params.put("catalogLevel", 1);
        params.put("currentPage", 1);
        params.put("pageSize", 100);

        Observable<BaseBean<GoodsCatalogModel>> network = api.queryCatalogGoodsWithCatalog(params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        bookingView.requestStart();
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<GoodsCatalogModel>>>() {
                    @Override
                    public ObservableSource<? extends BaseBean<GoodsCatalogModel>> apply(Throwable throwable) {
                        if (PrefsUtils.getObject("key_booking_catalog", null) == null) {
                            return Observable.error(throwable);
                        }
                        return Observable.empty();
                    }
                }).doOnNext(new Consumer<BaseBean<GoodsCatalogModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsCatalogModel> value) {
                        PrefsUtils.putObject("key_booking_catalog", value);
                    }
                });

        Observable<BaseBean<GoodsCatalogModel>> observable = network.publish(new Function<Observable<BaseBean<GoodsCatalogModel>>, ObservableSource<BaseBean<GoodsCatalogModel>>>() {
            @Override
            public ObservableSource<BaseBean<GoodsCatalogModel>> apply(Observable<BaseBean<GoodsCatalogModel>> network) {
                return Observable.merge(network, cachedBookingCatalog().subscribeOn(Schedulers.io()).concatWith(network));
            }
        });

        // Each bean once: the network answer also comes through the concatenation (see above).
        Disposable disposable = observable.distinct().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsCatalogModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsCatalogModel> goodsCatalogModelBaseBean) {
                        bookingView.requestComplete();
                        if (goodsCatalogModelBaseBean.getStatus() == 0) {
                            List<GoodsCatalogModel> data = goodsCatalogModelBaseBean.getData();
                            GoodsCatalogModel m = new GoodsCatalogModel();
                            m.setCatalogName(context.getString(R.string.sell_well_booking));
                            m.setCatalogId(-1);
                            data.add(0, m);
                            if (data.size() > 0) {
                                String[] titles = new String[data.size()];
                                for (int i = 0; i < data.size(); i++) {
                                    titles[i] = data.get(i).getCatalogName();
                                }
                                bookingView.showCatalogs(goodsCatalogModelBaseBean.getData(), titles);
                            }
                        } else {
                            bookingView.showErrorMessage(goodsCatalogModelBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                        bookingView.requestComplete();
                        if (error instanceof NetworkException) {
                            bookingView.showNetworkError();
                        } else {
                            bookingView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                        }
                    }
                });

        disposables.add(disposable);

    }

    /**
     * Loads one page of goods with catalogLevel 2 into popularityView, the view loadHotGoods also
     * feeds. Page 1 replaces the list, and a failed page 1 falls back to its own stored list.
     */
    @Override
    public void loadCatalogGoodsList(int catalogId, final int page) {
        Map<String, Integer> params = new HashMap<>();
        params.put("storeId", AppUtils.getStoreId());
        params.put("catalogId", catalogId);
        params.put("catalogLevel", 2);
        params.put("currentPage", page);
        params.put("pageSize", 100);
        Disposable disposable = api.queryCatalogGoodsList(params).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        popularityView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> goodsModelBaseBean) {
                        popularityView.requestComplete();
                        if (goodsModelBaseBean.getStatus() == 0) {
                            popularityView.showGoodsPage(goodsModelBaseBean.getData(), page == 1);
                            // This cache key differs from loadHotGoods' key, so the two loaders
                            // that share popularityView fall back to different lists.
                            PrefsUtils.putList("key_fresh_fruit_list_cache", goodsModelBaseBean.getData());
                        } else {
                            popularityView.showErrorMessage(goodsModelBaseBean.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                        popularityView.requestComplete();
                        popularityView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));

                        if (page == 1) {
                            List<GoodsModel> list = PrefsUtils.getList("key_fresh_fruit_list_cache", GoodsModel.class);
                            popularityView.showGoodsPage(list, false);
                        }
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Pages through catalog 3 for goodsListView; nothing is read from or written to PrefsUtils, so
     * a failure shows only the error text.
     */
    @Override
    public void loadHotGoodsCatalog(final int page) {
        Map<String, Integer> params = new HashMap<>();
        params.put("storeId", 1);
        params.put("catalogId", 3);
        params.put("currentPage", page);
        params.put("pageSize", 100);

        Disposable disposable = api.getHotGoodsCatalog(params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // The upstream Disposable goes into the composite as soon as the chain
                        // subscribes, on the calling thread, so unsubscribe can cancel the
                        // request; the Disposable returned by subscribe is added again at the end.
                        HomePresenter.this.disposables.add(disposable);

                        goodsListView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsCatalogModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsCatalogModel> catalogModels) {
                        goodsListView.requestComplete();

                        if (catalogModels.getStatus() == 0) {
                            // page == 1 replaces the list; other pages append.
                            goodsListView.appendData(catalogModels.getData(), page == 1);

                        } else {
                            goodsListView.showErrorMessage(catalogModels.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                        goodsListView.requestComplete();

                        goodsListView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);

    }

    /**
     * Same shape as loadHotGoodsCatalog for catalogLevel 2 entries from queryCatalogGoodsCatalogs,
     * with a fixed store id of 1 and no cache.
     */
    @Override
    public void loadCatalogGoods(int catalogId, final int page) {
        Map<String, Integer> params = new HashMap<>();
        params.put("storeId", 1);
        params.put("catalogId", catalogId);
        params.put("catalogLevel", 2);
        params.put("currentPage", page);
        params.put("pageSize", 100);

        Disposable disposable = api.queryCatalogGoodsCatalogs(params)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        goodsListView.requestStart();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsCatalogModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsCatalogModel> catalogModels) {
                        goodsListView.requestComplete();
                        if (catalogModels.getStatus() == 0) {
                            goodsListView.appendData(catalogModels.getData(), page == 1);
                        } else {
                            goodsListView.showErrorMessage(catalogModels.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                        goodsListView.requestComplete();
                        goodsListView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Sends a quantity change for one goods item for this device and store; isAdd sets type, and
     * isCart picks whether cartView or basketView gets the callbacks.
     */
    @Override
    public void addToCart(int num, int goodsId, boolean isAdd, final boolean isCart) {
        Map<String, String> params = new HashMap<>();
        // Every value goes as a string: the ints are joined to an empty string, so goodsId 15 is
        // sent as "15".
        params.put("goodsNum", "" + num);
        params.put("deviceCode", AppUtils.getDeviceCode());
        params.put("type", isAdd ? "0" : "1");
        params.put("storeId", "" + AppUtils.getStoreId());
        params.put("goodsId", "" + goodsId);


        Disposable disposable = api.addToBasket(params).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // isCart is final and captured by every callback, so start, completion, result and
                // error of one request all go to the same view.
                if (isCart) {
                    cartView.requestStart();
                } else {
                    basketView.requestStart();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> basketBean) {
                        if (isCart) {
                            cartView.requestComplete();
                        } else {
                            basketView.requestComplete();
                        }

                        if (basketBean.getStatus() == 0) {
                            // On status 0 the first returned item is taken as the updated goods
                            // entry and written to the local basket through BasketUtils before the
                            // view is called. An empty data list throws at get(0), and RxJava
                            // routes that to the error consumer below.
                            GoodsModel goodsModel = basketBean.getData().get(0);
                            BasketUtils.addGoodsToBasket(goodsModel);

                            if (isCart) {
                                cartView.updateGoodsAmount(goodsModel);
                            } else {
                                basketView.showGoodsItem(goodsModel);
                            }

                        } else {
                            if (isCart) {
                                cartView.showErrorMessage(basketBean.getMsg());
                            } else {
                                basketView.showErrorMessage(basketBean.getMsg());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                        if (isCart) {
                            cartView.requestComplete();
                            cartView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));

                        } else {
                            basketView.requestComplete();
                            basketView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));

                        }
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void deleteCartItems(int[] ids) {
        Map<String, RequestBody> params = new HashMap<>();
        // Each id becomes a text/plain part holding its decimal text. Its map key carries the id
        // after the basketId field name, so every id gets its own entry in the HashMap; an id
        // listed twice maps to the same key and is sent once. With an empty array, only the device
        // code part is sent.
        for (int i : ids) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), i + "");
            params.put("basketId\";basketId=\"" + i, requestBody);
        }
        params.put("deviceCode", RequestBody.create(MediaType.parse("text/plain"), AppUtils.getDeviceCode()));

        Disposable disposable = api.deleteFromBasket(params).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                cartView.requestStart();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) {
                cartView.requestComplete();
                if (baseBean.getStatus() == 0) {
                    // Local removal follows server success, one BasketUtils call per id in array
                    // order, and onCartChanged comes after all of them; on a non-zero status the
                    // local basket is left as it was.
                    for (int i : ids) {
                        BasketUtils.removeGoodsFromBasket(i);
                    }
                    cartView.onCartChanged();
                } else {
                    cartView.showErrorMessage(baseBean.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                error.printStackTrace();
                cartView.requestComplete();
                cartView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
            }
        });

        disposables.add(disposable);
    }

    /**
     * Reads the basket for this device code and hands the list to cartView; nothing is stored.
     */
    @Override
    public void loadCart() {
        Disposable disposable = api.getBasket(AppUtils.getDeviceCode()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        cartView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> listBaseBean) throws Exception {
                        cartView.requestComplete();
                        if (listBaseBean.getStatus() == 0) {
                            cartView.showCartGoods(listBaseBean.getData());
                        } else {
                            cartView.showErrorMessage(listBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                        cartView.requestComplete();
                        cartView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Sends the ids in the same multipart form as deleteCartItems, without the device code. Any
     * response, whatever its status, posts a MessageEvent with code 25 and null payload on the
     * default EventBus; failures are only printed and no view is called.
     */
    public void syncCart(int[] ids) {
        Map<String, RequestBody> params = new HashMap<>();
        for (int i : ids) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), i + "");
            params.put("basketId\";basketId=\"" + i, requestBody);
        }

        Disposable disposable = api.syncBasketData(params).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(25, null));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                error.printStackTrace();
            }
        });

        disposables.add(disposable);
    }

    /**
     * Asks for stores within range of the point, passing longitude before latitude, and shows one
     * of them on storeView.
     */
    @Override
    public void loadNearbyStores(LatLng latLng, int range) {
        Disposable disposable = api.getStoreList(latLng.longitude, latLng.latitude, range)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        storeView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<StoreModel>>() {
                    @Override
                    public void accept(BaseBean<StoreModel> baseBean) {
                        storeView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            List<StoreModel> list = baseBean.getData();
                            // With two or more stores, shows the nearer of the first two. With
                            // one store, shows it. An empty list throws.
                            if (list.size() > 1) {
                                // Equal distances pick the first store, since only a strictly
                                // larger first distance switches to the second.
                                if (list.get(0).getDis() > list.get(1).getDis()) {
                                    storeView.showStore(list.get(1));
                                } else {
                                    storeView.showStore(list.get(0));
                                }
                            } else {
                                storeView.showStore(list.get(0));
                            }
                        } else {
                            storeView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        storeView.requestComplete();
                        storeView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Stores server constants in PrefsUtils on the io thread; there is no observeOn because no
     * view is called, and the terminal consumer ignores the bean.
     */
    @Override
    public void loadInitConstants() {
        Disposable disposable = api.getConstantList().subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<BaseBean<InitResult>>() {
                    @Override
                    public void accept(BaseBean<InitResult> result) {
                        if (result.getStatus() == 0) {
                            // Each entry is tested against every code and type below on its own,
                            // so one entry can fill more than one key, and a later entry with the
                            // same code or type overwrites an earlier one. C_14 stores the image
                            // URL; the others store the init value.
                            for (InitResult initResult : result.getData()) {
                                if (TextUtils.equals("C_01", initResult.getInitCode())) {
                                    PrefsUtils.putString("WITHDRAWAL_FEE", initResult.getInitValue());
                                }

                                if (TextUtils.equals("C_02", initResult.getInitCode())) {
                                    PrefsUtils.putString("FREE_SHIPPING", initResult.getInitValue());
                                }

                                if (TextUtils.equals("C_03", initResult.getInitCode())) {
                                    PrefsUtils.putString("POSTAGE", initResult.getInitValue());
                                }

                                if (TextUtils.equals("C_14", initResult.getInitCode())) {
                                    PrefsUtils.putString("COUPONS_BANNER", initResult.getImgUrl());
                                }

                                if (TextUtils.equals("9", initResult.getType())) {
                                    PrefsUtils.putString("INIT_CONSTANT", initResult.getInitValue());
                                }
                                if (TextUtils.equals("11", initResult.getType())) {
                                    PrefsUtils.putString("MATCH_QR_CODE", initResult.getInitValue());
                                }
                                if (TextUtils.equals("18", initResult.getType())) {
                                    PrefsUtils.putString("ShareLinks", initResult.getInitValue());
                                }
                            }
                        }
                    }

                })
                .subscribe(new Consumer<BaseBean<InitResult>>() {
                    @Override
                    public void accept(BaseBean<InitResult> result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Sends the device code and the current store id to updateBasket; the response is ignored and
     * a failure is only printed, with no observeOn since no view is called.
     */
    @Override
    public void updateCartStore() {
        Disposable disposable = api.updateBasket(AppUtils.getDeviceCode(), AppUtils.getStoreId())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {

                    }
                })
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> listBaseBean) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Cache-then-network flow like loadSellWellCatalog for events of one catalog, writing each
     * network bean under key_activity_list.
     */
    @Override
    public void loadEvents(int catalogId) {
        Observable<BaseBean<Events>> network = api.getActivityList(catalogId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        eventView.requestStart();
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<Events>>>() {
                    @Override
                    public ObservableSource<? extends BaseBean<Events>> apply(Throwable throwable) {
                        // With a stored events bean present, network failures are dropped and the
                        // stored copy stands; without one the error reaches the consumer's
                        // handler.
                        if (PrefsUtils.getObject("key_activity_list", null) == null) {
                            return Observable.error(throwable);
                        }
                        return Observable.empty();
                    }
                })
                .doOnNext(new Consumer<BaseBean<Events>>() {
                    @Override
                    public void accept(BaseBean<Events> value) {
                        PrefsUtils.putObject("key_activity_list", value);
                    }
                });

        Observable<BaseBean<Events>> observable = network.publish(new Function<Observable<BaseBean<Events>>, ObservableSource<BaseBean<Events>>>() {
            @Override
            public ObservableSource<BaseBean<Events>> apply(Observable<BaseBean<Events>> network) {
                return Observable.merge(network, cachedEvents()
                        .subscribeOn(Schedulers.io())
                        .concatWith(network));
            }
        });

        // No distinct here, so a network bean that arrives through both merge inputs reaches
        // requestComplete and showEvents twice, after any stored bean.
        Disposable disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Events>>() {
                    @Override
                    public void accept(BaseBean<Events> eventsBaseBean) {
                        eventView.requestComplete();
                        if (eventsBaseBean.getStatus() == 0) {
                            eventView.showEvents(eventsBaseBean.getData());
                        } else {
                            eventView.showErrorMessage(eventsBaseBean.getMsg());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        error.printStackTrace();
                        eventView.requestComplete();
                        eventView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Same request and view calls as loadEvents, with no cache read or write, so each result comes
     * straight from the network.
     */
    @Override
    public void loadEventsUncached(int catalogId) {
        Disposable disposable = api.getActivityList(catalogId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        eventView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Events>>() {
                    @Override
                    public void accept(BaseBean<Events> eventsBaseBean) {
                        eventView.requestComplete();
                        if (eventsBaseBean.getStatus() == 0) {
                            eventView.showEvents(eventsBaseBean.getData());
                        } else {
                            eventView.showErrorMessage(eventsBaseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        eventView.requestComplete();
                        eventView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Fetches the first page of up to 100 hot search entries of the given type for searchView.
     */
    @Override
    public void loadHotSearch(int type) {
        Disposable disposable = api.getHotSearch(type, 1, 100)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        searchView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<HotSearchModel>>() {
                    @Override
                    public void accept(BaseBean<HotSearchModel> baseBean) {
                        searchView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            searchView.showHotSearch(baseBean.getData());
                        } else {
                            searchView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        searchView.requestComplete();
                        searchView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Searches goods by name in catalog 2 for the store from AppUtils. The keyword goes into the
     * catalog 2 history before the request starts, so it is kept even when the search fails.
     */
    @Override
    public void searchGoods(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("name", keyword);
        params.put("catalogId", "2");
        params.put("storeId", "" + AppUtils.getStoreId());
        params.put("currentPage", "1");
        params.put("pageSize", "100");
        saveSearchHistory(keyword, 2);

        Disposable disposable = api.searchGoods(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        searchView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> baseBean) {
                        searchView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            searchView.showGoods(baseBean.getData());
                        } else {
                            searchView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        searchView.requestComplete();
                        searchView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Searches catalog 3 entries with store id "0", keeps the keyword in the catalog 3 history,
     * and passes the results to searchView.showCatalogs.
     */
    @Override
    public void searchGoodsCatalog(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("name", keyword);
        params.put("catalogId", "3");
        params.put("storeId", "0");
        params.put("currentPage", "1");
        params.put("pageSize", "100");
        saveSearchHistory(keyword, 3);

        Disposable disposable = api.searchGoodsCatalog(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        searchView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsCatalogModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsCatalogModel> baseBean) {
                        searchView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            searchView.showCatalogs(baseBean.getData());
                        } else {
                            searchView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        searchView.requestComplete();
                        searchView.showErrorMessage(ErrorMessages.getErrorMessage(context, error));
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Appends the keyword plus ">" to the stored history string. The key joins the user id, or the
     * device code when no one is logged in, with the catalog id: user 42 and catalog 2 give "422".
     * History "tea>" becomes "tea>rose>" after saving rose.
     */
    private void saveSearchHistory(String keyword, int catalogId) {
        // getSearchHistory also pushes the current list to searchView, so saving a keyword first
        // shows the history as it stood before it; a null result means no history yet.
        ArrayList<String> list = getSearchHistory(catalogId);
        // Exact, case-sensitive match by equals, so a keyword already in the list is not added
        // twice.
        if (list != null && list.size() > 0 && list.contains(keyword)) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            long userId = UserSession.getUserInfo().getUserId();
            String his = PrefsUtils.getString(userId + "" + catalogId, "");
            his = his + keyword + ">";
            PrefsUtils.putString(userId + "" + catalogId, his);
        } else {
            String deviceCode = AppUtils.getDeviceCode();
            String his = PrefsUtils.getString(deviceCode + "" + catalogId, "");
            his = his + keyword + ">";
            PrefsUtils.putString(deviceCode + "" + catalogId, his);
        }
    }

    /**
     * Returns the stored history for the catalog as a list, or null when none is stored, and shows
     * a non-empty list on searchView on each call.
     */
    @Override
    public ArrayList<String> getSearchHistory(int catalogId) {
        String result = null;
        if (UserSession.isLoggedIn()) {
            long userId = UserSession.getUserInfo().getUserId();
            // The logged-in branch defaults to null and the device branch to an empty string;
            // TextUtils.isEmpty treats both as no history.
            result = PrefsUtils.getString(userId + "" + catalogId, null);
        } else {
            String deviceCode = AppUtils.getDeviceCode();
            result = PrefsUtils.getString(deviceCode + "" + catalogId, "");
        }

        if (!TextUtils.isEmpty(result)) {
            // String.split drops trailing empty strings, so "tea>rose>" gives [tea, rose].
            String[] split = result.split(">");
            ArrayList<String> list = new ArrayList<>();
            for (String s : split) {
                list.add(s);
            }
            searchView.showHistory(list);
            return list;
        }

        return null;
    }

    /**
     * Loads banner images from the first entry's image URL string split on "|", so "a.jpg|b.jpg"
     * gives two banners; an empty string or a null first entry calls showBanners(null).
     */
    @Override
    public void loadFreshBase() {
        Disposable disposable = api.getFreshBase()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        bannerView.requestStart();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<InitResult>>() {
                    @Override
                    public void accept(BaseBean<InitResult> baseBean) {
                        bannerView.requestComplete();
                        if (baseBean.getStatus() == 0) {
                            // An empty data list throws at get(0); RxJava passes that to the error
                            // handler below.
                            InitResult result = baseBean.getData().get(0);
                            if (result != null) {
                                String urls = result.getImgUrl();
                                if (!TextUtils.isEmpty(urls)) {
                                    String[] split = urls.split("\\|");
                                    bannerView.showBanners(split);
                                } else {
                                    bannerView.showBanners(null);
                                }
                            } else {
                                bannerView.showBanners(null);
                            }
                        } else {
                            bannerView.showErrorMessage(baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Failures show no message here; bannerView only leaves the loading state.
                        error.printStackTrace();
                        bannerView.requestComplete();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Reads a constant of the given type, splits its value on "|" and passes the parts to
     * constantView. Network failures end quietly, and each response is stored under a key that
     * includes initType, so initType 4 uses key_booking_constant_4.
     */
    @Override
    public void loadBookingConstant(final int initType) {
        Observable<BaseBean<InitResult>> network = api.getConstantByType(initType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<InitResult>>>() {
                    @Override
                    public ObservableSource<? extends BaseBean<InitResult>> apply(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .doOnNext(new Consumer<BaseBean<InitResult>>() {
                    @Override
                    public void accept(BaseBean<InitResult> value) {
                        PrefsUtils.putObject("key_booking_constant_" + initType, value);
                    }
                });

        // 获取缓存数据，之后从新获取网络数据
        Observable observable = network.publish(new Function<Observable<BaseBean<InitResult>>, ObservableSource<BaseBean<InitResult>>>() {
            @Override
            public ObservableSource<BaseBean<InitResult>> apply(Observable<BaseBean<InitResult>> network) {
                // Here concatWith wraps the whole merge, so it joins the shared network only after
                // both the network and the stored copy have completed, and subscribeOn covers the
                // merge itself.
                return Observable.merge(network, cachedBookingConstant(initType))
                        .subscribeOn(Schedulers.io())
                        .concatWith(network);
            }
        });

        Disposable disposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<InitResult>>() {
                    @Override
                    public void accept(BaseBean<InitResult> bean) {
                        // Only the first entry is read, and a null first entry shows nothing.
                        // constantView is checked for null, so this loader can run before
                        // setSearchHistoryCallback.
                        InitResult result = bean.getData().get(0);
                        if (result != null) {
                            String initValue = result.getInitValue();
                            if (!TextUtils.isEmpty(initValue)) {
                                String[] split = initValue.split("\\|");
                                if (constantView != null) {
                                    constantView.setHistoryKeywords(split);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Errors, including one from get(0) on an empty list, are only printed;
                        // constantView gets no call.
                        error.printStackTrace();
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Cache reader for loadBookingConstant, keyed by initType; a missing entry ends the stream
     * empty, as in cachedCatalog.
     */
    private Observable<BaseBean<InitResult>> cachedBookingConstant(final int initType) {
        return Observable.create(new ObservableOnSubscribe<BaseBean<InitResult>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseBean<InitResult>> emitter) {
                BaseBean<InitResult> object = (BaseBean<InitResult>) PrefsUtils.getObject("key_booking_constant_" + initType, null);
                emitter.onNext(object);
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends BaseBean<InitResult>>>() {
            @Override
            public ObservableSource<? extends BaseBean<InitResult>> apply(Throwable error) {
                return Observable.empty();
            }
        });
    }

    /**
     * Sets running status before the request and ends in success or failed status. Only a status-0
     * response is written to key_message_data_cache, which both failure paths read back, with the
     * failed status carrying the server message or the Throwable's message.
     */
    @Override
    public void loadMessages() {

        messageView.setStatus(Status.running);
        Disposable disposable = api.getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Communal>>() {
                    @Override
                    public void accept(BaseBean<Communal> communalBaseBean) throws Exception {
                        // A non-zero status marks failure and shows the cached messages.
                        if (communalBaseBean.getStatus() == 0) {
                            messageView.setStatus(Status.success);
                            messageView.showMessages(communalBaseBean.getData());
                            PrefsUtils.putList("key_message_data_cache", communalBaseBean.getData());
                        } else {
                            messageView.setStatus(Status.failed(communalBaseBean.getMsg()));
                            messageView.showMessages(PrefsUtils.getList("key_message_data_cache", Communal.class));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        messageView.setStatus(Status.failed(throwable.getMessage()));

                        List<Communal> articles = PrefsUtils.getList("key_message_data_cache", Communal.class);
                        messageView.showMessages(articles);
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Same flow as loadMessages for hot articles: running status first, status 0 shows the
     * articles and stores them under key_headline_data_cache, and a non-zero status or a failure
     * shows the stored articles with a failed status carrying the server or exception message.
     */
    @Override
    public void loadHeadlines() {
        headlineView.setStatus(Status.running);
        Disposable disposable = api.getHotArticles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Article>>() {
                    @Override
                    public void accept(BaseBean<Article> canvassBaseBean) throws Exception {
                        if (canvassBaseBean.getStatus() == 0) {
                            headlineView.setStatus(Status.success);
                            headlineView.showArticles(canvassBaseBean.getData());
                            PrefsUtils.putList("key_headline_data_cache", canvassBaseBean.getData());
                        } else {
                            headlineView.setStatus(Status.failed(canvassBaseBean.getMsg()));
                            headlineView.showArticles(PrefsUtils.getList("key_headline_data_cache", Article.class));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        headlineView.setStatus(Status.failed(throwable.getMessage()));

                        List<Article> articles = PrefsUtils.getList("key_headline_data_cache", Article.class);
                        headlineView.showArticles(articles);
                    }
                });

        disposables.add(disposable);
    }

}
