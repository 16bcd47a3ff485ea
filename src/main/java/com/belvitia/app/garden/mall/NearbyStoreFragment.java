/*
 * Lists stores near the device or near a searched address and returns the tapped store to the host
 * activity as a result. onActivityCreated sets up the list, asks for location permission and
 * starts location if it is granted, and creates a MallPresenter. Each location fix, and each
 * address picked in SearchDialog, asks the presenter for nearby stores. Those stores arrive
 * through showStores, which refills the stores list that the adapter draws and marks the store
 * passed in at creation.
 */
package com.belvitia.app.garden.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.LocationHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's store view, as the listener for SearchDialog picks, and as the
 * receiver of permission results.
 */
public class NearbyStoreFragment extends Fragment implements
        SearchDialog.OnAddressPickedListener, PayContract.StoreView,
        EasyPermissions.PermissionCallbacks {

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_current_address)
    TextView mTvCurrentAddress;
    @BindView(R.id.tv_city_name)
    TextView mTvCityName;
    Unbinder unbinder;
    /**
     * The adapter holds this same list, so showStores clears and refills it in place instead of
     * replacing it.
     */
    private List<StoreModel> stores = new ArrayList<>();
    private PayContract.Presenter presenter;
    /**
     * Read from the arguments in onCreate. When it is null, showStores marks no row as selected.
     */
    private StoreModel selectedStore;
    private NearbyStoreAdapter storeAdapter;
    private LocationHelper locationHelper;
    /**
     * City code from the latest successful fix, passed to SearchDialog. It stays null until a fix
     * arrives.
     */
    private String cityCode;

    /**
     * Accepts any object but casts it, so anything that is not a PayContract.Presenter throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PayContract.Presenter) presenter);
    }

    /**
     * The store goes into the arguments so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static NearbyStoreFragment newInstance(StoreModel store) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_STORE", store);
        NearbyStoreFragment fragment = new NearbyStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedStore = (StoreModel) getArguments().getSerializable
                    ("EXTRA_STORE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nearby_store,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps the same stores list that showStores fills later.
        mRecyclerView.setLayoutManager(new LinearLayoutManager
                (getActivity()));
        storeAdapter = new NearbyStoreAdapter(stores);
        mRecyclerView.setAdapter(storeAdapter);
        //init location manager
        locationHelper = new LocationHelper(getActivity(),
                locationListener);
        // Starts location at once if all three permissions are held, and otherwise requests them
        // with code 66.
        methodRequiresLocationPermission();
        presenter = new MallPresenter(getActivity());
        presenter.attachStoreView(this);
        setupListeners();
    }

    @OnClick(R.id.action_search)
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.action_search:
                // cityCode is still null here if no fix has arrived yet.
                SearchDialog searchDialog = SearchDialog.newInstance
                        (cityCode);
                searchDialog.setOnAddressPickedListener(this);
                searchDialog.show(getChildFragmentManager(), "SEARCH");
                break;
        }
    }

    private void setupListeners() {
        storeAdapter.setOnItemClickListener(new BaseQuickAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes stores directly, which matches the row because the adapter
                // shares that list.
                finishWithStore(stores.get(position));
            }
        });
        storeAdapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    // Opens the map screen for the tapped row's store, passed under extra_store.
                    case R.id.action_location:
                        Intent intent = new Intent(getActivity(),
                                StoreMapActivity.class);
                        intent.putExtra("extra_store", stores
                                .get(position));
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void finishWithStore(StoreModel storeModel) {
        // Caches pick type 1 and returns type 1 with the store, then closes the
        // activity.
        AppUtils.savePickType(1);
        // The result uses the EXTRA_STORE and EXTRA_TYPE keys, the same names NearbyStoreActivity
        // reads from its own intent.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_STORE", storeModel);
        intent.putExtra("EXTRA_TYPE", 1);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * On a fix with error code 0, the listener records the city code, asks for stores around the
     * point with a fixed argument of 10, and shows the city and place name. A null location or any
     * other error code only shows the failure text and loads nothing.
     */
    AMapLocationListener locationListener = new
            AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (location != null) {
                        if (location.getErrorCode() == 0) {
                            LatLng currentLatLng = new LatLng(location
                                    .getLatitude(), location
                                    .getLongitude());
                            cityCode = location.getCityCode();
                            presenter.loadNearbyStore(currentLatLng, 10);
                            mTvCityName.setText(location.getCity());
                            mTvCurrentAddress.setText(location
                                    .getPoiName());
                        } else {
                            mTvCurrentAddress.setText(R.string
                                    .location_fail);
                        }
                    } else {
                        mTvCurrentAddress.setText(R.string
                                .location_fail);
                    }
                }
            };

    /**
     * EasyPermissions calls this method again once every permission for request code 66 has been
     * granted, and location then starts.
     */
    @AfterPermissionGranted(66)
    private void methodRequiresLocationPermission() {
        String[] perms = {Manifest.permission
                .ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission
                        .ACCESS_LOCATION_EXTRA_COMMANDS};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Already have permission, do the thing
            locationHelper.startLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string
                            .location_rationale),
                    66, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[]
                                                   grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
        // Forwards results so EasyPermissions can call back onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String>
            perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String>
            perms) {
        // Reacts only to the location request code, showing the rationale again instead of
        // retrying.
        if (requestCode == 66) {
            SnackbarUtils.showSnackbar(getActivity(),
                    getString(R.string.location_rationale));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and removes the search click listener, while the fragment object
        // itself may stay alive.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the location helper and unsubscribes the presenter before dropping the reference.
        locationHelper.destroy();
        presenter.unsubscribe();
        presenter = null;
    }

    public void attachPresenter(PayContract.Presenter
                                        presenter) {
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
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    @Override
    public void showStores(List<StoreModel> list) {
        stores.clear();
        // Without a preselected store, the results are copied as they are. Otherwise each store's
        // select flag is set by comparing ids; for example, a preselected id of 5 marks only the
        // store with id 5 and clears the flag on every other store.
        if (selectedStore == null) {
            stores.addAll(list);
        } else {
            for (StoreModel store : list) {
                store.setSelect(store
                        .getStoreId() == selectedStore
                        .getStoreId());
                stores.add(store);
            }
        }

        // A full refresh is needed because the whole list changed, and it also redraws the
        // dividers and tick marks.
        storeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddressPicked(Tip tip) {
        mTvCurrentAddress.setText(tip.getName());
        LatLng addressLatLng = new LatLng(tip.getPoint()
                .getLatitude(), tip.getPoint().getLongitude());
        presenter.loadNearbyStore(addressLatLng, 10);
    }
}
