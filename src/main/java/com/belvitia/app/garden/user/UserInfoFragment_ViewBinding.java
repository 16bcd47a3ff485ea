/*
 * Connects a UserInfoFragment to its inflated layout. The constructor looks up the list, progress
 * bar and avatar views and stores them in the fragment's fields. It routes clicks on the avatar,
 * back and save views to the fragment's single onClick through debouncing listeners. unbind
 * reverses all of this and may run only once; a second call throws, because target is already
 * null.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvitia.app.garden.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
    private UserInfoFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on them.
     */
    private View avatarView;
    private View backView;
    private View saveView;

    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // A missing id fails here with the quoted description naming the field and method that
        // need it.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_save, "method 'onClick'");
        saveView = view;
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
        UserInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest of the cleanup makes any later unbind call fail the
        // check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mIvAvatar = null;

        // Removing the listeners stops clicks on these views from reaching the fragment after
        // unbinding.
        avatarView.setOnClickListener(null);
        avatarView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
