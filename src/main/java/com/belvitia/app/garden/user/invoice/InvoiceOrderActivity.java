/*
 * Hosts the invoice order picker. It sets up a toolbar whose back arrow acts as the back button
 * and puts an InvoiceOrderFragment in the content frame unless one is already there. It then links
 * that fragment to a new InvoicePresenter, and the fragment later returns the chosen order to the
 * activity that started this one.
 */
package com.belvitia.app.garden.user.invoice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.utils.UiUtils;

public class InvoiceOrderActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private Unbinder unbinder;
    private InvoiceContract.Presenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_order);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The default action bar title is turned off, and the title is set through UiUtils
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.invoice_management);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        InvoiceOrderFragment invoiceOrderFragment =
                (InvoiceOrderFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only on first creation and two never stack in contentFrame.
        if (invoiceOrderFragment == null) {
            invoiceOrderFragment = InvoiceOrderFragment.newInstance();
            UiUtils.addFragment(getSupportFragmentManager(), invoiceOrderFragment, R.id.contentFrame);
        }

        // A fresh presenter is created on every onCreate and attached even to a restored fragment,
        // which receives it through setPresenter.
        presenter = new InvoicePresenter(ServiceFactory.createService(InvoiceOrderActivity.this));
        presenter.attachOrderView(invoiceOrderFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbinder.unbind();
    }
}
