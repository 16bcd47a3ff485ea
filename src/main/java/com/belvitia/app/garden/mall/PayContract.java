/*
 * Defines the contract between one payment and order presenter and the screens it serves.
 * Presenter lists every operation the mall's pay, order, comment, coupon and store screens can ask
 * for, and each view interface lists the callbacks that presenter can make back. Every view
 * extends BaseView<Presenter>, so all of them share the one Presenter type. Presenter has attach
 * methods for five of the view types (refund, comment, my-order, payment and store), which
 * register those screens to receive callbacks.
 */
package com.belvitia.app.garden.mall;

import com.amap.api.maps2d.model.LatLng;
import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.StoreModel;

import java.util.ArrayList;
import java.util.List;

public interface PayContract {

    /**
     * Operations are fire-and-forget void calls, so every result has to come back through a
     * callback on an attached view.
     */
    interface Presenter extends BasePresenter {

        void updateCartStore();

        void loadGoodsInfo(int goodsId);

        void loadComments(int id, int page, int type);

        /**
         * The increased flag matches the second parameter of GoodsView.onBuyCountChanged, so a
         * stock check can report which direction the count moved.
         */
        void checkGoodsStock(int goodsId, int num, boolean increased);

        void submitComment(int goodsId, String orderId, int storeId, String content, int star, List<String> images);

        void submitSubscribeComment(int subscribeLogId, String orderId, String content, int star, List<String> images);

        /**
         * The goods passed here have the same type as those passed to submitOrder.
         */
        void loadCoupons(int cardType, ArrayList<GoodsModel> goods, int orderType);

        void loadNearbyStore(LatLng location, int status);

        /**
         * The five attach methods take different view types, so each screen registers only the
         * callbacks it implements.
         */
        void attachRefreshView(PayContract.RefundView refundView);

        void attachCommentView(PayContract.CommentView commentView);

        void attachMyOrderView(PayContract.MyOrderView orderView);

        void attachPaymentView(PayContract.PayView payView);

        void attachStoreView(PayContract.StoreView storeView);

        void alipayPay(String orderId);

        void wechatPay(String orderId, int type);

        void applyRefund(String orderId, int status, int goodsId, String refundInfo, List<String> images);

        void submitOrder(ArrayList<GoodsModel> goods, int addressId, int pickType, String orderContent, Coupons coupons);

        /**
         * statusAll and the status array are separate parameters, so a caller can ask for every
         * order or for a chosen set of status codes, paged by page.
         */
        void loadOrders(boolean statusAll, int[] status, int orderType, int page);

        void removeBasketItems(int[] basketIds);

        void balancePay(String orderId);

        void changeOrderStatus(String orderId, int status);

        void commissionPay(String orderId);

        /**
         * position has no role in finding the order; it matches the parameter of
         * MyOrderView.onOrderDeleted, so the deleting screen gets back the same list index it
         * passed in.
         */
        void deleteOrder(String orderId, int position);

        void loadOrderRecord(String orderId);

        void loadOrderDetail(String orderId);
    }

    interface CommentView extends BaseView<Presenter> {
        void showComments(List<MyCommentModel> myCommentModel, boolean clear);
    }

    interface OrderDetailView extends BaseView<Presenter> {
        void showCancelResult(MyOrderModel orders);

        void showRefundResult(MyOrderModel myOrderModel);//查看退款结果
    }

    interface OrderListView extends BaseView<Presenter> {
        void showOrderDetail(MyOrderModel myOrderModel);//查看订单
    }

    interface PayView extends BaseView<Presenter> {
        void onPayResult(int payType, String orderNo);
    }

    interface RefundView extends BaseView<Presenter> {
        void onRefreshDone();
    }

    /**
     * Besides the list callback, this view gets showLoading, a status-change notice and the index
     * of a deleted row.
     */
    interface MyOrderView extends BaseView<Presenter> {
        void showOrders(List<MyOrderModel> orders, boolean clear);

        void showLoading();

        void onStatusUpdated(int status);

        void onOrderDeleted(int position);
    }

    interface CouponView extends BaseView<Presenter> {
        void showCoupons(List<Coupons> couponsList);//查看优惠券
    }

    interface StoreView extends BaseView<Presenter> {

        void showStores(List<StoreModel> storeChild);
    }

    /**
     * Covers three steps of buying: an order ready to pay, refreshed goods and a changed buy
     * count.
     */
    interface GoodsView extends BaseView<Presenter> {
        void onPayReady(MyOrderModel orderData);

        void onGoodsRefreshed(List<GoodsModel> goodsList);

        void onBuyCountChanged(int count, boolean increased);
    }

    interface GoodsDetailView extends BaseView<Presenter> {
        void showGoods(GoodsModel goodDetailData);
    }

    interface EvaluateView extends BaseView<Presenter> {
        void onLoadDone();

        void onEvaluateSuccess();
    }

}
