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

        void setHintKeywords(String[] keywords);

    }

    interface SearchHistoryCallback extends BaseView<BookingPresenter> {

        void setHistoryKeywords(String[] keywords);

    }

    interface SearchResultCallback extends BaseView<BookingPresenter> {

        void showGoods(List<GoodsModel> goods);

        void showHotSearch(List<HotSearchModel> hotSearches);

        void showCatalogs(List<GoodsCatalogModel> catalogs);

        void showHistory(ArrayList<String> kewords);

    }

    interface HomeCallback extends BaseView<BookingPresenter> {

        void showStore(StoreModel store);

        void showError(Status status);

        void showHomeEmpty();

        void showHomeCatalogs(List<List<HomeCatalog>> catalog);

        void showHomeModules(List<HomeModel> modules);
    }

    interface BookingListView extends BaseView<BookingPresenter> {

        void showCatalogTree(List<GoodsCatalogModel> catalogs, boolean update);

    }

    interface BookingView extends BaseView<BookingPresenter> {

        void showCatalogFilter(List<GoodsCatalogModel> catalogs, String[] requires);

        void clearCatalog();

    }

    interface MallView extends BaseView<BookingPresenter> {

        void showCatalogList(List<GoodsCatalogModel> catalogs, String[] requires);

        void refreshCatalogList();

    }

    interface GoodsListCallback extends BaseView<BookingPresenter> {

        void showGoodsPage(List<GoodsModel> goods, boolean isFirstPage);

    }

    interface CartContractView extends BaseView<BookingPresenter> {

        void showGoodsList(List<GoodsModel> goods);

        void showGoodsDetail(GoodsModel goods);

        void showGoodsEmpty();
        
    }

    interface GoodsDetailCallback extends BaseView<BookingPresenter> {

        void showGoodsItem(GoodsModel goods);

    }

    interface EventsCallback extends BaseView<BookingPresenter> {

        void showEvents(List<Events> events);

    }

    interface BookingPresenter extends BasePresenter {

        void setBookingListView(BookingListView callback);

        void setGoodsListCallback(GoodsListCallback callback);

        void setGoodsDetailCallback(GoodsDetailCallback callback);

        void setEventsCallback(EventsCallback callback);

        void setSearchResultCallback(SearchResultCallback callback);

        void setSearchHistoryCallback(SearchHistoryCallback callback);

        void setSearchHintCallback(SearchHintCallback callback);

        void setCommunalCallback(CommunalCallback callback);

        void setArticleCallback(ArticleCallback callback);

        void showMessage(String message);

        void showTitle(String goods);

        void showLoading();

        void hideLoading();

        void showErrorPage(int resId);

        void showRetryView();

        void showEmptyView();

        void loadMore();

        void setSelectedIndex(int index);

        void setTabIndexes(int[] indexes);

        void showPage(int page);

        void moveToLocation(LatLng target, int zoom);

        void selectTab(int index);

        void setDisplayMode(int collapsing);

        void clearList();

        void setStatus(int code);

        void updateListRange(int start, int steps, boolean clear, boolean update);

        void setRange(int start, int steps);

        void refreshCatalog();

        void refreshData();

        void setBadgeCount(int count);

        void scrollToPosition(int position);

        void moveItem(int goods, int position);

        ArrayList<String> getSearchHistory(int times);
    }
}
