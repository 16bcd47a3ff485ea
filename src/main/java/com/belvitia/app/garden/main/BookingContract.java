/*
 * Declares the contract between the main shopping, booking, search and home screens and the single
 * BookingPresenter type that serves them. Each nested view interface extends BaseView
 * parameterised with BookingPresenter, so every screen is paired with the same presenter type. The
 * presenter exposes setters that register some of these views, along with load, search and cart
 * operations. Several views share status reporting through LoadStateView, and HomeView merges
 * MessageView with EventsCallback so that one screen receives both messages and events. Interfaces
 * nested in an interface are implicitly public and static, so implementers refer to them as
 * BookingContract.Name.
 */
package com.belvitia.app.garden.main;

import com.amap.api.maps2d.model.LatLng;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.main.headline.Article;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.HomeCatalog;
import com.belvitia.app.garden.model.HomeModel;
import com.belvitia.app.garden.model.HotSearchModel;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.network.Status;

import java.util.ArrayList;
import java.util.List;

public interface BookingContract {
    interface ArticleCallback extends BaseView<BookingPresenter> {

        void showError(Status status);

        void showArticles(List<Article> articles);

    }

    interface CommunalCallback extends BaseView<BookingPresenter> {

        void showError(Status status);

        void showCommunalList(List<Communal> communals);

    }

    interface SearchHintCallback extends BaseView<BookingPresenter> {

        void showBanners(String[] keywords);

    }

    interface SearchHistoryCallback extends BaseView<BookingPresenter> {

        void setHistoryKeywords(String[] keywords);

    }

    interface SearchResultCallback extends BaseView<BookingPresenter> {

        void showGoods(List<GoodsModel> goods);

        void showHotSearch(List<HotSearchModel> hotSearches);

        void showCatalogs(List<GoodsCatalogModel> catalogs);

        /**
         * Takes an ArrayList rather than a List, which is the same type that
         * BookingPresenter.getSearchHistory returns.
         */
        void showHistory(ArrayList<String> kewords);

    }

    interface HomeCallback extends BaseView<BookingPresenter> {

        void showStore(StoreModel store);

        void showError(Status status);

        void showHomeEmpty();

        /**
         * Catalogs arrive as a list of lists, so callers pass groups of HomeCatalog rather than
         * one flat list; PostCommentPresenter.showHomeCatalogs uses the same shape.
         */
        void showHomeCatalogs(List<List<HomeCatalog>> catalog);

        void showHomeModules(List<HomeModel> modules);
    }

    interface BookingListView extends BaseView<BookingPresenter> {

        void appendData(List<GoodsCatalogModel> catalogs, boolean update);

    }

    interface BookingView extends BaseView<BookingPresenter> {

        /**
         * BookingView and MallView declare identical methods but remain distinct types, so a class
         * implementing one is not accepted where the other is expected.
         */
        void showCatalogs(List<GoodsCatalogModel> catalogs, String[] requires);

        void showNetworkError();

    }

    interface MallView extends BaseView<BookingPresenter> {

        void showCatalogs(List<GoodsCatalogModel> catalogs, String[] requires);

        void showNetworkError();

    }

    interface GoodsListCallback extends BaseView<BookingPresenter> {

        void showGoodsPage(List<GoodsModel> goods, boolean isFirstPage);

    }

    interface CartContractView extends BaseView<BookingPresenter> {

        void showCartGoods(List<GoodsModel> goods);

        void updateGoodsAmount(GoodsModel goods);

        void onCartChanged();
        
    }

    interface GoodsDetailCallback extends BaseView<BookingPresenter> {

        void showGoodsItem(GoodsModel goods);

    }

    interface EventsCallback extends BaseView<BookingPresenter> {

        void showEvents(List<Events> events);

    }

    /**
     * Every method except getSearchHistory returns void. The set methods register view objects
     * declared in this contract, one setter per view kind that has one.
     */
    interface BookingPresenter extends BasePresenter {

        void setGoodsListView(BookingListView callback);

        void setGoodsListCallback(GoodsListCallback callback);

        void setGoodsDetailCallback(GoodsDetailCallback callback);

        void setEventsCallback(EventsCallback callback);

        void setSearchResultCallback(SearchResultCallback callback);

        void setSearchHistoryCallback(SearchHistoryCallback callback);

        void setSearchHintCallback(SearchHintCallback callback);

        void setMessageView(MessageView callback);

        void setHeadlineView(PostCommentView callback);

        void searchGoods(String keyword);

        void searchGoodsCatalog(String keyword);

        void loadHomeCatalog();

        void loadHome();

        void loadSellWellCatalog(int catalogId);

        void loadInitConstants();

        void loadFreshBase();

        void loadCart();

        void loadBookingCatalog(int catalogId);

        void deleteCartItems(int[] ids);

        void loadHotGoods(int page);

        void loadNearbyStores(LatLng latLng, int range);

        void loadHotGoodsCatalog(int page);

        void loadEventsUncached(int catalogId);

        void updateCartStore();

        void loadBookingConstant(int initType);

        /**
         * The two trailing booleans share a type, so the compiler cannot catch a swap; call sites
         * must keep isAdd before isCart.
         */
        void addToCart(int num, int goodsId, boolean isAdd, boolean isCart);

        void loadCatalogGoodsList(int catalogId, int page);

        void loadMessages();

        void loadHeadlines();

        void loadEvents(int catalogId);

        void loadHotSearch(int type);

        void loadCatalogGoods(int catalogId, int page);

        ArrayList<String> getSearchHistory(int times);

        /**
         * The parameter type PostCommentPresenter is declared below as a LoadStateView that adds
         * store, home catalog, home model and offline display methods.
         */
        void setStoreView(PostCommentPresenter view);
    }

    /**
     * Shared base for PostCommentView, MessageView and PostCommentPresenter, and through
     * MessageView also for HomeView, so all of them must implement setStatus.
     */
    interface LoadStateView extends BaseView<BookingPresenter> {

        void setStatus(Status status);

    }

    interface PostCommentView extends LoadStateView {

        void showArticles(List<Article> articles);

    }

    interface MessageView extends LoadStateView {

        void showMessages(List<Communal> communals);

    }

    interface PostCommentPresenter extends LoadStateView {

        void showStore(StoreModel store);

        void showHomeCatalogs(List<List<HomeCatalog>> catalogs);

        void showHomeModels(List<HomeModel> models);

        void showOffline();

    }

    /**
     * Adds no methods of its own, so an implementer must provide setStatus, showMessages and
     * showEvents along with the BaseView members.
     */
    interface HomeView extends MessageView, EventsCallback {

    }

    interface CartView extends BaseView<BookingPresenter> {

        void onAddToCartSuccess(GoodsModel goods);

    }
}
