/*
 * A dialog for entering a whole-number quantity by typing or with minus and plus buttons, which
 * passes the result to a confirm listener. onCreate inflates the layout, binds the EditText and
 * click handlers through ButterKnife, puts amount into the field and then watches every text
 * change. The minus and plus buttons only rewrite the text, so the same change handler checks the
 * bounds for typed and stepped values alike. Confirm parses the current text, gives it to the
 * listener if one is set and closes the dialog; the bindings are released when the window
 * detaches.
 */
package com.belvitia.app.garden.customviews;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

public class CartAmountViewDialog extends Dialog {

    private Unbinder unbinder;
    private OnConfirmListener confirmListener;
    /**
     * Value written into the field when the dialog is created; maxAmount is the upper bound
     * checked on each text change.
     */
    private int amount;
    private int maxAmount;

    @BindView(R.id.et_amount)
    EditText mEtAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cart_amount);

        unbinder = ButterKnife.bind(this);

        mEtAmount.setText("" + amount);
        // Moves the cursor to the end so that further typing appends digits.
        mEtAmount.setSelection(mEtAmount.getText().length());
        // Keep the typed amount at least 1 and not above the maximum (0 means no maximum)
        RxTextView.textChanges(mEtAmount).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                onTextChanged((CharSequence) o);
            }

            public void onTextChanged(CharSequence s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    Integer n = Integer.valueOf(str);
                    // setText fires the change handler again, which then sees 1 and leaves it
                    // alone.
                    if (n == 0) mEtAmount.setText("1");

                    if (n > maxAmount && maxAmount != 0) {
                        mEtAmount.setText("" + maxAmount);
                        ToastUtils.showToast(getContext(), "最大数量为" + maxAmount);
                    }

                    mEtAmount.setSelection(mEtAmount.getText().length());
                }
            }
        });
    }

    @OnClick({R.id.action_cancel, R.id.action_confirm, R.id.iv_cut, R.id.iv_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_cancel:
                UiUtils.hideKeyboard(getContext(), mEtAmount);
                dismiss();
                break;

            case R.id.action_confirm:
                // With an empty field the dialog stays open and the listener is not called.
                if (!TextUtils.isEmpty(mEtAmount.getText().toString())) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm(Integer.valueOf(mEtAmount.getText().toString()));
                    }

                    UiUtils.hideKeyboard(getContext(), mEtAmount);
                    dismiss();
                }
                break;

            case R.id.iv_cut:
                adjustAmount(false);
                break;

            case R.id.iv_add:
                adjustAmount(true);
                break;
            default:
                break;
        }
    }

    private void adjustAmount(boolean increase) {
        String str = mEtAmount.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            Integer n = Integer.valueOf(str);
            // Only the text changes here and the change handler applies the bounds: minus on 1
            // writes 0, which is reset to 1, and plus on 5 with a maximum of 5 writes 6, which is
            // reset to 5 with a toast.
            mEtAmount.setText((increase ? n + 1 : n - 1) + "");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the views bound in onCreate; a ButterKnife unbinder throws if it is called a
        // second time.
        unbinder.unbind();
    }

    protected CartAmountViewDialog(Context context) {
        super(context);
    }

    public interface OnConfirmListener {
        void onConfirm(int amount);
    }
}
