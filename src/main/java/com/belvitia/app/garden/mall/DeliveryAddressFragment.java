/*
 * Lets the user pick a delivery address and hands it back to the hosting activity as a result.
 * Once the activity exists, it asks for location permission; when granted, it starts an AMap
 * location fix. A successful fix fills the city and current-place labels and starts a nearby POI
 * search, whose results become tappable rows. A presenter, bound through setPresenter or
 * bindPresenter, reloads saved addresses into a list on every resume. Every pick (saved address,
 * current place, nearby POI or search-dialog tip) ends in returnResult, which sets RESULT_OK with
 * the choice and finishes the activity.
 */
package com.belvitia.app.garden.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.user.AddressAdapter;
import com.belvitia.app.garden.user.CouponsContract;
import com.belvitia.app.garden.utils.AnimUtils;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.DensityUtils;
import com.belvitia.app.garden.utils.LocationHelper;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class DeliveryAddressFragment extends Fragment implements PoiSearch.OnPoiSearchListener,
        SearchDialog.OnAddressPickedListener,
        CouponsContract.View, EasyPermissions.PermissionCallbacks {

    private static final String TAG = DeliveryAddressFragment.class.getSimpleName();

    /**
     * Built in onActivityCreated around locationListener and destroyed in onDetach.
     */
    private LocationHelper locationHelper;

    /**
     * The same list instance is handed to the adapter, so it must be changed in place, as
     * showAddresses does, and never reassigned.
     */
    private List<AddressModel> addresses = new ArrayList<>();
    private AddressAdapter adapter;

    private CouponsContract.Presenter presenter;
    /**
     * Last successful fix. Until one arrives it is null, so tapping the current-address label does
     * nothing and the search dialog gets a null city code.
     */
    private AMapLocation lastLocation;

    @BindView(R.id.iv_location)
    ImageView mIvLocation;

    @BindView(R.id.tv_city_name)
    TextView mTvCityName;

    @BindView(R.id.tv_current_address)
    TextView mTvCurrentAddress;

    @BindView(R.id.action_location)
    TextView mTvActionLocation;

    @BindView(R.id.nearby_layout)
    LinearLayout mllNearbyLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_my_address)
    View mViewMyAddress;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_address, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new AddressAdapter(addresses, false);
        mRecyclerView.setAdapter(adapter);

        locationHelper = new LocationHelper(getActivity(), locationListener);

        // If the permissions are already held, the first fix starts now. Otherwise the system
        // prompt is shown, and EasyPermissions calls this method again through its
        // @AfterPermissionGranted code once the user grants them.
        methodRequiresLocationPermission();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A saved address is stored through AppUtils and returned with its model and no
                // LatLng. The other pick paths send coordinates and no model.
                AppUtils.saveAddress(addresses.get(position));
                returnResult(addresses.get(position).getConsigneeAddress(), null, addresses.get(position));
            }
        });
    }

    @OnClick({R.id.action_location, R.id.action_to_search, R.id.tv_current_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_location:
                // 正在动画中
                if (mIvLocation.getAnimation() != null) return;
                startLocating();
                break;
            case R.id.tv_current_address:
                // 返回当前定位地址
                if (lastLocation == null) return;
                // The label holds the POI name of the last fix, so this returns that name together
                // with the fix's coordinates.
                String address = ((TextView) view).getText().toString().trim();
                returnResult(address, new LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude()), null);
                break;
            case R.id.action_to_search:
                // 跳转到搜索对话框
                SearchDialog dialog = SearchDialog.newInstance(lastLocation == null ? null : lastLocation.getCityCode());
                dialog.setOnAddressPickedListener(this);
                dialog.show(getChildFragmentManager(), "SEARCH");
                break;
        }
    }

    /**
     * In every call exactly one of latLng or model is non-null, depending on the pick path. When
     * the fragment is no longer attached, the pick type is still saved but no result is delivered.
     */
    private void returnResult(String address, LatLng latLng, AddressModel model) {
        // 以 type 0 把所选地址返回给上一个页面
        AppUtils.savePickType(0);
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DELIVER", address);
        intent.putExtra("EXTRA_TYPE", 0);
        intent.putExtra("EXTRA_LATLNG", latLng);
        intent.putExtra("EXTRA_ADDRESS", model);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 66 is the request code. It must match the one passed to requestPermissions and the one
     * checked in onPermissionsDenied, or the call after granting will not happen.
     */
    @AfterPermissionGranted(66)
    private void methodRequiresLocationPermission() {
        String[] perms = {android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Already have permission, do the thing
            startLocating();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale),
                    66, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After the super call, the result goes to EasyPermissions. It then calls
        // onPermissionsGranted or onPermissionsDenied and the @AfterPermissionGranted method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 66) {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.location_rationale));
        }
    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Saved addresses are reloaded on every resume and the reply arrives through
        // showAddresses. A presenter must already be bound by this point.
        presenter.loadDeliveryAddresses();
    }

    /**
     * Created along with the fragment and handed to LocationHelper in onActivityCreated, so its
     * callbacks only touch views that are bound by then.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // 定位回调
            if (aMapLocation != null) {
                // An error code of 0 marks a successful fix. Only then is lastLocation replaced,
                // so a failed attempt keeps the previous fix usable.
                if (aMapLocation.getErrorCode() == 0) {
                    lastLocation = aMapLocation;
                    mTvCityName.setText(aMapLocation.getCity());
                    mTvCurrentAddress.setText(aMapLocation.getPoiName());
                    // 搜索周边地址
                    searchNearbyPois(aMapLocation);
                } else {
                    //定位失败
                    mTvActionLocation.setText(R.string.location_fail);
                }
            } else {
                NoOpUtils.logMessage(TAG, "定位失败>>");
                mTvActionLocation.setText(R.string.location_fail);
            }
            // Runs after every callback, success or failure. It stops the location client, ends
            // the spin and resets the label, so each startLocating ends after its first callback.
            stopLocating();
        }
    };

    private void startLocating() {
        // The rotation started here also serves as the in-progress flag that onClick checks.
        AnimUtils.startRotateAnimation(getActivity(), mIvLocation);
        locationHelper.startLocation();
        mTvActionLocation.setText(R.string.location_ing);
    }

    private void stopLocating() {
        locationHelper.stopLocation();
        mIvLocation.clearAnimation();
        mTvActionLocation.setText(R.string.location_again);
    }

    /**
     * 查询POI详细列表
     */
    private void searchNearbyPois(AMapLocation aMapLocation) {

        // Requests the first page of at most 5 POIs. The search is scoped to the fix's city code
        // and bounded to a 1000 m circle around the fix, and results arrive in onPoiSearched.
        PoiSearch.Query query = new PoiSearch.Query("", "", aMapLocation.getCityCode() + "");
        query.setPageSize(5);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 1000));
        poiSearch.searchPOIAsyn();
        mProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the location client and the presenter's subscriptions when the fragment leaves
        // its activity.
        locationHelper.destroy();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The progress bar is hidden first so it clears even when the result or its list is null.
        // In that case the earlier rows stay on screen.
        mProgressBar.setVisibility(View.GONE);
        if (poiResult != null) {
            final ArrayList<PoiItem> pois = poiResult.getPois();
            if (pois != null) {
                // Old rows are removed so a repeated fix replaces the nearby list instead of
                // adding to it.
                mllNearbyLayout.removeAllViews();
                // One params object (full width, 45 dp tall) is shared by every row.
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                DensityUtils.dp2px(getActivity(), 45));

                for (int index = 0; index < pois.size(); index++) {
                    TextView view = new TextView(getActivity());
                    view.setLayoutParams(params);
                    // The index tag lets the click listener map a row back to its PoiItem in pois;
                    // for example, the third row carries tag 2.
                    view.setTag(index);
                    view.setText(pois.get(index).getTitle());
                    view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    int padding = DensityUtils.dp2px(getActivity(), 20);
                    view.setPadding(padding, 0, padding, 0);
                    view.setClickable(true);
                    TypedValue outValue = new TypedValue();
                    getActivity().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    // A white layer under the theme's selectableItemBackground keeps the white
                    // fill and adds the standard touch feedback. This background replaces the
                    // plain colour set above.
                    ViewCompat.setBackground(view, new LayerDrawable(new Drawable[]{
                            new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorWhite)),
                            ContextCompat.getDrawable(getActivity(), outValue.resourceId)}));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String address = ((TextView) view).getText().toString().trim();
                            PoiItem item = pois.get((Integer) view.getTag());
                            LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(),
                                    item.getLatLonPoint().getLongitude());
                            returnResult(address, latLng, null);
                        }
                    });
                    mllNearbyLayout.addView(view);
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        // checkNotNull throws on a null presenter, so a missing presenter fails here instead of
        // later in onResume.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setPresenter(Object presenter) {
        // Contract entry point. The cast throws ClassCastException unless the argument is a
        // CouponsContract.Presenter.
        bindPresenter((CouponsContract.Presenter) presenter);
    }

    @Override
    public void requestStart() {

    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void showErrorMessage(String msg) {

    }

    @Override
    public void showAddresses(List<AddressModel> addresses) {
        // An empty reply returns early. The section stays hidden, or, after an earlier load, the
        // previous list stays shown.
        if (addresses.isEmpty()) return;
        mViewMyAddress.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // The reply is copied into the adapter's own list and then notifyDataSetChanged is called,
        // because the adapter holds a reference to that list.
        this.addresses.clear();
        this.addresses.addAll(addresses);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddressPicked(Tip tip) {
        // A search-dialog tip is returned with its name and point and, like a POI pick, carries no
        // AddressModel.
        LatLng latLng = new LatLng(tip.getPoint().getLatitude(),
                tip.getPoint().getLongitude());
        returnResult(tip.getName(), latLng, null);
    }

    @Override
    public void onSearchCleared() {

    }
}
