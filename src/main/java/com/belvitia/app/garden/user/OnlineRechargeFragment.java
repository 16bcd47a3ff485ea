/*
 * Lists recharge amounts and starts a payment when one is tapped. onActivityCreated registers on
 * EventBus, creates a UserPresenter bound to this view, attaches an adapter over initResults and
 * asks for the amounts. The presenter replies through showOrderList, which puts a placeholder at
 * position 0 ahead of the amounts. Tapping a row submits its value and code. The presenter answers
 * with showOrder, which opens a PayDialog, and that dialog reports back through onPayResult, where
 * a result for method 3 with a nonzero result id starts a paid check. onDestroyView undoes the
 * registration, subscription and bindings.
 */
package com.belvitia.app.garden.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.PayDialog;
import com.belvitia.app.garden.model.InitResult;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineRechargeFragment extends Fragment implements PayDialog.PayResultListener, CouponsContract.OrderView {

    private static final String TAG = "OnlineRechargeFragment";

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    /**
     * Casts the argument, so anything other than a CouponsContract.Presenter throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((CouponsContract.Presenter) presenter);
    }

    /**
     * The adapter is given this same list, so showOrderList mutates it in place and only has to
     * notify the adapter afterwards.
     */
    private List<InitResult> initResults = new ArrayList<>();


    private RechargeListAdapter adapter;

    /**
     * The arguments bundle stays empty; nothing reads it.
     */
    public static OnlineRechargeFragment newInstance() {

        Bundle args = new Bundle();

        OnlineRechargeFragment fragment = new OnlineRechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_online_recharge, container, false);

        unbinder = ButterKnife.bind(this, contentView);
        return contentView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventBus.getDefault().register(this);

        // The presenter is recreated each time the view is rebuilt, replacing any presenter set
        // earlier through attachPresenter.
        presenter = new UserPresenter(getActivity());
        presenter.attachOrderView(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RechargeListAdapter(initResults);
        mRecyclerView.setAdapter(adapter);
        presenter.loadRechargeAmounts();
        // The listener is attached after the load request. A click can only reach it once rows
        // exist, so position indexes the list that showOrderList filled.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 第一项为占位项，不可点击
                if (position == 0) {
                    return;
                }
                // Adapter positions equal list indices because the adapter shows initResults
                // directly. For example, position 2 is the second amount from the presenter.
                InitResult result = initResults.get(position);
                Double resultPrice = Double.valueOf(result.getInitValue());
                presenter.submitRecharge(resultPrice, result.getInitCode());

            }
        });
    }


    /**
     * Runs on the main thread. Only events tagged 18 produce a toast; all other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.tag) {
            case 18:
                ToastUtils.showToast(getActivity(), "");
                break;
            default:
                break;
        }
    }

    private CouponsContract.Presenter presenter;

    public void attachPresenter(CouponsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    /**
     * Rebuilds the list. For example, 3 orders give 4 rows, and row 0 is the empty InitResult that
     * the click handler ignores.
     */
    @Override
    public void showOrderList(List<InitResult> orders) {
        initResults.clear();
        initResults.add(new InitResult());
        initResults.addAll(orders);
        adapter.notifyDataSetChanged();
    }


    /**
     * Stored so that onPayResult can read the order number. A paid check for method 3 therefore
     * depends on showOrder having run first.
     */
    private MyOrderModel orderModel;

    @Override
    public void showOrder(MyOrderModel orderModel) {
        this.orderModel = orderModel;
        PayDialog dialog = PayDialog.newInstance(orderModel.getOrderPrice(), orderModel.getLeftTime(), orderModel.getOrderNo(), 2, true);
        dialog.setResultListener(this);
        dialog.show(getChildFragmentManager(), "PAY");
    }

    private ProgressDialog progressDialog;

    /**
     * Opens a non-cancelable progress dialog that the user cannot dismiss. showOrderLoading is
     * what closes it.
     */
    @Override
    public void showOrderEmpty() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses the dialog from showOrderEmpty; if none has been opened yet, this does nothing.
     */
    @Override
    public void showOrderLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Shows a toast and marks the session user as VIP.
     */
    @Override
    public void hideOrderLoading() {
        ToastUtils.showToast(getActivity(), "");
        //升级会员

        UserSession.upgradeToVip();

    }


    /**
     * methodId 1 shows the timeout toast and 2 shows the cancel toast. For 3, the presenter checks
     * whether the order is paid, but only when resultId is nonzero. Any other methodId is ignored.
     */
    @Override
    public void onPayResult(int methodId, int resultId) {
        switch (methodId) {
            case 1:
                ToastUtils.showToast(getActivity(), R.string.pay_time_out);
                break;

            case 2:
                ToastUtils.showToast(getActivity(), R.string.cancel_pay);
                break;
            case 3:
                if (resultId != 0) {
                    presenter.checkRechargePaid(orderModel.getOrderNo());
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered and subscribed in onActivityCreated, which runs again with the next view.
        EventBus.getDefault().unregister(this);
        // The presenter object stays assigned until onDetach, but its work ends here; the next
        // onActivityCreated creates a fresh one.
        presenter.unsubscribe();
        unbinder.unbind();
    }

    /**
     * Dropped here because no view-related callback can use it after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        presenter = null;
    }
}
