/*
 * Groups the view and presenter interfaces for the booking screens. Every view interface extends
 * BaseView with the one BookingPresenter type, so all screens share a single presenter contract,
 * and the presenter has an attach method for each view role. One presenter instance can hold
 * several roles at once: the vacation details screen attaches itself as both the collection view
 * and the details view. Requests go in through presenter methods, and results come back through
 * the matching view callbacks.
 */
package com.belvitia.app.garden.booking;

import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.model.BookingCommentModel;
import com.belvitia.app.garden.model.BookingFormModel;
import com.belvitia.app.garden.model.BookingListModel;
import com.belvitia.app.garden.model.BookingOrderModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.SubscribeModel;

import java.util.List;

public interface BookingContract {

    /**
     * Receives collect results and progress for a detail screen. In VacationDetailsActivity,
     * onCollectChanged sets the collect icon's selected state and showProgress shows the spinner.
     */
    interface BookingCollectionView extends BaseView<BookingPresenter> {
        void showCollections(List<GoodsCatalogModel> goodsList);

        void onCollectChanged(boolean isCollect, int position);

        void showProgress();
    }

    interface BookingCommentView extends BaseView<BookingPresenter> {

        void showComments(List<BookingCommentModel> list);

        void showProgress();

        void onCommentRemoved(int position);
    }

    /**
     * Receives the answer to loadGoodsDetail. VacationDetailsActivity either fills its screen from
     * the model or only refreshes its collect state.
     */
    interface BookingDetailsView extends BaseView<BookingPresenter> {
        void onGoodsLoaded(GoodsCatalogModel goodsCatalog);
    }

    interface StockView extends BaseView<BookingPresenter> {
        void onBookingFormLoaded(BookingFormModel bookingForm);

        void onItemChanged(int viewType, int position, int goodNum);

        void onOrderCreated(BookingOrderModel orderResult);

        void showLoading();
    }

    interface BookingListView extends BaseView<BookingPresenter> {
        void showBookings(List<BookingListModel> list);

    }

    interface OrderDetailView extends BaseView<BookingPresenter> {
        void showOrderDetail(MyOrderModel model);
    }

    interface OrderView extends BaseView<BookingPresenter> {
        void showOrders(List<MyOrderModel> list, boolean canLoadMore);

        void onOrderDeleted(int position);

        void onOrderStatusChanged(int status);

        void showOrderLoading();
    }

    interface RefundView extends BaseView<BookingPresenter> {
        void showEmpty();
    }

    interface GoodsView extends BaseView<BookingPresenter> {
        void showCatalogs(List<GoodsCatalogModel> list);
    }

    interface CouponView extends BaseView<BookingPresenter> {
        void showCoupons(List<Coupons> list);
    }

    interface SubscribeView extends BaseView<BookingPresenter> {
        void showSubscribes(List<SubscribeModel> list);
    }

    /**
     * unsubscribe is not declared here, yet VacationDetailsActivity calls it on this type in
     * onDestroy, so it comes from BasePresenter.
     */
    interface BookingPresenter extends BasePresenter {
        void attachCouponView(CouponView couponView);

        void attachSimpleView(RefundView simpleList);

        void attachOrderView(OrderView simpleList);

        void setCollectionView(BookingCollectionView detailView);

        void setCommentView(BookingCommentView commentView);

        void attachGoodsDetailView(BookingDetailsView detailView);

        void attachFormView(StockView formView);

        void attachBookingListView(BookingListView listView);

        void attachGoodsCatalogView(GoodsView catalogView);

        void attachSubscribeView(SubscribeView subscribeView);

        void loadComments();

        void loadGoodsDetail(int goodsId);

        /**
         * isCollect is the state wanted after the call. The details screen passes the inverse of
         * its icon's current state, and 0 for collectMap.
         */
        void updateCollect(boolean isCollect, int goodsId, int collectMap);

        void loadOrders(boolean isAll, int[] states, int page);

        void checkGoodsStock(int type, int position, int goodsId, String date, int count, int partId);

        void createOrder(List<BookingFormModel.Form> forms, int position, int catalogId, String catalogName, Coupons coupons);

        void loadCollections();

        void loadOrderDetail(String orderNum);

        void changeOrderStatus(String orderNum, int status);

        void loadBookingForm(int catalogId);

        void loadValidCoupons(String goodsList, int catalogId);

        void loadCatalogs(int catalogId);

        void loadStockList(int formId, String startDate, int partId, int catalogId);

        void applyRefund(String orderId, int status, int subscribeLogId, String refundInfo);

        void deleteOrder(String orderNum, int type);

        void deleteComment(int id, int position);

        void loadSubscribeDetail(int catalogId, int goodsId, String time);
    }
}
