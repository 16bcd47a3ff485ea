/*
 * Shows a screen whose description list is filled with strings returned by a HomePresenter, with
 * three buttons for login, going back and sharing an invite. onCreate binds the views, makes the
 * status bar transparent, creates the presenter, registers this activity as its search-history
 * callback and then asks it to load booking constant 6. The presenter answers through
 * setHistoryKeywords, which rebuilds the list. setHistoryKeywords needs the bound layout, so it
 * only works between ButterKnife.bind in onCreate and unbind in onDestroy.
 */
package com.belvitia.app.garden.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.TextViewDrawable;
import com.belvitia.app.garden.main.BookingContract;
import com.belvitia.app.garden.main.HomePresenter;
import com.belvitia.app.garden.utils.DensityUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.UiUtils;

public class NewUserActivity extends AppCompatActivity implements BookingContract.SearchHistoryCallback {

    private static final String TAG = "NewUserActivity";

    @BindView(R.id.ll_desc_layout)
    LinearLayout mLinearLayout;

    private BookingContract.BookingPresenter presenter;
    private Unbinder unbinder;

    /**
     * Casts the argument, so anything other than a BookingContract.BookingPresenter throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((BookingContract.BookingPresenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        unbinder = ButterKnife.bind(this);

        UiUtils.setTranslucentStatusBar(this);
        StatusBarUtil.setTransparent(this);

        // The presenter is created here rather than injected. The callback is registered before
        // the load request so that the reply can reach setHistoryKeywords.
        presenter = new HomePresenter(this);
        presenter.setSearchHistoryCallback(this);
        presenter.loadBookingConstant(6);
    }

    /**
     * Handles all three buttons; the click listeners themselves are attached by
     * NewUserActivity_ViewBinding, which forwards each click here.
     */
    @OnClick({R.id.action_to_register, R.id.action_back, R.id.action_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_to_register:
                Intent intent = new Intent(NewUserActivity.this, LoginActivity.class);
                intent.putExtra("extra_type", 1);
                startActivity(intent);
                break;
            case R.id.action_back:
                onBackPressed();
                break;
            case R.id.action_share:
                IntentHelper.shareInvite(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Unsubscribing stops pending presenter work. Clearing the field lets a later destroy call
        // skip this block.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    /**
     * Loading and error callbacks are left empty, so this screen shows no progress or error state.
     */
    @Override
    public void requestStart() {

    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    /**
     * Rebuilds the list from scratch on each call: previous rows are removed and one row is added
     * per keyword, in array order. An empty array leaves the list empty, and a null array throws
     * NullPointerException at keywords.length.
     */
    @Override
    public void setHistoryKeywords(String[] keywords) {
        mLinearLayout.removeAllViews();

        for (int i = 0; i < keywords.length; i++) {
            TextViewDrawable tv = new TextViewDrawable(this);//动态创建textview对象
            tv.setLineSpacing(20, 1.0f);//行间距
            tv.setPadding(0, 0, 0, 45);//(左，上，右，下)内边距
            tv.setTextColor(Color.DKGRAY);
            tv.setTextSize(13);
            tv.setCompoundDrawablePadding(DensityUtils.dp2px(this, 9));
            tv.setText(keywords[i]);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size first; otherwise the icon would not appear at a usable size.
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sublitile);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);

            mLinearLayout.addView(tv);
        }

    }

    /**
     * Replaces the presenter that onCreate created; onDestroy unsubscribes whichever one is held
     * at that time.
     */
    public void attachPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = presenter;
    }
}
