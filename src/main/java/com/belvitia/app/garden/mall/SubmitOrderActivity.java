/*
 * Hosts the order-confirmation screen. It sets the toolbar title from the purchase mode, reuses or
 * adds a SubmitOrderFragment carrying the goods list, and attaches a new MallPresenter to that
 * fragment as both its goods view and its coupon view. The toolbar menu offers a store switch
 * whose visibility depends on the cached pick type, and that visibility is refreshed each time the
 * activity resumes after the first time.
 */
package com.belvitia.app.garden.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;

public class SubmitOrderActivity extends AppCompatActivity {
    private final static String TAG = "SubmitOrderActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Unbinder unbinder;
    /**
     * Marks the first onResume, which comes right after creation, when the menu has just been
     * prepared and needs no refresh.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Mode 1 gives the "buy now" title, and any other value, including the missing-extra
        // default of -1, gives the "confirm order" title.
        int method = getIntent().getIntExtra("key_method", -1);
        ArrayList<GoodsModel> goodsModels =
                (ArrayList<GoodsModel>) getIntent().getSerializableExtra("extra_goods");
        UiUtils.setToolbarTitle(this, mToolbar, method == 1
                ? R.string.buy_now : R.string.confirm_order);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        SubmitOrderFragment fragment = (SubmitOrderFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager already holds the fragment in contentFrame, so a
        // second one is not added; the goods and method arguments are used only when it is first
        // created.
        if (fragment == null) {
            fragment = SubmitOrderFragment.newInstance(method, goodsModels);
            UiUtils.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // A new presenter is built on every onCreate and attached to whichever fragment instance
        // is current, including a reused one.
        MallPresenter mallPresenter = new MallPresenter(this);
        mallPresenter.attachGoodsView(fragment);
        mallPresenter.attachCouponView(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        // On later resumes, for example after returning from SwitchStoreActivity, the pick type is
        // read again so the switch item's visibility is up to date.
        if (mToolbar.getMenu() != null) {
            onPrepareOptionsMenu(mToolbar.getMenu());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_store, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int pickType = AppUtils.getPickType();
        // The store-switch item is shown only when the cached pick type is 0 or 2.
        boolean visible = pickType == 0 || pickType == 2;
        // menu_change_store must contain action_switch; otherwise findItem returns null and this
        // call fails.
        menu.findItem(R.id.action_switch).setVisible(visible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so any menu selection opens the store switcher with the currently
        // cached store.
        Intent intent = new Intent(this, SwitchStoreActivity.class);
        intent.putExtra("EXTRA_STORE", AppUtils.getStore());
        startActivity(intent);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

}
