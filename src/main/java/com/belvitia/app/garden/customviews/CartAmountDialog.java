/*
 * Edits the quantity of a cart item in a dialog with a number field and minus, plus, cancel and
 * confirm controls. newInstance passes the start and maximum amounts through the arguments.
 * onViewCreated fills the field and watches its text, and confirm hands the typed number to a
 * listener before closing. Every text change, including those made by the plus and minus buttons,
 * passes through one check that raises 0 to 1 and lowers values above the maximum to that maximum.
 */
package com.belvitia.app.garden.customviews;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * @desc : 购物车中商品数量的编辑对话框
 */

public class CartAmountDialog extends DialogFragment {

    @BindView(R.id.et_amount)
    EditText mEtAmount;

    /**
     * Start amount from the arguments; it is 0 when the key is absent.
     */
    private int amount;

    /**
     * Upper limit for the typed amount. A value of 0 turns the limit off.
     */
    private int maxAmount;

    /**
     * Holds the text-change subscription until onDetach clears it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private CartAmountViewDialog.OnConfirmListener listener;

    private Unbinder unbinder;

    public static CartAmountDialog newInstance(int amount, int maxAmount) {
        CartAmountDialog cartAmountDialog = new CartAmountDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("KeyNum", amount);
        bundle.putInt("KeyMax", maxAmount);
        cartAmountDialog.setArguments(bundle);
        return cartAmountDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_custom);
        // getArguments() must be non-null, so the dialog has to be created through newInstance.
        amount = getArguments().getInt("KeyNum", 0);
        maxAmount = getArguments().getInt("KeyMax", 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The subscription and the view bindings both last until detach, so mEtAmount stays set
        // after onDestroyView.
        disposables.clear();
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cart_amount_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtAmount.setText(amount + "");
        mEtAmount.setSelection(mEtAmount.getText().length());
        // textChanges also emits the current text on subscribe, so the start value is checked too:
        // a start amount of 0 is shown as 1 at once.
        disposables.add(RxTextView.textChanges(mEtAmount)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object cs) {
                        checkAmount((CharSequence) cs);
                    }

                    // keeps the typed amount at least 1 and at most maxAmount (0 means no limit)
                    public void checkAmount(CharSequence cs) {
                        String numStr = cs.toString();
                        if (!TextUtils.isEmpty(numStr)) {
                            // Integer.valueOf throws NumberFormatException on text that is not an
                            // int, such as a number with more than ten digits.
                            Integer num = Integer.valueOf(numStr);
                            if (num == 0) {
                                mEtAmount.setText("1");
                            }
                            // With maxAmount 5, typing 9 resets the field to 5 and shows a toast.
                            // The reset text comes back through this check and passes. With
                            // maxAmount 0, any number passes.
                            if (num > maxAmount && maxAmount != 0) {
                                mEtAmount.setText(maxAmount + "");
                                ToastUtils.showToast(getContext(), "最大可选数量为" + maxAmount);
                            }
                            // Moves the cursor to the end after a possible reset, so typing
                            // continues after the digits.
                            mEtAmount.setSelection(mEtAmount.getText().length());
                        }
                    }
                }));

    }

    @OnClick({R.id.action_cancel, R.id.action_confirm, R.id.iv_cut, R.id.iv_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_cancel:
                UiUtils.hideKeyboard(getContext(), mEtAmount);
                dismiss();
                break;
            case R.id.action_confirm:
                // An empty field keeps the dialog open and reports nothing.
                if (TextUtils.isEmpty(mEtAmount.getText().toString()))
                    break;
                // The listener gets the value that the text check left in the field.
                if (listener != null)
                    listener.onConfirm(Integer.valueOf(mEtAmount.getText().toString()));
                UiUtils.hideKeyboard(getContext(), mEtAmount);
                dismiss();
                break;
            case R.id.iv_cut:
                changeAmount(false);
                break;
            case R.id.iv_add:
                changeAmount(true);
                break;
        }

    }

    /**
     * Steps the field by one, and the new text then goes through the text check. Stepping down
     * from 1 gives 0, which becomes 1, and stepping up past maxAmount is pulled back with a toast.
     * An empty field is left unchanged.
     */
    private void changeAmount(boolean increase) {
        String numStr = mEtAmount.getText().toString();
        if (!TextUtils.isEmpty(numStr)) {
            Integer num = Integer.valueOf(numStr);
            mEtAmount.setText(increase ? (num + 1) + "" : (num - 1) + "");
            Timber.d("input number %s", num);
        }
    }

    /**
     * Must be set before confirm is tapped, or the amount is not reported.
     */
    public void setAmountListener(CartAmountViewDialog.OnConfirmListener listener) {
        this.listener = listener;
    }
}
