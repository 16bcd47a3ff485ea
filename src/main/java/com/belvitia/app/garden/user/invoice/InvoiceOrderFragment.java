/*
 * Lets the user pick one order to invoice. Once the host activity has attached the presenter,
 * onActivityCreated builds the list and asks the presenter to load orders, and results come back
 * through showState and showOrders. Tapping a row's select icon makes that order the only
 * selection and shows its amount below, while tapping elsewhere on the row opens the order's
 * details. The submit button returns the selected order to the calling activity.
 */
package com.belvitia.app.garden.user.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingOrderDetailsActivity;
import com.belvitia.app.garden.mall.OrderDetailsActivity;
import com.belvitia.app.garden.model.InvoiceOrder;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InvoiceOrderFragment extends Fragment implements
        InvoiceContract.InvoiceOrderView {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_selected_money)
    TextView selectedMoneyTv;
    @BindView(R.id.action_submit)
    TextView mTvSubmit;
    @BindView(R.id.bottom_view)
    View mView;

    private Unbinder unbinder;

    private InvoiceContract.Presenter presenter;
    private InvoiceOrderAdapter adapter;

    /**
     * This list is passed to the adapter, and showOrders refills it in place instead of replacing
     * it.
     */
    private List<InvoiceOrder> orders = new ArrayList<>();

    public static InvoiceOrderFragment newInstance() {

        Bundle args = new Bundle();

        InvoiceOrderFragment fragment = new InvoiceOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_order, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupRecyclerView();
        // presenter stays null unless attachOrderView ran first, and in that case no load starts
        // and the list stays empty.
        if (presenter != null) {
            presenter.loadOrders();
        }
    }

    @OnClick(R.id.action_submit)
    void onInvoiceOrderConfirm() {
        // getActivity is null once the fragment is detached, and the tap is then ignored.
        if (getActivity() != null) {
            Intent intent = new Intent();
            InvoiceOrder invoiceOrder = null;
            // The loop keeps the last selected order. Because the select handler clears every flag
            // before setting one, at most one order is selected through the UI.
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).isSelect()) {
                    invoiceOrder = orders.get(i);
                }
            }
            if (null == invoiceOrder) {
                showErrorMessage("尚未选择可开发票订单");
                return;
            }
            // The result is set before onBackPressed finishes the activity, so the caller receives
            // RESULT_OK with the order under "orderResult".
            intent.putExtra("orderResult", invoiceOrder);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().onBackPressed();
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InvoiceOrderAdapter(orders);
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            InvoiceOrder order = orders.get(position);
            // Selection is exclusive: every flag is cleared, the tapped order is set, and the
            // whole list is redrawn so the previously selected icon also resets.
            if (view.getId() == R.id.iv_select) {//选择订单
                clearSelection();
                order.setSelect(true);
                adapter.notifyDataSetChanged();
                updateSelectedMoney(order);
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            InvoiceOrder order = orders.get(position);
            // TextUtils.equals accepts null, so an order type of null or anything other than "0"
            // opens booking details, while "0" opens goods order details. Both screens receive the
            // order number.
            if (TextUtils.equals(order.getOrderType(),"0")){//商品订单
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("extra_order_id", order.getOrderNo());
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(), BookingOrderDetailsActivity.class);
                intent.putExtra("extra_order_id", order.getOrderNo());
                startActivity(intent);
            }
        });
    }

    private void clearSelection() {
        for (int i = 0; i < orders.size(); i++) {
            orders.get(i).setSelect(false);
        }
    }

    /**
     * %.2f keeps two decimals, so a price of 12.5 shows as ￥12.50 in red through the font tag.
     */
    private void updateSelectedMoney(InvoiceOrder order) {
        selectedMoneyTv.setText(Html.fromHtml(String.format(Locale.CHINA, "可开发票金额:<font color=#ff1600>￥%.2f</font>",
                order.getOrderPrice())));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showOrders(List<InvoiceOrder> list) {
        // A non-empty result replaces the rows. An empty one leaves orders untouched and instead
        // shows the empty layout, hiding the amount, the submit button and the bottom bar.
        if (!list.isEmpty()) {
            orders.clear();
            orders.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setEmptyView(R.layout.view_invoice_order_empty);
            selectedMoneyTv.setVisibility(View.GONE);
            mTvSubmit.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showState(Status status) {
        // The progress bar shows only while RUNNING, and SUCCESS or FAILED hide it. FAILED also
        // shows the message in a snackbar.
        progressBar.setVisibility(status.getState() == Status.State.RUNNING ? View.VISIBLE : View.GONE);
        if (status.getState() == Status.State.FAILED) {
            showErrorMessage(status.getMessage());
        }
    }

    @Override
    public void setPresenter(InvoiceContract.Presenter presenter) {
        // Called from attachOrderView, and a null presenter throws NullPointerException.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }


    @Override
    public void showErrorMessage(String errorMsg) {
        SnackbarUtils.showSnackbar(getActivity(), errorMsg);
    }


    @Override
    public void requestStart() {

    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions stops pending requests from calling back into a
        // destroyed fragment.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }
}
