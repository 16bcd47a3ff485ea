/*
 * Lists stores near the device's current location and returns the one the user picks to the
 * calling activity. onCreate binds views, attaches the adapter to the stores list, creates the
 * presenter, then checks location permission. Once permission is held, the location listener takes
 * one fix, stops updates and asks the presenter for nearby stores, which arrive in showStores. A
 * store passed in as extra_store is the current choice: it is marked selected in the list, and
 * picking it again just backs out without a result. Rows also let the user call the store or open
 * it in StoreMapActivity.
 */
package com.belvitia.app.garden.mall;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.LocationHelper;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class StoreListActivity extends AppCompatActivity implements PayContract.StoreView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private static final String TAG = StoreListActivity.class.getSimpleName();
    private StoreListAdapter adapter;
    /**
     * Shared by reference with the adapter; showStores refills it in place.
     */
    private List<StoreModel> stores = new ArrayList<>();
    private PayContract.Presenter presenter;

    private Unbinder unbinder;
    private LocationHelper locationHelper;
    /**
     * Null when the caller sent no extra_store. In that case no row is marked and every pick
     * returns a result.
     */
    private StoreModel currentStore;

    @Override
    public void setPresenter(Object presenter) {
        setStorePresenter((PayContract.Presenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);

        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, mToolbar, R.string.nearby_store);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        currentStore = (StoreModel) getIntent().getSerializableExtra("extra_store");

        adapter = new StoreListAdapter(stores);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        setupAdapterListeners();

        // The presenter must exist before the permission check below starts location, because the
        // location listener calls it.
        presenter = new MallPresenter(this);
        presenter.attachStoreView(this);

        // locationListener is a field initializer, so it is already built when the helper receives
        // it.
        locationHelper = new LocationHelper(this, locationListener);

        methodRequiresLocationPermission();
    }

    /**
     * 66 must match the request code passed to requestPermissions and the one checked in onPermissionsDenied.
     */
    @AfterPermissionGranted(66)
    private void methodRequiresLocationPermission() {
        // All three permissions must be held. If any is missing, all are requested, and the
        // annotation reruns this method after they are granted.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            locationHelper.startLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale),
                    66, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // This forwarding is required; without it the annotated method never reruns and
        // onPermissionsGranted and onPermissionsDenied are never called.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A denial only shows the rationale; location never starts, so the list stays empty.
        if (requestCode == 66) {
            SnackbarUtils.showSnackbar(this, getString(R.string.location_rationale));
        }
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Updates stop before the result is checked, so only this first callback is used,
            // whether it succeeded or failed.
            locationHelper.stopLocation();
            if (aMapLocation != null) {
                // A non-zero error code is logged and shown to the user.
                if (aMapLocation.getErrorCode() == 0) {
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Stores found for this position come back through showStores.
                    presenter.loadNearbyStore(latLng, 10);
                } else {
                    NoOpUtils.logMessage(TAG, "定位失败>>" + aMapLocation.getErrorCode() + " " + aMapLocation.getErrorInfo());
                    showErrorMessage(aMapLocation.getErrorInfo());
                }
            } else {
                // A null location is only logged; the user sees nothing.
                NoOpUtils.logMessage(TAG, "定位失败>>");
            }
        }
    };

    private void setupAdapterListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.action_entry: {
                        // The entry button and a tap on the row both lead to selectStore.
                        selectStore(position);
                        break;
                    }
                    case R.id.action_call: {
                        final String tel = stores.get(position).getStoreTel();
                        DialogUtils.showConfirmDialogRes(StoreListActivity.this, tel, R.string.call, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Trims the number and strips dashes before dialing, only after
                                // the user confirms; for example " 12-34 " becomes "1234".
                                IntentHelper.callPhone(StoreListActivity.this, tel.trim().replaceAll("-", ""));
                            }
                        });
                        break;
                    }
                    case R.id.action_check: {
                        Intent intent = new Intent(StoreListActivity.this, StoreMapActivity.class);
                        // Sends the whole store under the same extra_store key this screen reads
                        // and returns.
                        intent.putExtra("extra_store", stores.get(position));
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectStore(position);
            }
        });
    }

    /**
     * Picking the store that was passed in behaves like back, so the caller gets no OK result. Any
     * other store is returned with RESULT_OK under extra_store and the screen finishes.
     */
    private void selectStore(int position) {
        StoreModel storeModel = stores.get(position);

        if (currentStore != null && storeModel.getStoreId() == currentStore.getStoreId()) {
            onBackPressed();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("extra_store", storeModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the location helper, the view bindings and the presenter subscription; the
        // presenter is nulled afterward.
        super.onDestroy();
        locationHelper.destroy();
        unbinder.unbind();
        presenter.unsubscribe();
        presenter = null;
    }

    public void setStorePresenter(PayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String msg) {
        SnackbarUtils.showSnackbar(this, msg);
    }

    @Override
    public void showStores(List<StoreModel> storeModels) {
        // Old rows are cleared first. With a current store, each incoming model's select flag is
        // set true when its id matches and false otherwise, which drives the check mark in
        // StoreListAdapter.
        stores.clear();

        if (currentStore == null) {
            stores.addAll(storeModels);
        } else {
            for (StoreModel storeModel : storeModels) {
                storeModel.setSelect(storeModel.getStoreId() == currentStore.getStoreId());
                stores.add(storeModel);
            }
        }

        adapter.notifyDataSetChanged();
    }
}
