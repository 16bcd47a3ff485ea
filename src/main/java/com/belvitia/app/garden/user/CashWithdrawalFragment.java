/*
 * A withdrawal form. It shows the available balance from the arguments and the fee rate from
 * preferences. As the user types, it shows the amount after fee and caps the entry at the balance.
 * Apply calls presenter.applyWithdrawal. The presenter reads the form through createWithdrawModel
 * and brackets the request with requestStart and requestComplete, which lock and unlock the
 * inputs. On success, onWithdrawSuccess subtracts the requested amount from the balance and clears
 * the form. The presenter comes from outside through setPresenter or attachPresenter; this
 * fragment never creates one.
 */
package com.belvitia.app.garden.user;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.WithDrawModel;
import com.belvitia.app.garden.utils.DecimalInputFilter;
import com.belvitia.app.garden.utils.DecimalUtils;
import com.belvitia.app.garden.utils.FragmentUtils;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

public class CashWithdrawalFragment extends Fragment implements CouponsContract.WithdrawCashView {

    private static final String TAG = "CashWithdrawalFragment";

    @BindView(R.id.toolbar)
    Toolbar    mToolbar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.et_amount)
    EditText   mEtAmount;
    @BindView(R.id.et_name)
    EditText   mEtName;
    @BindView(R.id.et_bank_name)
    EditText   mEtBankName;
    @BindView(R.id.et_bank_number)
    EditText   mEtBankNumber;
    @BindView(R.id.et_phone_number)
    EditText   mEtPhoneNum;
    @BindView(R.id.et_remarks)
    EditText   mEtRemarks;
    @BindView(R.id.tv_amount)
    TextView   mTvAmount;
    @BindView(R.id.action_apply)
    TextView mTvApply;
    @BindView(R.id.tv_fee)
    TextView   mTvFee;
    @BindView(R.id.tv_actual)
    TextView   mTvActual;
    @BindView(R.id.et_bank_item)
    EditText   mBankItemEt;


    private CouponsContract.Presenter presenter;
    /**
     * This is the available balance. onWithdrawSuccess lowers it, and the text listener compares
     * every entry against it.
     */
    private double                    amount;
    /**
     * This holds the model last built by createWithdrawModel. onWithdrawSuccess reads its amount,
     * so the presenter must build a model before reporting success.
     */
    private WithDrawModel withdrawModel;
    private Unbinder unbinder;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((CouponsContract.Presenter) presenter);
    }

    public static CashWithdrawalFragment newInstance(double amount) {
        Bundle args = new Bundle();
        // This key differs in case from the one CapitalChangesFragment uses; each fragment reads
        // back only its own key.
        args.putDouble("EXTRA_AMOUNT", amount);
        CashWithdrawalFragment fragment = new CashWithdrawalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            amount = getArguments().getDouble("EXTRA_AMOUNT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cash_withdrawal, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setFilters replaces every filter on the field, including any set in the layout.
        mEtAmount.setFilters(new InputFilter[]{new DecimalInputFilter(9, 1)});
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(getActivity(), mToolbar, R.string.cash_withdrawal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        String strFee = PrefsUtils.getString("WITHDRAWAL_FEE", null);
        // Float.valueOf throws if the stored fee is missing or is not a number. The preference
        // must therefore be saved before this screen opens.
        final Float fee = Float.valueOf(strFee);
        // The fee is stored as a fraction. movePointRight(2) turns it into a percent: "0.05"
        // becomes 5.0 and shows as "5.0%". Building the BigDecimal from the float's string avoids
        // the float's binary expansion.
        final String feeDesc = getString(R.string.withdraw_fee)
                + new BigDecimal(fee.toString()).movePointRight(2).floatValue() + "%";
        SpannableString spannableString = new SpannableString(feeDesc);
        // The red span starts at a fixed index 6 and runs to the end. It lines up with the rate
        // only while the withdraw_fee text is six characters long.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRedText)),
                6, feeDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvFee.setText(spannableString);

        mTvAmount.setText(String.format(getString(R.string.money_yuan), amount + ""));

        // Recompute the amount after fee on every text change and cap the input at the balance
        RxTextView.textChanges(mEtAmount)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleAmountChanged((CharSequence) o);
                    }

                    // With a fee of 0.05 and an entry of 100, scale is 0.95, so "95.0" is shown.
                    // "%.1f" rounds to one decimal, which hides the float error in 1f - fee.
                    public void handleAmountChanged(CharSequence text) {
                        if (!TextUtils.isEmpty(text)) {
                            // Double.valueOf throws NumberFormatException on text it can't parse,
                            // so the field must only ever hold a number.
                            double amountEntered = Double.valueOf(text.toString());
                            float scale = 1f - fee;
                            double withdrawal = amountEntered * scale;
                            String actualAmount = String.format("%.1f", withdrawal);
                            mTvActual.setText(actualAmount);

                            // Take a balance of 50.0 and an entry of 60. The field is reset to
                            // "50.0". That setText fires textChanges again, and this time the
                            // entry is not above the balance, so no loop follows.
                            if (amountEntered > amount) {
                                mEtAmount.setText("" + amount);
                                mEtAmount.requestFocus();
                                // Replacing the text would otherwise leave the cursor at the
                                // start, so it is moved to the end.
                                mEtAmount.setSelection(mEtAmount.getText().length());
                                ToastUtils.showToast(getActivity(),
                                        String.format(getString(R.string.withdraw_most), mTvAmount.getText()));
                            }

                        } else {
                            // Clearing the field, including the reset in onWithdrawSuccess, also
                            // blanks the after-fee figure.
                            mTvActual.setText("");
                        }
                    }
                });
    }

    /**
     * Apply hands off to presenter.applyWithdrawal(). Details swaps in the withdrawal list, and the same
     * presenter then serves that list.
     */
    @OnClick({R.id.action_apply, R.id.action_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_apply:
                presenter.applyWithdrawal();
                break;
            case R.id.action_details:
                WithdrawListFragment fragment = WithdrawListFragment.newInstance();
                FragmentUtils.replaceFragment(getActivity(), R.id.contentFrame, fragment);
                presenter.attachWithdrawListView(fragment);
                break;

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void attachPresenter(CouponsContract.Presenter presenter) {
        // checkNotNull throws NullPointerException at once on a null presenter, rather than at
        // first use.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The form stays locked during the request.
        setInputsLocked(true);
    }

    /**
     * The same method serves both directions: requestStart passes true and requestComplete passes
     * false. Making the apply view not clickable stops taps from reaching onClick while a request
     * is running.
     */
    private void setInputsLocked(boolean locked) {
        mEtAmount.setEnabled(!locked);
        mEtName.setEnabled(!locked);
        mEtBankName.setEnabled(!locked);
        mEtBankNumber.setEnabled(!locked);
        mEtPhoneNum.setEnabled(!locked);
        mEtRemarks.setEnabled(!locked);
        mTvApply.setClickable(!locked);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
        setInputsLocked(false);
    }

    @Override
    public void showErrorMessage(String msg) {
        SnackbarUtils.showSnackbar(getActivity(), msg);
    }

    @Override
    public void onWithdrawSuccess() {
        SnackbarUtils.showSnackbar(getActivity(), R.string.withdraw_apply_success);
        // The requested amount travels in the model's withdrawFee field. For example, a 50.0
        // balance less a 20.0 request leaves 30.0.
        amount = DecimalUtils.subtract(amount, withdrawModel.getWithdrawFee());
        mTvAmount.setText(String.format(getString(R.string.money_yuan), amount + ""));
        // Emptying the amount field runs the text listener's empty branch, which also clears
        // mTvActual.
        mEtAmount.setText("");
        mEtName.setText("");
        mEtBankName.setText("");
        mEtBankNumber.setText("");
        mEtPhoneNum.setText("");
        mEtRemarks.setText("");
        mBankItemEt.setText("");
    }

    @Override
    public WithDrawModel createWithdrawModel() {
        withdrawModel = new WithDrawModel();

        // An empty amount becomes 0, and the entered amount is stored through setWithdrawFee.
        withdrawModel.setWithdrawFee(TextUtils.isEmpty(mEtAmount.getText().toString().trim()) ? 0 :
                Double.parseDouble(mEtAmount.getText().toString().trim()));
        withdrawModel.setWithdrawName(mEtName.getText().toString().trim());
        withdrawModel.setWithdrawBank(mEtBankName.getText().toString().trim());
        withdrawModel.setWithdrawAccount(mEtBankNumber.getText().toString().trim());
        withdrawModel.setWithdrawTelphone(mEtPhoneNum.getText().toString().trim());
        withdrawModel.setWithdrawSubbranch(mBankItemEt.getText().toString().trim());

        return withdrawModel;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // This assumes presenter was attached earlier, because onDetach calls it unconditionally.
        presenter.unsubscribe();
    }
}
