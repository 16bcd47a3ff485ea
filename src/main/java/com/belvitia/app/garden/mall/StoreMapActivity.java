/*
 * Shows one store, passed in the launching intent, on a 2D map with a marker and a details panel,
 * and hands navigation off to an installed map app. onCreate reads the store, starts the MapView,
 * places the marker and fills the text views; the MapView then gets the activity's later lifecycle
 * calls. onMapLoaded and the location button both zoom the camera onto the store. The marker's
 * custom info window holds a navigation button that leads to showNavigationChooser, which picks
 * between the amapuri and baidumap URI schemes by which packages are installed. The coordinates
 * are converted to BD-09 only for the baidumap scheme.
 */
package com.belvitia.app.garden.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

public class StoreMapActivity extends AppCompatActivity
        implements AMap.InfoWindowAdapter, AMap.OnMapLoadedListener {

    // PI * 3000 / 180
    public static double xPi = 52.35987755982988;
    private Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_store_name)
    TextView mTvStoreName;
    @BindView(R.id.tv_store_address)
    TextView mTvStoreAddress;
    @BindView(R.id.tv_store_time)
    TextView mTvStoreTime;
    @BindView(R.id.tv_store_distance)
    TextView mTvStoreDis;
    /**
     * Store taken from the intent extra; every later method reads its name, position and phone
     * from here.
     */
    private StoreModel storeModel;
    private AMap aMap;
    /**
     * Store position in the map's own coordinates, kept so the camera moves in onMapLoaded and
     * onClick target the same point.
     */
    private LatLng storeLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_map);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The launching intent must carry a StoreModel under "extra_store", because it is
        // dereferenced straight away with no null check.
        storeModel = (StoreModel) getIntent().getSerializableExtra("extra_store");
        UiUtils.addToolbarTitle(this, mToolbar, storeModel.getStoreName());

        // The MapView has to receive onCreate before getMap is called, and it must go on getting
        // every lifecycle callback forwarded below.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
        aMap.setInfoWindowAdapter(this);

        storeLatLng = new LatLng(storeModel.getPosition().getLatitude(),
                storeModel.getPosition().getLongitude());

        MarkerOptions mp = new MarkerOptions();
        mp.position(storeLatLng);
        // The title set here is what fillInfoWindow later copies into the info window's name
        // label.
        mp.title(storeModel.getStoreName());
        mp.icon(BitmapDescriptorFactory.fromResource(R.drawable.blue_circle_point));
        aMap.addMarker(mp)
                .showInfoWindow();

        mTvStoreName.setText(storeModel.getStoreName());
        mTvStoreAddress.setText(storeModel.getStoreAddr());
        mTvStoreDis.setText(storeModel.getDistance());
        mTvStoreTime.setText(String.format(getString(R.string.business_hours),
                storeModel.getStoreWorkStarttime(), storeModel.getStoreWorkEndtime()));
    }

    @OnClick({R.id.action_call, R.id.action_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_call:
                // Held in a final local so the dialog's listener can use it; the dialog shows the
                // raw number, while the dialled number is trimmed and has its dashes removed, so "
                // 0755-1234 " becomes "07551234".
                final String tel = storeModel.getStoreTel();
                DialogUtils.showConfirmDialogRes(this, tel,
                        R.string.call,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.callPhone(StoreMapActivity.this,
                                        tel.trim().replaceAll("-", ""));
                            }
                        });
                break;
            case R.id.action_location:
                // Zooms to one level below the map's maximum, so a maximum of 19 gives zoom 18;
                // this is the same target that onMapLoaded uses.
                CameraUpdate c = CameraUpdateFactory
                        .newLatLngZoom(storeLatLng, aMap.getMaxZoomLevel() - 1);
                aMap.animateCamera(c);
                break;
        }
    }

    /**
     * The MapView is resumed and paused together with the activity so that map rendering follows
     * the activity's visibility.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole info window to getInfoWindow.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed before the views are unbound, while mMapView is still set.
        mMapView.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onMapLoaded() {
        CameraUpdate c = CameraUpdateFactory
                .newLatLngZoom(storeLatLng, aMap.getMaxZoomLevel() - 1);
        aMap.animateCamera(c);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on each call, and its navigation button opens the app chooser.
        final View view = getLayoutInflater().inflate(R.layout
                .view_navigation_info_windows, null);
        view.findViewById(R.id.action_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationChooser();
            }
        });
        fillInfoWindow(marker, view);
        return view;
    }

    private void showNavigationChooser() {
        StringBuilder mapName = new StringBuilder();
        // Each package name is checked on its own, giving four cases: with both apps installed the
        // user picks from a dialog, with one installed that app opens directly, and with neither a
        // toast is shown.
        boolean baiduMapInstalled = AppUtils.isAppInstalled(this, "com.baidu.BaiduMap");
        boolean amapInstalled = AppUtils.isAppInstalled(this, "com.autonavi.minimap");
        if (baiduMapInstalled && amapInstalled) {
            String[] items = new String[]{"高德地图", "百度地图"};
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item order matters: index 0 is the first entry and goes to the amapuri
                    // route, and any other index goes to the baidumap route.
                    if (which == 0) navigateWithAmap();
                    else navigateWithBaidu();
                }
            });
            b.show();
        } else if (baiduMapInstalled) {
            navigateWithBaidu();
        } else if (amapInstalled) {
            navigateWithAmap();
        } else {
            ToastUtils.showToast(this, "您的手机没有安装地图app");
            return;
        }
    }

    /**
     * Baidu expects BD-09 coordinates, so the store position is converted first. The converted
     * point and the store name are the destination; with no origin Baidu starts from the user's
     * current location.
     */
    private void navigateWithBaidu() {
        StoreModel.LatLng position = storeModel.getPosition();
        // The result is ordered {lat, lng} and is joined in that order, so roughly {22.506,
        // 114.0065} becomes "22.506,114.0065".
        double[] ps = gcj02ToBd09(position.getLatitude(), position.getLongitude());
        String bd09Pos = ps[0] + "," + ps[1];
        String name = storeModel.getStoreName();
        StringBuffer stringBuffer = new StringBuffer();
        Intent intent = new Intent();
        stringBuffer.append("baidumap://map").append("/direction?")
                .append("region=")
                .append("shenzhen")
                .append("&destination=latlng:")
                .append(bd09Pos)
                .append("|name:")
                .append(name)
                .append("&mode")
                .append("=driving");
        intent.setData(Uri.parse(stringBuffer.toString()));
        try {
            // If no activity handles the URI, startActivity throws, and the exception is caught
            // and turned into a toast.
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(this, "没有安装百度地图");
        }
    }

    /**
     * 火星坐标系 (GCJ-02) 转 百度坐标系 (BD-09)
     * 即 谷歌、高德 转 百度
     *
     * @return {纬度, 经度}
     */
    public double[] gcj02ToBd09(double gg_lat, double gg_lng) {
        // Treats (lng, lat) as a Cartesian point and takes its polar radius z, perturbed by at
        // most 0.00002 through a sine of the latitude.
        double z = Math.sqrt(gg_lng * gg_lng + gg_lat * gg_lat) + Math.sin(xPi * gg_lat) * 0.00002;
        // The polar angle is perturbed by at most 0.000003 radians through a cosine of the
        // longitude.
        double theta = Math.atan2(gg_lat, gg_lng) + Math.cos(gg_lng * xPi) * 0.000003;
        // After converting back to Cartesian, fixed offsets of +0.0065 on longitude and +0.006 on
        // latitude are added, so every point moves by roughly those amounts.
        double bd_lng = Math.cos(theta) * z + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lng};
    }

    private void navigateWithAmap() {
        StringBuffer stringBuffer = new StringBuffer();
        // The store's position is passed here unconverted, in the same coordinates the map uses,
        // with the store name as the destination label and t=0 as the route type.
        stringBuffer.append("amapuri://route/plan/?").append("sourceApplication=").append("garden");
        stringBuffer.append("&dname=").append(storeModel.getStoreName());
        stringBuffer.append("&dlat=").append(storeModel.getPosition().getLatitude());
        stringBuffer.append("&dlon=").append(storeModel.getPosition().getLongitude());
        stringBuffer.append("&t=").append("0");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(stringBuffer.toString()));
        // Restricting the intent to this package means that if the app is missing, startActivity
        // throws and the catch below shows a toast.
        intent.setPackage("com.autonavi.minimap");
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(this, "没有安装高德地图");
        }
    }

    private void fillInfoWindow(Marker marker, View view) {
        // The title holds the store name set on the marker in onCreate.
        String title = marker.getTitle();
        TextView textView = view.findViewById(R.id.tv_store_name);
        textView.setText(title);
    }
}
