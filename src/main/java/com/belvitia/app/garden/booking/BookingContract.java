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
     * onCollectResult sets the collect icon's selected state and showProgress shows the spinner.
     */
    interface BookingCollectionView extends BaseView<BookingPresenter> {
        void showRelatedGoods(List<GoodsCatalogModel> goodsList);

        void onCollectResult(boolean isCollect, int goodsId);

        void showProgress();
    }

    interface BookingCommentView extends BaseView<BookingPresenter> {

        void showComments(List<BookingCommentModel> list);

        void showCommentCount(int count);

        void showCommentEmpty();
    }

    /**
     * Receives the answer to loadGoodsDetail. VacationDetailsActivity either fills its screen from
     * the model or only refreshes its collect state.
     */
    interface BookingDetailsView extends BaseView<BookingPresenter> {
        void onGoodsLoaded(GoodsCatalogModel goodsCatalog);
    }

    interface StockView extends BaseView<BookingPresenter> {
        void showForm(BookingFormModel bookingForm);

        void showDate(int year, int month, int day);

        void showOrderResult(BookingOrderModel orderResult);

        void clearForm();
    }

    interface BookingListView extends BaseView<BookingPresenter> {
        void showBookings(List<BookingListModel> list);

    }

    interface OrderDetailView extends BaseView<BookingPresenter> {
        void showOrderDetail(MyOrderModel model);
    }

    interface OrderView extends BaseView<BookingPresenter> {
        void showOrders(List<MyOrderModel> list, boolean canLoadMore);

        void removeOrder(int position);

        void showOrderStatus(int agree);

        void showEmptyOrders();
    }

    interface RefundView extends BaseView<BookingPresenter> {
        void showEmpty();
    }

    interface GoodsView extends BaseView<BookingPresenter> {
        void showGoodsList(List<GoodsCatalogModel> list);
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

        void attachOrderListView(OrderView simpleList);

        void attachDetailView(BookingCollectionView detailView);

        void attachCommentView(BookingCommentView commentView);

        void attachGoodsDetailView(BookingDetailsView detailView);

        void attachFormView(StockView formView);

        void attachBookingListView(BookingListView listView);

        void attachGoodsCatalogView(GoodsView catalogView);

        void attachSubscribeView(SubscribeView subscribeView);

        void loadComments(int goodsId);

        void loadGoodsDetail(int goodsId);

        /**
         * isCollect is the state wanted after the call. The details screen passes the inverse of
         * its icon's current state, and 0 for collectMap.
         */
        void collectGoods(boolean isCollect, int goodsId, int collectMap);

        void batchCollect(boolean isCollect, int[] goodsId, int collectMap);

        void submitBookingForm(int bookingType,int id, int priceId, String date, int amount, int childAmount);

        void submitBookingWithCoupon(List<BookingFormModel.Form> forms, int bookingType,int couponId, String couponName, Coupons newCoupons);

        void loadMore();

        void getOrders(String orderNum);

        void setOrderStatus(String orderNum, int status);

        void removeItem(int position);

        void cancelOrder(String orderId, int type);

        void refresh();

        void submitOrder(int date, String payType, int couponId, int catalogType);

        void submitReview(String orderNum, int goodsId, int score, String comment);

        void deleteOrder(String orderNum, int type);

        void updateCount(int position, int count);

        void submitComment(int catalogId, int catalogType, String comment);
    }
}
