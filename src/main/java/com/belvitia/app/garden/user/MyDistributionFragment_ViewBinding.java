/*
 * Connects MyDistributionFragment to its inflated layout. The constructor looks up five views by
 * id into the fragment's fields and puts a click listener on each of the eight action views, and
 * every listener forwards to target.onClick. The fragment and each clicked view are kept so that
 * unbind can later null the fields and remove the listeners. Construction happens on the UI thread
 * once the layout exists, and unbind may run only once.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class MyDistributionFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private MyDistributionFragment target;

    /**
     * These view references are held only so unbind can remove the listeners attached to them.
     */
    private View viewMyMember;
    private View viewIncome;
    private View viewQrCode;
    private View viewMyBoss;
    private View viewBack;
    private View viewTransferToBalance;
    private View viewWithdraw;
    private View viewWithdrawal;

    @UiThread
    public MyDistributionFragment_ViewBinding(final MyDistributionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing from the layout, and it also fails when the view is not of the given class.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
        target.mTvCanWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_canwithdraw, "field 'mTvCanWithdraw'", TextView.class);
        target.mTvJoinTime = Utils.findRequiredViewAsType(source, R.id.tv_join_time, "field 'mTvJoinTime'", TextView.class);
        // Click-only views are looked up without a cast; the description string names the bound
        // method in any error message.
        view = Utils.findRequiredView(source, R.id.action_my_member, "method 'onClick'");
        viewMyMember = view;
        // A DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread runs the re-enable task it posts, so a quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_my_boss, "method 'onClick'");
        viewMyBoss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_qr_code, "method 'onClick'");
        viewQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_income, "method 'onClick'");
        viewIncome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // action_withdraw and action_withdrawal get separate listeners, but onClick handles both
        // ids in the same case.
        view = Utils.findRequiredView(source, R.id.action_withdraw, "method 'onClick'");
        viewWithdraw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_transfer_to_the_balance, "method 'onClick'");
        viewTransferToBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_withdrawal, "method 'onClick'");
        viewWithdrawal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDistributionFragment target = this.target;
        // A second unbind throws instead of doing nothing, so each binding must be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so the check above catches a repeated call
        // even if a later step fails.
        this.target = null;

        // Nulling the fields is what the fragment's null checks rely on to detect that its views
        // are gone.
        target.mIvAvatar = null;
        target.mProgressBar = null;
        target.mTvAmount = null;
        target.mTvCanWithdraw = null;
        target.mTvJoinTime = null;

        // Removing each listener drops the view-to-fragment link, so destroyed views cannot
        // deliver clicks to the fragment.
        viewMyMember.setOnClickListener(null);
        viewMyMember = null;
        viewMyBoss.setOnClickListener(null);
        viewMyBoss = null;
        viewQrCode.setOnClickListener(null);
        viewQrCode = null;
        viewIncome.setOnClickListener(null);
        viewIncome = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewWithdraw.setOnClickListener(null);
        viewWithdraw = null;
        viewTransferToBalance.setOnClickListener(null);
        viewTransferToBalance = null;
        viewWithdrawal.setOnClickListener(null);
        viewWithdrawal = null;
    }
}
