/*
 * Hosts the order details screen. It sets up a toolbar whose navigation goes back, makes sure one
 * OrderDetailsFragment sits in contentFrame, and connects that fragment to a new presenter. The
 * order id and model in the intent are used only when the fragment is created here.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.UiUtils;

public class OrderDetailsActivity extends AppCompatActivity {

  private MallPresenter presenter;
  private Unbinder unbinder;

  @BindView(R.id.toolbar) Toolbar mToolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_details);
    unbinder = ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    UiUtils.setToolbarTitle(this, mToolbar, R.string.order_details);
    mToolbar.setNavigationOnClickListener(view -> {
      onBackPressed();
    });

    // After recreation the fragment manager already holds the fragment, which keeps its own
    // arguments, so a second one is never added.
    OrderDetailsFragment fragment = (OrderDetailsFragment) getSupportFragmentManager().findFragmentById(
        R.id.contentFrame);
    String orderId = getIntent().getStringExtra("extra_order_id");
    MyOrderModel order = (MyOrderModel) getIntent().getSerializableExtra("extra_order_model");

    if (fragment == null) {
      fragment = OrderDetailsFragment.newInstance(orderId, order);
      UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
    }

    // A new presenter is made on every onCreate and attached to the fragment for both view roles
    // it implements.
    presenter = new MallPresenter(this);
    presenter.attachMyOrderView(fragment);
    presenter.attachOrderListView(fragment);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    presenter = null;
  }
}
