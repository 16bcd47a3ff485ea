/*
 * Declares the two sides of the order-list screen: a view that shows pages of orders, a loading
 * state and delete results, and a presenter that loads pages by status and deletes orders by
 * number.
 */
package com.belvitia.app.garden.user.scantopay;

import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.model.MyOrderModel;

import java.util.List;

/**
 * <p> 订单接口 </p>
 */

public interface QrOrderContract {

    interface View2 extends BaseView<QrOrderContract.Presenter> {
        void showOrders(List<MyOrderModel> orders,boolean isRefresh);

        void showLoading();

        void showDeleteSuccess(int position);


    }

    interface Presenter extends BasePresenter {
        void loadOrders(int status, int page);

        void deleteOrder(String orderNo, int position);
    }
}
