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

    interface Presenter extends BasePresenter {

        void loadData();

        void selectTab(int value);

        void updateStatus(int id, int orderType, int position);

        void toggleFilter(int type, int value, boolean clear);

        void submitOrder(int id, String cityCode, int note, String userName, int username, List<String> list);

        void submitReview(int score, String title, String contentId, int reviewId, List<String> list);

        void showCartGoods(int totalPrice, ArrayList<GoodsModel> cartItems, int deliveryType);

        void showStoreLocation(LatLng centerLatlng, int productId);

        void attachRefreshView(PayContract.RefundView refundView);

        void attachCommentsView(PayContract.CommentView commentView);

        void attachOrdersView(PayContract.MyOrderView orderView);

        void attachMessageView(PayContract.PayView payView);

        void attachStoreView(PayContract.StoreView storeView);

        void loadByKeyword(String cityCode);

        void loadByKeywordPage(String regionId, int longitude);

        void filterGoods(String isNormally, int cityCode, int sizeLevel, String skipProductPrice, List<String> skipContentId);

        void applyCoupon(ArrayList<GoodsModel> goods, int storeId, int totalPrice, String deliveryType,Coupons coupons);

        void updateCart(boolean selected, int[] selectedIds, int number, int storeId);

        void removeCartItems(int[] selectedIds);

        void collectGoods(String storeContentId);

        void collectGoodsAt(String goodsId, int position);

        void cancelCollect(String goodsId);

        void cancelCollectAt(String goodsId, int position);

        void loadGoodsDetail(String goodsId);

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
        void showMessage(int code, String remark);
    }

    interface RefundView extends BaseView<Presenter> {
        void onRefreshDone();
    }

    interface MyOrderView extends BaseView<Presenter> {
        void showOrders(List<MyOrderModel> orders, boolean clear);

        void showOrdersEmpty();

        void showOrderCount(int count);

        void showOrderTab(int index);
    }

    interface CouponView extends BaseView<Presenter> {
        void showCoupons(List<Coupons> couponsList);//查看优惠券
    }

    interface StoreView extends BaseView<Presenter> {

        void showStores(List<StoreModel> storeChild);
    }

    interface GoodsView extends BaseView<Presenter> {
        void showOrderInfo(MyOrderModel orderData);//订单详情

        void showOrderGoods(List<GoodsModel> goodsList);

        void updateOrderState(int orderType, boolean isSuccess);//订单状态更新
    }

    interface GoodsDetailView extends BaseView<Presenter> {
        void showGoods(GoodsModel goodDetailData);
    }

    interface EvaluateView extends BaseView<Presenter> {
        void onLoadDone();
    }

}
