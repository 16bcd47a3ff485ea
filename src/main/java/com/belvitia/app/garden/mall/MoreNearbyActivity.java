/*
 * Shows a map that follows the device's own location. onCreate binds the toolbar and map view,
 * then sets up the camera and the my-location layer. Each lifecycle callback forwards to the
 * MapView, which needs these calls to create, resume, pause, save and release its state. The
 * toolbar's navigation arrow acts like the system back button.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.UiUtils;

public class MoreNearbyActivity extends AppCompatActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.map)
	MapView mMapView;

	private Unbinder unbinder;
	private AMap aMap;
	private MyLocationStyle locationStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_nearby);
		this.unbinder = ButterKnife.bind(this);

		setSupportActionBar(mToolbar);
		// The action bar's own title is hidden, and the title is set on the toolbar through
		// UiUtils instead.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		UiUtils.setToolbarTitle(this, mToolbar, R.string.location_address);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The map view must receive onCreate with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}

		aMap.getUiSettings().setZoomControlsEnabled(false);
		// Zooms to the largest level this map allows, animated rather than jumped.
		CameraUpdate cu = CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel());
		aMap.animateCamera(cu);

		locationStyle = new MyLocationStyle();
		// Location updates for the my-location layer are requested every 2000 ms.
		locationStyle.interval(2000);
		aMap.setMyLocationStyle(locationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}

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

	/**
	 * This two-argument overload is called only for activities that persist across reboots.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// Map state goes into the ordinary bundle, not the persistent one.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map is released before the views are unbound, while mMapView is still set.
		mMapView.onDestroy();
		this.unbinder.unbind();
	}

}
