/*
 * Shows the account balance and the orders paid from it. onCreate builds the toolbar and list,
 * creates a UserPresenter, attaches this activity as its balance view and starts the load. Results
 * return through the BalanceView methods below, which toggle the progress bar, fill the balance
 * text and refill the list. The records list is shared with the adapter and only changed in place.
 * onDestroy unsubscribes the presenter and drops it.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 账户余额: the user's balance and, below it, the orders paid from it. Both arrive through the
 * BalanceView callbacks after loadBalance.
 */
public class AccountBalanceActivity extends AppCompatActivity implements CouponsContract.BalanceView {

    private TextView mTvBalance;
    private TextView mTvEmpty;
    private ProgressBar mProgressBar;
    private CouponsContract.Presenter presenter;
    /**
     * The adapter's own list, refilled in place by showOrders.
     */
    private List<MyOrderModel> records = new ArrayList<>();
    private RecordAdapter adapter;

    /**
     * Casts whatever is passed to the presenter contract, so an object of the wrong type fails
     * with ClassCastException here. onCreate assigns its own presenter directly instead of calling
     * this.
     */
    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (CouponsContract.Presenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar's default title so only the one set through UiUtils shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, toolbar, R.string.account_balance);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvBalance = findViewById(R.id.tv_balance);
        mTvEmpty = findViewById(R.id.tv_empty);
        mProgressBar = findViewById(R.id.progressBar);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the records list itself. That is why showOrders clears and refills this
        // list rather than replacing it.
        adapter = new RecordAdapter(records);
        recyclerView.setAdapter(adapter);

        // The view is attached before the load whose results it waits for.
        presenter = new UserPresenter(this);
        presenter.attachBalanceView(this);
        presenter.loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is non-null here because onCreate assigns it before any callback can run.
        presenter.unsubscribe();
        presenter = null;
    }

    @Override
    public void requestStart() {
        // Paired with requestComplete, and the bar stays visible until that runs.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showBalance(double balance) {
        // Locale.CHINA fixes the decimal separator as a dot. For example, 12.5 shows as "12.50"
        // and 3.456 rounds to "3.46".
        mTvBalance.setText(String.format(Locale.CHINA, "%.2f", balance));
    }

    @Override
    public void showOrders(List<MyOrderModel> orders) {
        // Refills the list instead of reassigning it, because the adapter holds this same
        // instance. The empty label shows only when orders is empty.
        records.clear();
        records.addAll(orders);
        adapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getOrderCount() {
        // Counts the rows currently shown, which is 0 before the first showOrders.
        return records.size();
    }

    /**
     * One balance record: the order's name, pay time and amount.
     */
    static class RecordAdapter extends BaseQuickAdapter<MyOrderModel, BaseViewHolder> {

        RecordAdapter(@Nullable List<MyOrderModel> data) {
            super(R.layout.item_balance_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyOrderModel item) {
            helper.setText(R.id.tv_name, item.getOrderName());
            // The time comes from getPayTimeFormatSubMinute. The amount gets a leading minus as
            // money leaving the balance, so 25.0 prints as "-25.00".
            helper.setText(R.id.tv_time, item.getPayTimeFormatSubMinute());
            helper.setText(R.id.tv_amount, String.format(Locale.CHINA, "-%.2f", item.getOrderPrice()));
        }
    }
}
