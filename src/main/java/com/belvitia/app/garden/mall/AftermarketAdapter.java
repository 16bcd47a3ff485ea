/*
 * Lists orders. Each row shows the order number and a nested list of that order's goods, built by
 * ChildAdapter. convertOrder filters the goods by the type and orderType passed in, picks one of
 * two child layouts, and reports child taps to an OrderItemListener as an order position plus a
 * goods index. ChildAdapter fills each goods row and styles its action button from the goods'
 * status, and it reports button taps through ChildClickListener.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AftermarketAdapter extends BaseQuickAdapter<MyOrderModel, BaseViewHolder> {
    private OrderItemListener listener;
    /**
     * Tab position from the fragment. A value of 0 filters goods by status in convertOrder, and
     * any other value shows every goods entry.
     */
    private int type;
    /**
     * With type 0, this chooses the status filter: orderType 0 keeps statuses 2, 4 and 5, and
     * orderType 2 keeps only status 2.
     */
    private int orderType;

    public AftermarketAdapter(@Nullable List<MyOrderModel> data, int type, int orderType) {
        super(R.layout.item_aftermarket_layout, data);
        this.type = type;
        this.orderType = orderType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderModel item) {
        convertOrder(helper, item);
    }

    protected void convertOrder(BaseViewHolder helper, MyOrderModel item) {
        helper.setText(R.id.tv_order_id, String.format(mContext.getString(R.string.order_no), item.getOrderNo()));

        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        // A new layout manager, and below a new child adapter, are created on every bind, because
        // the row view may be reused from another order.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Filtered copy of the goods. The order model's own list is left as it is, and the index
        // lookups in the click callbacks depend on that.
        List<OrderGoodsModel> orderGoodsList = new ArrayList<>();
        for (OrderGoodsModel orderGoodsModel : item.getGoodsJsonList()) {
            // For example, goods with statuses 1, 2 and 4 under type 0 and orderType 0 leave the
            // entries with 2 and 4. Type 0 with orderType 1 matches neither filter, so all three
            // are kept.
            if (type == 0 && orderType == 0) {
                if (orderGoodsModel.getOrderStatus() == 2 || orderGoodsModel.getOrderStatus() == 4 || orderGoodsModel.getOrderStatus() == 5) {
                    orderGoodsList.add(orderGoodsModel);
                }
            } else if (type == 0 && orderType == 2) {
                if (orderGoodsModel.getOrderStatus() == 2) {
                    orderGoodsList.add(orderGoodsModel);
                }
            } else {
                orderGoodsList.add(orderGoodsModel);
            }
        }

        // When filtering leaves nothing, the nested list is hidden instead of shown empty, and the
        // order number still appears.
        if (orderGoodsList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ChildAdapter adapter;
            // The catalog id of the first kept entry alone decides the layout for the whole nested
            // list, and a nonzero id selects the booking layout.
            if (orderGoodsList.get(0).getCatalogId() != 0) {
                adapter = new ChildAdapter(R.layout.item_aftermarket_booking_child_layout, orderGoodsList, (pos) -> {
                    if (listener != null) {
                        // The receiver looks the goods up in the unfiltered goods list, so the
                        // filtered position is turned into the index there.
                        listener.onGoodsActionClick(helper.getLayoutPosition(), item.getGoodsJsonList().indexOf(orderGoodsList.get(pos)));
                    }
                });
            } else {
                adapter = new ChildAdapter(R.layout.item_aftermarket_child_layout, orderGoodsList, (pos) -> {
                    if (listener != null) {
                        // indexOf relies on OrderGoodsModel equality, so if two entries compare
                        // equal, the index of the first one is reported.
                        listener.onGoodsActionClick(helper.getLayoutPosition(), item.getGoodsJsonList().indexOf(orderGoodsList.get(pos)));
                    }
                });
            }

            // Tapping a goods row reports its position in the filtered list, not the index in the
            // full goods list that the action callback reports.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (listener != null) {
                    listener.onOrderClick(helper.getLayoutPosition(), position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Binds one goods entry in either the plain goods layout or the booking layout, chosen by
     * layoutRes.
     */
    public class ChildAdapter extends BaseQuickAdapter<OrderGoodsModel, BaseViewHolder> {
        private ChildClickListener clickListener;
        private int layoutRes;

        public ChildAdapter(int layoutResId, @Nullable List<OrderGoodsModel> data, ChildClickListener listener) {
            super(layoutResId, data);
            this.clickListener = listener;
            this.layoutRes = layoutResId;
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderGoodsModel item) {
            convertGoods(helper, item);
        }

        protected void convertGoods(BaseViewHolder helper, OrderGoodsModel item) {
            helper.addOnClickListener(R.id.action_green);

            TextView actionGreen = helper.getView(R.id.action_green);
            actionGreen.setOnClickListener((v) -> {
                if (clickListener != null) {
                    // The position is read at tap time, not at bind time, so it reflects the row's
                    // current place in the filtered list.
                    clickListener.onActionClick(helper.getLayoutPosition());
                }
            });

            // The divider is hidden only on the last row. For example, with three goods, rows 0
            // and 1 show it and row 2 does not.
            helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

            if (layoutRes == R.layout.item_aftermarket_child_layout) {
                GlideImageUtils.loadGoodsImage(mContext, helper.getView(R.id.iv_goods), item.getGoodsMainImgurl());
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_count, String.format(mContext.getString(R.string.amount), item.getGoodsNum()));

                int status = item.getOrderStatus();
                helper.setVisible(R.id.tv_error_info, status == 1);
                // Statuses 2, 4 and 5 offer an after-sales application, and status 1 offers
                // customer-service contact; both use the filled button and leave the price empty.
                // Any other status shows the total price and uses the status as an index into the
                // order_status string array.
                if (status == 2 || status == 4 || status == 5) {
                    helper.setText(R.id.tv_price, "");
                    helper.setText(R.id.action_green, R.string.apply_for_sale);
                    helper.setBackgroundRes(R.id.action_green, R.drawable.button_green4);
                    helper.setTextColor(R.id.action_green, ContextCompat.getColor(mContext, R.color.colorWhite));
                } else if (status == 1) {
                    helper.setText(R.id.tv_price, "");
                    helper.setText(R.id.action_green, R.string.contact_customer_service);
                    helper.setBackgroundRes(R.id.action_green, R.drawable.button_green4);
                    helper.setTextColor(R.id.action_green, ContextCompat.getColor(mContext, R.color.colorWhite));
                } else {
                    helper.setText(R.id.tv_price, String.format(mContext.getString(R.string.goods_price), "" + item.getTotalPrice()));
                    String[] orderStatus = mContext.getResources().getStringArray(R.array.order_status);
                    helper.setText(R.id.action_green, orderStatus[status]);
                    helper.getView(R.id.action_green).setBackground(null);
                    helper.setTextColor(R.id.action_green, ContextCompat.getColor(mContext, R.color.colorPrimary));
                }
            } else {
                // Booking entries show the catalog image, catalog name and description instead of
                // the goods fields, and only status 2 offers the application button.
                GlideImageUtils.loadBookingImage(mContext, helper.getView(R.id.iv_goods), item.getCatalogImgurl());

                helper.setText(R.id.tv_goods_name, item.getCatalogName());
                helper.setText(R.id.tv_desc, item.getDisplayDesc());

                int status = item.getOrderStatus();
                helper.setVisible(R.id.tv_error_info, status == 1);

                if (status == 2) {
                    helper.setText(R.id.tv_price, "");
                    helper.setText(R.id.action_green, R.string.apply_for_sale);
                    helper.setBackgroundRes(R.id.action_green, R.drawable.button_green4);
                    helper.setTextColor(R.id.action_green, ContextCompat.getColor(mContext, R.color.colorWhite));
                } else if (status == 1) {
                    helper.setText(R.id.tv_price, "");
                    helper.setText(R.id.action_green, R.string.contact_customer_service);
                    helper.setBackgroundRes(R.id.action_green, R.drawable.button_green4);
                    helper.setTextColor(R.id.action_green, ContextCompat.getColor(mContext, R.color.colorWhite));
                } else {
                    helper.setText(R.id.tv_price, String.format(mContext.getString(R.string.goods_price), "" + item.getTotalPrice()));
                    String[] orderStatus = mContext.getResources().getStringArray(R.array.order_status);
                    helper.setText(R.id.action_green, orderStatus[status]);
                    helper.setText(R.id.action_green, orderStatus[status]);
                    helper.getView(R.id.action_green).setBackground(null);
                    helper.setTextColor(R.id.action_green, ContextCompat.getColor(mContext, R.color.colorPrimary));
                }
            }


        }
    }

    public void setListener(OrderItemListener listener) {
        this.listener = listener;
    }

    public interface OrderItemListener {
        void onOrderClick(int orderPosition, int goodsPosition);

        void onGoodsActionClick(int orderPosition, int goodsPosition);
    }

    public interface ChildClickListener {
        void onActionClick(int position);
    }

}
