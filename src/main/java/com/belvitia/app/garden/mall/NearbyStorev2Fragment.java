/*
 * Lists stores near the current location. When one is tapped, it saves that store as the chosen
 * store and closes the activity instead of returning a result. onActivityCreated sets up location
 * permission, location startup and the MallPresenter, and each successful fix asks the presenter
 * for nearby stores. showStores refills the shared list and marks the store passed in at creation.
 * Picking the store with id 1 first needs confirmation in a dialog. Either way the choice is saved
 * through AppUtils and a MessageEvent with code 22 is posted on the default EventBus.
 */
package com.belvitia.app.garden.mall;

import android.Manifest;
import android.content.DialogInterface;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.LocationHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Unlike NearbyStoreFragment, this fragment has no address search or address text, and it reports
 * location failures as toasts.
 */
public class NearbyStorev2Fragment extends Fragment implements
        PayContract.StoreView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    /**
     * The adapter holds this same list, so showStores clears and refills it in place.
     */
    private List<StoreModel> stores = new ArrayList<>();
    private PayContract.Presenter presenter;
    /**
     * Read from the arguments in onCreate. When it is null, no row is marked selected.
     */
    private StoreModel selectedStore;
    private NearbyStoreAdapter storeAdapter;
    private LocationHelper locationHelper;
    private static final String TAG = "NearbyStorev2Fragment";

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PayContract.Presenter) presenter);
    }

    /**
     * The store goes into the arguments so it survives recreation; onCreate reads it back.
     */
    public static NearbyStorev2Fragment newInstance(StoreModel store) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_STORE", store);
        NearbyStorev2Fragment fragment = new NearbyStorev2Fragment();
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
        View rootView = inflater.inflate(R.layout
                .fragment_nearby_store_v2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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

    private void setupListeners() {
        storeAdapter.setOnItemClickListener(new BaseQuickAdapter
                .OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Declared final so the dialog callback can still use it after this method
                // returns.
                final StoreModel store = stores.get(position);
                // The store with id 1 shows a confirmation dialog with a fixed message, and
                // finishWithStore runs only from that dialog's listener. Any other id finishes at
                // once.
                if (store.getStoreId() == 1) {
                    DialogUtils.showConfirmDialog(getActivity(),
                            "绿野农庄总店发货方式为快递发货", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishWithStore(store);
                                }
                            });
                } else {
                    finishWithStore(store);
                }
            }
        });
        storeAdapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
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
        // Pick type follows the store id: id 1 saves 2 and any other id saves 0.
        if (storeModel.getStoreId() == 1) {
            AppUtils.savePickType(2);
        } else {
            AppUtils.savePickType(0);
        }
        // The choice is stored through AppUtils rather than set as an activity result, so nothing
        // is returned to the caller.
        AppUtils.saveStore(storeModel);
        // Posted after the store is saved, so a subscriber that reads the saved store gets the new
        // one; the event carries code 22 and a null payload.
        EventBus.getDefault().post(new MessageEvent(22, null));
        // Checked because the dialog callback can run after the fragment has left its activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Error code 0 counts as a good fix and loads stores around it with a fixed argument of 10.
     * Any other code, or a null location, only shows a failure toast and loads nothing.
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
                            presenter.loadNearbyStore(currentLatLng, 10);
                        } else {
                            ToastUtils.showToast(getActivity(), R.string
                                    .location_fail);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), R.string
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
        // Without this hand-off, EasyPermissions would not re-run the annotated method or call
        // onPermissionsDenied.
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
        // Reacts only to the location request code and shows the rationale.
        if (requestCode == 66) {
            SnackbarUtils.showSnackbar(getActivity(),
                    getString(R.string.location_rationale));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound list and progress bar while the fragment object itself may stay alive.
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
        // Without a preselected store, the results are copied as they are. Otherwise only the
        // store whose id equals the preselected id gets its select flag set; for example, a
        // preselected id of 3 marks the row with id 3 and clears all the others.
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
        // A full refresh is needed because the whole list changed, and it redraws the dividers and
        // tick marks.
        storeAdapter.notifyDataSetChanged();
    }

}
