/*
 * ButterKnife binding for InvitedActivity. It assigns the QR image and the two text views. It then
 * attaches one debounced listener each to the back, share and invite views, all forwarding the
 * clicked view to InvitedActivity.onClick, which switches on its id. unbind nulls the fields and
 * detaches all three listeners.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class InvitedActivity_ViewBinding implements Unbinder {

    private InvitedActivity target;

    /**
     * One field per clickable view, so unbind can remove each listener separately.
     */
    private View backView;

    private View shareView;

    private View invitedView;

    @UiThread
    public InvitedActivity_ViewBinding(InvitedActivity target, View source) {
        this.target = target;

        target.mQrCodeImage = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mQrCodeImage'", ImageView.class);
        target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
        target.mTvInvitedCode = Utils.findRequiredViewAsType(source, R.id.tv_invited_code, "field 'mTvInvitedCode'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through unchanged so onClick can tell the three
                // buttons apart by id.
                target.onClick(p0);
            }
        });

        shareView = Utils.findRequiredView(source, R.id.action_share, "method 'onClick'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        invitedView = Utils.findRequiredView(source, R.id.action_invited, "method 'onClick'");
        invitedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        InvitedActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mQrCodeImage = null;
        target.mTvNickName = null;
        target.mTvInvitedCode = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back to the old activity.
        backView.setOnClickListener(null);
        backView = null;

        shareView.setOnClickListener(null);
        shareView = null;

        invitedView.setOnClickListener(null);
        invitedView = null;
    }

}
