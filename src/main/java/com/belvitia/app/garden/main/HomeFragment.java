/*
 * Runs the home tab: a HomeTopLayout header with catalogs, banner, headlines and store name sits
 * above a two-column grid of HomeModel rows, and a BookingPresenter loads the data and calls back
 * the show* methods. Taps either start activities or pass a (tag, subtag) pair to the host's
 * OnCatalogSelectListener. The current store can change through location (AMap fix or POI search,
 * then presenter.loadNearbyStores, then showStore), through the StoreListActivity result, or
 * through EventBus tag 7, and each path that reaches updateStore persists it and broadcasts it. A
 * presenter must be attached through setPresenter before onActivityCreated, or nothing loads.
 * Views are bound in onCreateView and unbound in onDestroyView, and EventBus registration lasts
 * from onActivityCreated until onDetach.
 */
package com.belvitia.app.garden.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.listener.OnAddCartListener;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.customviews.HomeTopLayout;
import com.belvitia.app.garden.customviews.galleryviewpager.RecycleViewDivider;
import com.belvitia.app.garden.main.headline.Article;
import com.belvitia.app.garden.main.headline.HeadlineActivity;
import com.belvitia.app.garden.mall.StoreListActivity;
import com.belvitia.app.garden.message.MessageCenterActivity;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.HomeCatalog;
import com.belvitia.app.garden.model.HomeModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.user.CouponsCenterActivity;
import com.belvitia.app.garden.user.InvitedActivity;
import com.belvitia.app.garden.user.LoginActivity;
import com.belvitia.app.garden.user.NewUserActivity;
import com.belvitia.app.garden.user.RechargeActivity;
import com.belvitia.app.garden.user.signin.SignInActivity;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.LocationHelper;
import com.belvitia.app.garden.utils.MessageManager;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class HomeFragment extends Fragment implements
		BookingContract.HomeView, BookingContract.CartView,
		BookingContract.PostCommentView, BookingContract.PostCommentPresenter, EasyPermissions.PermissionCallbacks, BookingContract.LoadStateView {

	private static final String TAG = "HomeFragment";

	@BindView(R.id.action_message)
	ImageView mIvMessage;

	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;

	@BindView(R.id.recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.swiperefresh)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.tv_unread_number)
	TextView mTvUnreadNumber;

	/**
	 * Holds the last message list from the presenter; cacheHelper classifies it to compute the
	 * unread count.
	 */
	private ArrayList<Communal> communalList;
	private MessageManager cacheHelper;
	private int unreadCount;

	/**
	 * Implemented by the host activity to switch to a catalog, for example (3, -1) for the
	 * recommendBook row.
	 */
	public interface OnCatalogSelectListener {
		void onCatalogSelected(int tag, int subtag);
	}

	private ArrayList<Article> headlines = new ArrayList<>();

	private BookingContract.BookingPresenter presenter;
	private Unbinder unbinder;
	private OnAddCartListener hostCallback;//activity引用
	private OnCatalogSelectListener catalogListener;//activity引用

	private HomeTopLayout topLayout;

	private NewHomeListAdapter adapter;
	private List<HomeModel> homeModels;
	private List<Events> bannerEvents;
	private LocationHelper locationHelper;
	/**
	 * The store currently shown; it is null until AppUtils has a saved store or a location lookup
	 * supplies one.
	 */
	private StoreModel store;

	public HomeFragment() {
		// Required empty public constructor
	}

	@Override
	public void setPresenter(Object presenter) {
		// The cast throws ClassCastException for anything that is not a BookingPresenter, and
		// attachPresenter rejects null.
		attachPresenter((BookingContract.BookingPresenter) presenter);
	}


	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated can run again after the view is recreated while the registration stays
		// in place until onDetach, and EventBus throws when the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		cacheHelper = MessageManager.getInstance(getContext());
		// The adapter and the span lookup both read this same list object, so showHomeModels
		// changes it in place instead of replacing it.
		homeModels = new ArrayList<>();
		adapter = new NewHomeListAdapter(homeModels);
		topLayout = new HomeTopLayout(getContext());
		adapter.addHeaderView(topLayout);
		mSwipeRefreshLayout.setColorSchemeColors(
				ContextCompat.getColor(getContext(), R.color.colorPrimary));
		// setupGridLayout replaces this linear manager straight away with its grid manager.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		setupGridLayout();
		mRecyclerView.setAdapter(adapter);
		adapter.bindToRecyclerView(mRecyclerView);

		// A helper from an earlier view creation is destroyed before a new one is built with
		// locationListener.
		if (locationHelper != null) {
			locationHelper.destroy();
		}
		locationHelper = new LocationHelper(getActivity(), locationListener);
		methodRequiresLocationPermission();

		// A saved store name shows at once; otherwise a locating placeholder stays until showStore
		// or a tag 7 event supplies a store.
		store = AppUtils.getStore();
		if (store != null) {
			topLayout.setStoreName(store.getStoreName());
		} else {
			topLayout.setStoreName(getString(R.string.location_ing));
		}
		setListeners();
		// Without an attached presenter neither the store view nor any data load is set up.
		if (presenter != null && getActivity() != null) {
			presenter.setStoreView(this);
			loadData();
		}
	}


	/**
	 * Uses a two-column grid in which layout types 1 and 5 return span 2 (full width) and types 2,
	 * 3 and 4 return span 1. For example, two consecutive type 3 rows sit side by side, while a
	 * type 5 row takes the whole line; any other type returns 0.
	 */
	private void setupGridLayout() {
		GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
		adapter.setSpanSizeLookup((GridLayoutManager helper, int position) -> {
			int type = homeModels.get(position).getLayoutType();
			if (type == 1 || type == 5) {
				return 2;
			} else if (type == 2 || type == 3 || type == 4) {
				return 1;
			}
			return 0;
		});
		mRecyclerView.addItemDecoration(new RecycleViewDivider(2, 6, false));
		mRecyclerView.setLayoutManager(gridManager);
	}

	/**
	 * Doubles as the pull-to-refresh handler. The spinner is switched off after a fixed 1000 ms
	 * whether or not the requests have finished, and the null check covers the case where the view
	 * was unbound before the delay ran out.
	 */
	private void loadData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSwipeRefreshLayout != null) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
		}, 1000);
		if (presenter != null) {
			presenter.loadHomeCatalog();
			presenter.loadHome();
			presenter.loadInitConstants();
			presenter.loadEvents(0);//加载活动
			presenter.loadBookingConstant(6);
			presenter.loadBookingConstant(7);
			// The headline view has to be registered before loadHeadlines so that the results
			// reach showArticles on this fragment.
			presenter.setHeadlineView(this);
			presenter.loadMessages();
			presenter.loadHeadlines();
		}
	}

	/**
	 * EasyPermissions calls this method again once request 66 is granted, so location starts after
	 * a granted prompt as well. The same code 66 is checked in onPermissionsDenied.
	 */
	@AfterPermissionGranted(66)
	private void methodRequiresLocationPermission() {
		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
		if (EasyPermissions.hasPermissions(getActivity(), perms)) {
			locationHelper.startLocation();
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.location_rationale),
					66, perms);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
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

	private void setListeners() {

		mSwipeRefreshLayout.setOnRefreshListener(this::loadData);

		// Both halves of a pair row pass the clicked catalog's parent id as the tag and its own id
		// as the subtag.
		adapter.setListener(new NewHomeListAdapter.PairClickListener() {
			@Override
			public void onFirstGoodsClick(GoodsCatalogModel goodsCatalog) {
				int tag = goodsCatalog.getParentCatalogId();
				Timber.d("condition is %d +%d", tag, goodsCatalog.getCatalogId());
				catalogListener.onCatalogSelected(tag, goodsCatalog.getCatalogId());
			}

			@Override
			public void onSecondGoodsClick(GoodsCatalogModel goodsCatalog) {
				int tag = goodsCatalog.getParentCatalogId();
				Timber.d("condition is %d +%d", tag, goodsCatalog.getCatalogId());
				catalogListener.onCatalogSelected(tag, goodsCatalog.getCatalogId());
			}
		});
		// Only the action_to_booking child reacts; it opens the details of the catalog in the row
		// at that position of homeModels.
		adapter.setOnItemChildClickListener((adapter, view, position) -> {
			if (view.getId() == R.id.action_to_booking) {
				IntentHelper.startCatalogDetails(getActivity(), homeModels.get(position).getGoodsCatalogModel());
			}
		});
		// Dispatches on layout type. For type 3, sorts 54, 59 and 10 to 13 forward (parent catalog
		// id, catalog id) and other sorts do nothing. Type 1 reacts only to the recommendBook tag,
		// type 5 opens catalog details, and type 2 picks an activity by sort, so 50 and 51 open
		// headlines with homeGoodsTag 1 or 2.
		adapter.setOnItemClickListener((adapter, view, position) -> {
			HomeModel homeModel = homeModels.get(position);
			if (homeModel.getLayoutType() == 3) {
				GoodsCatalogModel goodsCatalog = homeModel.getGoodsCatalogModel();
				int tag = goodsCatalog.getParentCatalogId();
				int subtag = goodsCatalog.getCatalogId();
				int sort = homeModel.getSort();
				switch (sort) {
					case 54:
						catalogListener.onCatalogSelected(tag, subtag);
						break;
					case 59:
						catalogListener.onCatalogSelected(tag, subtag);
						break;
					case 10:
						catalogListener.onCatalogSelected(tag, subtag);
						break;
					case 11:
						catalogListener.onCatalogSelected(tag, subtag);
						break;
					case 12:
						catalogListener.onCatalogSelected(tag, subtag);
						break;
					case 13:
						catalogListener.onCatalogSelected(tag, subtag);
						break;
				}
			}
			else if (homeModel.getLayoutType() == 1) {
				String tag = homeModel.getTag();
				switch (tag) {
					case "recommendBook":
						catalogListener.onCatalogSelected(3, -1);
				}
			} else if (homeModel.getLayoutType() == 5) {
				IntentHelper.startCatalogDetails(getActivity(), homeModel.getGoodsCatalogModel());
			} else if (homeModel.getLayoutType() == 2) {
				switch (homeModel.getSort()) {
					case 50:
						Intent rank = new Intent(getActivity(), HeadlineActivity.class);
						rank.putExtra("homeGoodsTag", 1);
						startActivity(rank);
						break;
					case 51:
						Intent fruit = new Intent(getActivity(), HeadlineActivity.class);
						fruit.putExtra("homeGoodsTag", 2);
						startActivity(fruit);
						break;
					case 6:
						startActivity(new Intent(getActivity(), FreshFruitListActivity.class));
						break;
					case 5:
						startActivity(new Intent(getActivity(), PopularityListActivity.class));
						break;
				}

			}
		});

		// Each header catalog tap first passes (catalogId, skipCatalog) to the host when one is
		// attached, then the id-specific branches below may start an activity, and skipType 1 or 2
		// sends a second pair with tag 2 or 3. For example, id 4 with skipType 1 and skipCatalog
		// 12 sends (4, 12), opens recharge if logged in, and then sends (2, 12).
		topLayout.setOnSelectListener(new HomeTopLayout.OnSelectListener() {
			@Override
			public void onCatalogSelected(HomeCatalog catalog) {
				int cataloId = catalog.getCatalogId();
				String title4Intro = catalog.getCatalogName();
				int subtag = catalog.getSkipCatalog();
				int type = catalog.getSkipType();
				if (catalogListener != null) {
					catalogListener.onCatalogSelected(cataloId, subtag);
				}
				// Sign-in sends a logged-out user to the login screen, whereas ids 4 and 5 only
				// show a login prompt.
				if (cataloId == 6) {
					if (UserSession.isLoggedIn()) {
						startActivity(new Intent(getActivity(), SignInActivity.class));
					} else {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
				}
				if (cataloId == 4) {
					if (UserSession.isLoggedIn()) {
						Intent intent = new Intent(getActivity(), RechargeActivity.class);
						intent.putExtra("extra_title", title4Intro);
						startActivity(intent);
					} else {
						SnackbarUtils.showLoginPrompt(getActivity());
					}
				}
				if (cataloId == 5) {
					if (UserSession.isLoggedIn()) {
						startActivity(new Intent(getActivity(), InvitedActivity.class));
					} else {
						SnackbarUtils.showLoginPrompt(getActivity());
					}
				}
				if (cataloId == 8) {
					Intent intent = new Intent(getActivity(), FeaturedEventsActivity.class);
					intent.putExtra("extra_title", title4Intro);
					startActivity(intent);
				}
				if (cataloId == 7) {
					startActivity(new Intent(getActivity(), NewUserActivity.class));
				}
				if (cataloId == 9) {
					startActivity(new Intent(getActivity(), FreshBaseActivity.class));
				}
				if (cataloId == 10) {
					startActivity(new Intent(getActivity(), CouponsCenterActivity.class));
				}
				if (type == 1) {
					catalogListener.onCatalogSelected(2, subtag);
				}
				if (type == 2) {
					catalogListener.onCatalogSelected(3, subtag);
				}
			}

			@Override
			public void onStoreClick() {
				Intent intent = new Intent(getActivity(), StoreListActivity.class);
				intent.putExtra("extra_store", store);
				// Request code 10 is the one onActivityResult checks before reading the chosen
				// store.
				startActivityForResult(intent, 10);
			}
		});

		topLayout.setBannerOnClickListener(index -> {
			// The banner index is used directly on bannerEvents, which showEvents keeps in the
			// same order as the banner images.
			if (bannerEvents != null && bannerEvents.size() > 0) {
				IntentHelper.handleEvent(getActivity(), bannerEvents.get(index));
			}
		});

		topLayout.setOnTopTopicClickListener(view -> {
			Intent intent = new Intent(getActivity(), HeadlineActivity.class);
			// Hands over the headlines loaded so far; the list is empty until showArticles has
			// run.
			intent.putParcelableArrayListExtra("headline", headlines);
			startActivity(intent);
		});
	}

	@OnClick({R.id.action_message, R.id.action_qr_code})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_message:
				// The message center needs a logged-in user; the QR code screen does not.
				if (!UserSession.isLoggedIn()) {
					SnackbarUtils.showLoginPrompt(getActivity());
					return;
				}
				Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
				startActivityForResult(intent, 11);
				break;
			case R.id.action_qr_code:
				startActivity(new Intent(getActivity(), QrCodeActivity.class));
				break;
		}
	}

	/**
	 * Handles four tags. Tag 7 carries a StoreModel chosen elsewhere, and since this fragment is
	 * registered it also receives its own tag 7 posts from updateStore. Tag 8 carries a search
	 * String that is turned into coordinates, tag 9 carries a LatLng, and tag 35 refreshes the
	 * unread count.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) { // 接收刷新消息的统一处理入口
		if (event.tag == 7) {
			store = (StoreModel) event.obj;
			topLayout.setStoreName(store.getStoreName());
		} else if (event.tag == 8) {
			PoiSearch.Query query = new PoiSearch.Query((String) event.obj, "", "");
			// Only the first POI hit is needed, so one result on page 1 is requested.
			query.setPageSize(1);
			query.setPageNum(1);
			PoiSearch poiSearch = new PoiSearch(getActivity(), query);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				@Override
				public void onPoiSearched(PoiResult poiResult, int rCode) {
					// Only a result code of 1000 with a non-null result and at least one POI leads
					// to a nearby store lookup at that POI's coordinates.
					if (rCode == 1000 && poiResult != null) {
						ArrayList<PoiItem> data = poiResult.getPois();
						if (data.size() > 0) {
							PoiItem item = data.get(0);
							LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(),
									item.getLatLonPoint().getLongitude());
							presenter.loadNearbyStores(latLng, 5);
						}
					}
				}
				@Override
				public void onPoiItemSearched(PoiItem poiItem, int i) {

				}
			});
			poiSearch.searchPOIAsyn();

		} else if (event.tag == 9) {
			//位置更改
			if (event.obj instanceof LatLng) {
				LatLng latLng = (LatLng) event.obj;
				presenter.loadNearbyStores(latLng, 5);
			}
		} else if (event.tag == 35) {
			if (!UserSession.isLoggedIn()) {
				return;
			}
			presenter.loadMessages();
			// This local variable shadows the unreadCount field, so the field keeps the value that
			// showMessages last set.
			int unreadCount = MessageManager.getInstance(getContext()).getUnreadCount();
			mTvUnreadNumber.setText("" + unreadCount);
		}
	}


	/**
	 * Built when the fragment is constructed, before onActivityCreated passes it to
	 * LocationHelper.
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// Stopping on the first callback makes each startLocation a one-shot fix.
			locationHelper.stopLocation();
			if (aMapLocation != null) {
				// A fix with a non-zero error code is dropped silently. A fix with code 0 is
				// posted as tag 6 for other subscribers and used to find nearby stores, which come
				// back through showStore.
				if (aMapLocation.getErrorCode() == 0) {
					LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
					MessageEvent event = new MessageEvent(6, aMapLocation);
					EventBus.getDefault().post(event);
					presenter.loadNearbyStores(latLng, 5);
				}
			} else {
				NoOpUtils.logMessage(TAG, "定位失败>>");
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		StoreModel storeModel = AppUtils.getStore();
		// The view updates only when a store is already shown and AppUtils holds one with a
		// different id, for example one chosen on another screen and saved.
		if (storeModel != null && store != null && storeModel.getStoreId() != store.getStoreId()) {
			store = storeModel;
			updateStore();
		}
		// When logged in, the count text is set but its visibility is left as showMessages last
		// decided; when logged out, the badge is hidden.
		if (UserSession.isLoggedIn() && presenter != null) {
			presenter.loadMessages();
			int unreadCount = MessageManager.getInstance(getContext()).getUnreadCount();
			mTvUnreadNumber.setText("" + unreadCount);
		} else {
			mTvUnreadNumber.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			// Only RESULT_OK is expected to carry the extra_store result.
			if (resultCode == Activity.RESULT_OK) {
				store = (StoreModel) data.getSerializableExtra("extra_store");
				updateStore();
			}
		}
	}

	/**
	 * Persists the store first so AppUtils.getStore agrees with the tag 7 broadcast, then updates
	 * the header and lets the presenter move the cart to that store. It needs both store and
	 * presenter to be non-null.
	 */
	private void updateStore() {
		AppUtils.saveStore(store);
		MessageEvent event = new MessageEvent(7, store);
		EventBus.getDefault().post(event);
		topLayout.setStoreName(store.getStoreName());
		presenter.updateCartStore();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound views, which is why later callbacks such as requestStart check
		// for null.
		unbinder.unbind();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Both host callbacks are optional; a context that lacks an interface leaves its field
		// null.
		if (context instanceof OnAddCartListener) {
			hostCallback = (OnAddCartListener) context;
		}
		if (context instanceof OnCatalogSelectListener) {
			catalogListener = (OnCatalogSelectListener) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Matches the registration in onActivityCreated. The presenter is unsubscribed and
		// dropped, so a presenter must be attached again before data can load.
		EventBus.getDefault().unregister(this);
		hostCallback = null;
		catalogListener = null;
		if (presenter != null) {
			presenter.unsubscribe();
			presenter = null;
		}
		locationHelper.destroy();
	}

	public void attachPresenter(BookingContract.BookingPresenter presenter) {
		// Gson's checkNotNull throws NullPointerException for a null presenter.
		this.presenter = $Gson$Preconditions.checkNotNull(presenter);
	}

	@Override
	public void requestStart() {
		// Presenter callbacks can arrive after onDestroyView has nulled the progress bar.
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void requestComplete() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void showErrorMessage(String msg) {
		SnackbarUtils.showSnackbar(getActivity(), msg);
	}

	@Override
	public void showHomeCatalogs(List<List<HomeCatalog>> allCatalogs) {
		topLayout.setCatalogs(getActivity(), allCatalogs);
	}

	@Override
	public void showStore(StoreModel store) {
		// A store with id 1 saves pick type 2 and any other store saves 0, before updateStore
		// persists and broadcasts the store.
		if (store.getStoreId() == 1) {
			AppUtils.savePickType(2);
		} else {
			AppUtils.savePickType(0);
		}
		this.store = store;
		updateStore();
	}

	@Override
	public void showOffline() {
	}

	@Override
	public void showHomeModels(List<HomeModel> models) {
		// Clearing and refilling the shared list in place keeps the adapter and span lookup
		// pointed at the new rows.
		homeModels.clear();
		homeModels.addAll(models);
		adapter.notifyDataSetChanged();
		Timber.d("home list %s", models);
	}

	@Override
	public void onAddToCartSuccess(GoodsModel goods) {
		ToastUtils.showToast(getActivity(), R.string.add_to_cart_success);
	}

	@Override
	public void showEvents(List<Events> events) {
		// The event list and the url list share the same order, so a banner index maps straight
		// back to its event.
		bannerEvents = events;
		List<String> urls = new ArrayList<>();
		for (Events event : events) {
			urls.add(event.getActivityMainImg());
		}
		topLayout.setBannerImages(urls);
		topLayout.startBanner();
	}

	@Override
	public void showMessages(List<Communal> communals) {
		// The cast requires the presenter to deliver an ArrayList; any other List type throws
		// ClassCastException.
		communalList = (ArrayList<Communal>) communals;
		cacheHelper.classifyMessages(communalList);
		unreadCount = cacheHelper.getUnreadCount();
		if (unreadCount > 0) {
			mTvUnreadNumber.setVisibility(View.VISIBLE);
			mTvUnreadNumber.setText("" + unreadCount);
		} else {
			mTvUnreadNumber.setVisibility(View.GONE);
		}
	}

	@Override
	public void showArticles(List<Article> articleList) {
		headlines.clear();
		if (articleList != null) {
			headlines.addAll(articleList);
		}
		// The header receives the list as passed, which can be null, while headlines holds an
		// emptied or refilled copy.
		topLayout.setHeadlines(articleList);
	}

	@Override
	public void setStatus(Status status) {
		// Unlike requestStart, there is no null check here, so this must run while the view is
		// bound. RUNNING shows the bar, any other state hides it, and FAILED also shows the status
		// message.
		mProgressBar.setVisibility(status.getState() == Status.State.RUNNING ? View.VISIBLE : View.GONE);
		if (status.getState() == Status.State.FAILED) {
			showErrorMessage(status.getMessage());
		}
	}
}
