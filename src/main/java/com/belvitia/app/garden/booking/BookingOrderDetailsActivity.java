/*
 * Hosts a BookingOrderDetailsFragment in contentFrame under a toolbar, passes it the order id and
 * order model from the intent, and wires a BookingPresenterImpl to it.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.UiUtils;

public class BookingOrderDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private BookingPresenterImpl presenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_details);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.order_details);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager already holds the fragment, so a new one is
        // created and added only when none is found; the extras are used only to build that new
        // one.
        BookingOrderDetailsFragment launchFragment = (BookingOrderDetailsFragment)
                getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        String ogId = getIntent().getStringExtra("extra_order_id");
        MyOrderModel orderModel = (MyOrderModel) getIntent().getSerializableExtra("extra_order_model");
        if (launchFragment == null) {
            launchFragment = BookingOrderDetailsFragment.newInstance(ogId, orderModel);
            UiUtils.addFragment(getSupportFragmentManager(), launchFragment, R.id.contentFrame);
        }
        // A fresh presenter is created on every onCreate and attached to the same fragment twice,
        // as both the order detail view and the order view.
        presenter = new BookingPresenterImpl(this);
        presenter.attachOrderDetailView(launchFragment);
        presenter.attachOrderView(launchFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls mToolbar, and the presenter reference is dropped as well.
        unbinder.unbind();
        this.presenter = null;
    }
}
