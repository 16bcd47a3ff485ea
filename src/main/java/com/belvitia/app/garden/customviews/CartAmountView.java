/*
 * A minus/amount/plus control for a cart line, laid out from view_cart_amount. The minus and plus
 * buttons step the amount by one within minAmount and maxAmount and report each change to a
 * CartAmountChangeListener. Tapping the number opens CartAmountDialog, and a confirmed value that
 * differs replaces the amount and is reported the same way. setAmount sets the value from outside
 * without reporting a change, and calls the empty listener when the value is 0 or below.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvitia.app.garden.R;

/**
 * @desc : 自定义购物车中数量控制的View
 */

public class CartAmountView extends ConstraintLayout {
    private TextView cutView, addView, amountView;
    private final int defaultMin = 1, defaultStep = 1, defaultMax = 1000;
    /**
     * The control starts at amount 1 within the range 1 to 1000.
     */
    private int amount = 1, minAmount = 1, maxAmount = 1000;


    private OnAmountEmptyListener emptyListener;

    private CartAmountChangeListener changeListener;

    public CartAmountView(Context context) {
        this(context, null);
    }

    public CartAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated first so that findViewById finds the buttons before bindListeners
        // and refreshButtons use them.
        inflate(context, R.layout.view_cart_amount, this);

        cutView = findViewById(R.id.iv_cut);
        addView = findViewById(R.id.iv_add);
        amountView = findViewById(R.id.tv_amount);

        bindListeners();
        refreshButtons();
    }

    public void setCartEmptyListener(OnAmountEmptyListener listener) {
        this.emptyListener = listener;
    }

    /**
     * There is no clamping. An amount of 0 or below is shown as given and reports onAmountEmpty(-1),
     * whatever the actual value.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        refreshButtons();
        refreshAmountText();
        if (amount <= 0)
            if (emptyListener != null)
                emptyListener.onAmountEmpty(-1);
    }

    /**
     * Stops at maxAmount: with max 1000 and amount 1000, a tap changes nothing and reports
     * nothing, but the text is still refreshed.
     */
    private void increaseAmount() {
        if (amount < maxAmount) {
            amount++;
            refreshButtons();
            if (changeListener != null) {
                changeListener.onCartAmountChanged(amount);
            }
        }
        refreshAmountText();
    }

    /**
     * Stops at minAmount: with min 1 and amount 1, a tap leaves 1 and reports nothing.
     */
    private void decreaseAmount() {
        if (amount > minAmount) {
            amount--;
            refreshButtons();
            if (changeListener != null) {
                changeListener.onCartAmountChanged(amount);
            }
        }
        refreshAmountText();
    }

    public int getCartAmout() {
        return amount;
    }

    /**
     * The current amount is not moved into the new range; only the buttons and the text are
     * refreshed.
     */
    public void setAmountMin(int minAmount) {
        this.minAmount = minAmount;
        refreshButtons();
        refreshAmountText();
    }

    /**
     * Refreshes nothing. The new limit applies from the next plus tap and is passed to the next
     * dialog.
     */
    public void setAmountMax(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * Minus stays enabled while amount >= minAmount and plus while amount <= maxAmount, so both
     * are enabled at the limits and the step methods do the bounding. An amount set below
     * minAmount disables minus.
     */
    private void refreshButtons() {
        cutView.setEnabled(amount >= minAmount);
        addView.setEnabled(amount <= maxAmount);
    }

    private void refreshAmountText() {
        amountView.setText(String.valueOf(amount));
    }

    private void bindListeners() {
        cutView.setOnClickListener(view -> {
            decreaseAmount();
        });
        addView.setOnClickListener(view -> increaseAmount());
        amountView.setOnClickListener(view -> showAmountDialog());
    }

    /**
     * The cast below needs the view's Context to be an AppCompatActivity. Any other Context is
     * caught as ClassCastException, and then no dialog is shown.
     */
    private void showAmountDialog() {
        if (getContext() == null)
            return;

        try {
            AppCompatActivity activity = (AppCompatActivity) getContext();
            CartAmountDialog dialog = CartAmountDialog.newInstance(amount, maxAmount);
            // The lambda's amount is the confirmed value and this.amount is the view's. An equal
            // value is ignored, and a new one is taken without a check against minAmount.
            dialog.setAmountListener(amount -> {
                if (amount != this.amount) {
                    this.amount = amount;
                    refreshAmountText();
                    refreshButtons();
                    if (changeListener != null)
                        changeListener.onCartAmountChanged(this.amount);
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "amountDialog");
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps only one listener, so a later call replaces the earlier one.
     */
    public void setCartAmountChangeListener(@NonNull CartAmountChangeListener listener) {
        changeListener = listener;
    }

    /**
     * 数量控制为0时，消费事件
     */
    public interface OnAmountEmptyListener {
        void onAmountEmpty(int amount);
    }

    /**
     * Receives the new amount after a plus, minus or dialog change, but not after setAmount.
     */
    public interface CartAmountChangeListener {
        void onCartAmountChanged(int amount);
    }
}
