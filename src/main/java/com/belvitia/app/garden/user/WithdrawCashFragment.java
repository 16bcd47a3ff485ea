/*
 * Withdrawal form fragment. It reads the available amount from its arguments and, in
 * onActivityCreated, builds a styled fee-rate label from the WITHDRAWAL_FEE preference. The
 * withdrawal itself goes through the presenter, which gets a fresh WithDrawModel from
 * createWithdrawModel. On success, onWithdrawSuccess reduces amount using that model's fee. The
 * presenter is set only through setPresenter and is unsubscribed on detach.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.WithDrawModel;
import com.belvitia.app.garden.utils.DecimalUtils;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawCashFragment extends Fragment implements CouponsContract.WithdrawCashView {

    private static final String TAG = "WithdrawCashFragment";
    private CouponsContract.Presenter presenter;
    private Unbinder unbinder;
    /**
     * The amount passed in under EXTRA_AMOUNT. onWithdrawSuccess lowers it after each accepted
     * request.
     */
    private double amount;
    /**
     * Holds the last instance returned by createWithdrawModel, so onWithdrawSuccess reads the same
     * object the presenter filled.
     */
    private WithDrawModel model;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.formContainer)
    LinearLayout formContainer;
    private List<View> formViews = new ArrayList<>();
    private final int[] labelIds = {
            R.string.withdraw_amount,
            R.string.actual_arrival,
            R.string.real_name,
            R.string.bank_name,
            R.string.bank_name_item,
            R.string.bank_number,
            R.string.tel_num,
            R.string.remarks};
    private final String[] defaultValues = {
            ""};

    public WithdrawCashFragment() {
    }

    @Override
    public void setPresenter(CouponsContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getDouble returns 0.0 when the key is absent. Without arguments, amount also
            // stays 0.0.
            amount = getArguments().getDouble("EXTRA_AMOUNT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_withdrawal, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Empties formContainer so it holds no child views.
        clearForm();
    }

    private void clearForm() {
        formContainer.removeAllViews();
    }

    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(getActivity(), mToolbar, R.string.cash_withdrawal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Worked example: a stored "0.006" parses to 0.006f. Going through Float.toString into
        // BigDecimal keeps the value exactly 0.006, so movePointRight(2) gives 0.6 and the text
        // ends in "0.6%" rather than a long binary fraction.
        String withdrawFee = PrefsUtils.getString("WITHDRAWAL_FEE", null);
        Float feeRate = Float.valueOf(withdrawFee);
        String text = getString(R.string.withdraw_fee)
                + new BigDecimal(feeRate.toString()).movePointRight(2).floatValue() + "%";
        final SpannableString spannableString = new SpannableString(text);
        // Index 6 is a fixed offset, not the measured length of the withdraw_fee string, so
        // changing that resource's text shifts where the red colouring begins.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRedText)), 6,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    private void setLoading(boolean pullToRefresh) {
        return;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        // Gson's checkNotNull throws NullPointerException on a null presenter, so a missing
        // presenter fails here rather than later.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        setLoading(true);
    }

    @Override
    public void requestComplete() {
        setLoading(false);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    @Override
    public void onWithdrawSuccess() {
        SnackbarUtils.showSnackbar(getActivity(), R.string.withdraw_apply_success);
        // Reads model, so createWithdrawModel must have run before this callback, or model is
        // still null.
        amount = DecimalUtils.subtract(amount, model.getWithdrawFee());
    }

    @Override
    public WithDrawModel createWithdrawModel() {
        // Each call replaces the stored model with a new empty one. Any earlier instance is no
        // longer the one onWithdrawSuccess uses.
        model = new WithDrawModel();
        return model;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // presenter is set only through setPresenter, which must therefore run before the fragment
        // detaches.
        presenter.unsubscribe();
    }
}
