/*
 * Shows the mall screen: a vertical list of goods catalogs and, in a child container, one
 * GoodsListFragment per catalog, kept alive and swapped with hide and show. The presenter fills
 * the catalog list through showCatalogs after the page first becomes visible. Row clicks or an
 * EventBus event choose a catalog through selectCatalog, which marks the row and calls
 * switchCatalog. The header shows either the store picked in NearbyStoreActivity or a delivery
 * address; the result is saved through AppUtils and broadcast as events. The host activity must
 * implement OnAddCartListener, which is handed to every list fragment created here.
 */
package com.belvitia.app.garden.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps2d.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.listener.OnAddCartListener;
import com.belvitia.app.garden.main.BookingContract;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MallFragment extends Fragment implements BookingContract.MallView {

	private static final String TAG = MallFragment.class.getSimpleName();

	@BindView(R.id.recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;
	@BindView(R.id.tv_store_name)
	TextView mTvStoreName;
	@BindView(R.id.cl_network_error)
	ConstraintLayout mClNetWorkError;

	private BookingContract.BookingPresenter presenter;
	private Unbinder unbinder;
	/**
	 * Set in onAttach and given to each GoodsListFragment created here, so add-to-cart taps in
	 * those lists reach the host activity.
	 */
	private OnAddCartListener listener;

	/**
	 * 是否已加载数据
	 */
	private boolean sortRequested = false;
	/**
	 * Backing list of catalogAdapter; showCatalogs refills it in place so the adapter keeps seeing
	 * the same list object.
	 */
	private List<GoodsCatalogModel> catalogs = new ArrayList<>();
	private CatalogAdapter catalogAdapter;
	/**
	 * Child fragments are added and found under their catalog name, so this name is also the tag
	 * of the fragment now shown.
	 */
	private String currentCatalogName;
	private StoreModel selectedStore;
	private int deliveryType = 0;
	/**
	 * Catalog id requested by an event with tag 20; -1 means none, and findCatalogIndex then falls
	 * back to index 0.
	 */
	private int pendingSkipId = -1;

	public static MallFragment newInstance() {
		MallFragment fragment = new MallFragment();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mall, container, false);
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this);

		// If a loaded catalog has exactly this name, selecting it returns early in switchCatalog,
		// since the fragment added below already carries that tag.
		this.currentCatalogName = getString(R.string.sell_well);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		catalogAdapter = new CatalogAdapter(catalogs);
		mRecyclerView.setAdapter(catalogAdapter);

		// When the view is re-created, the child manager can still hold the home fragment under
		// this tag, so it is reused and only its listener is set again instead of a second copy
		// being added.
		GoodsListFragment homeFragment = (GoodsListFragment)getChildFragmentManager().findFragmentByTag(currentCatalogName);
		if (homeFragment == null) {
			homeFragment = GoodsListFragment.newInstance(currentCatalogName, -1);
			addCatalogFragment(homeFragment, currentCatalogName);
		} else {
			homeFragment.setListener(listener);
		}

		if (presenter != null && getActivity() != null) {
			// The cast requires GoodsListFragment to implement GoodsListCallback; from here on the
			// presenter delivers goods to this home fragment.
			presenter.setGoodsListCallback((BookingContract.GoodsListCallback)homeFragment);
		}

		catalogAdapter.setOnItemClickListener((adapter, view, position) -> selectCatalog(position));

		// A cached pick type of 0 means home delivery, so the header shows the delivery address
		// instead of a store.
		if (AppUtils.getPickType() == 0) {
			AddressModel addressModel = AppUtils.getAddress();
			if (addressModel != null) {
				mTvStoreName.setText(String.format(getString(R.string.deliver_to), addressModel.getConsigneeAddress()));
			} else {
				mTvStoreName.setText(String.format(getString(R.string.deliver_to), getString(R.string.please_select_delivery_address)));
			}
		}
	}

	/**
	 * Marks only the row at position as selected, redraws the list and swaps the content fragment.
	 * An empty list returns before any change, and position must be a valid index for
	 * switchCatalog.
	 */
	public void selectCatalog(int position) {
		if (catalogs.isEmpty()) return;

		for (GoodsCatalogModel catalog : catalogs) {
			catalog.setSelect(catalogs.indexOf(catalog) == position);
		}
		catalogAdapter.notifyDataSetChanged();

		switchCatalog(position);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The flag makes the catalog request run only the first time the page becomes visible
		// while a presenter is set; later visibility changes send nothing.
		if (isVisibleToUser && !sortRequested && presenter != null) {
			this.presenter.loadSellWellCatalog(2);
			this.sortRequested = true;
		}
	}

	@SuppressWarnings("unused")
	@OnClick({R.id.action_reload, R.id.iv_search, R.id.tv_store_name})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.action_reload: {
				presenter.loadSellWellCatalog(2);
				break;
			}

			case R.id.iv_search: {
				IntentHelper.startSearch(getActivity(), 2);
				break;
			}

			case R.id.tv_store_name: {
				// Guests get a login prompt and the store screen is not opened.
				if (!UserSession.isLoggedIn()) {
					SnackbarUtils.showLoginPrompt(getActivity());
					return;
				}

				Intent intent = new Intent(getActivity(), NearbyStoreActivity.class);
				intent.putExtra("EXTRA_STORE", selectedStore);
				// Maps the current type for the store screen: 0 and 2 send 0 and any other value
				// sends 1, so a deliveryType of 1 opens it with 1.
				intent.putExtra("EXTRA_TYPE", deliveryType != 0 && deliveryType != 2 ? 1 : 0);
				// Request code 33 is the one checked in onActivityResult.
				startActivityForResult(intent, 33);
				break;
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent messageEvent) {
		// Tag 7 carries the chosen StoreModel. The header switches to store-pickup text only when
		// the cached pick type is 1.
		if (messageEvent.tag == 7) {
			selectedStore = (StoreModel)messageEvent.obj;
			refreshCurrentFragment();
			deliveryType = AppUtils.getPickType();
			if (deliveryType == 1) {
				mTvStoreName.setText(String.format(getString(R.string.store_self_mention), selectedStore.getStoreName()));
			}

		} else if (messageEvent.tag == 20 &&
				messageEvent.obj != null && messageEvent.obj instanceof Integer) {

			// The instanceof check above guards this cast; a value of -1 is ignored and leaves the
			// previous pending id in place.
			int skipId = (Integer)messageEvent.obj;
			Timber.d("skipId is %s", skipId);
			if (skipId != -1) {
				// Kept so that the next showCatalogs call selects the same catalog after the list
				// reloads.
				pendingSkipId = skipId;
				selectCatalog(findCatalogIndex(pendingSkipId));
			}
		}
	}

	/**
	 * Linear scan that keeps the last matching index; with no match it returns 0, so -1 or an
	 * unknown id selects the first catalog. For ids [3, 5, 5] and a search for 5 the result is 2.
	 */
	private int findCatalogIndex(int catalogId) {
		int index = 0;
		for (int i = 0; i < catalogs.size(); i++) {
			if (catalogs.get(i).getCatalogId() == catalogId) {
				index = i;
			}
		}

		return index;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 33) {
			if (resultCode == Activity.RESULT_OK) {
				// Only RESULT_OK replies are handled. Type 1 takes the store branch, 0 and 2 take
				// the address branch, and any other value changes nothing but deliveryType.
				deliveryType = data.getIntExtra("EXTRA_TYPE", 0);

				if (deliveryType != 0 && deliveryType != 2) {
					if (deliveryType == 1) {
						selectedStore = (StoreModel)data.getSerializableExtra("EXTRA_STORE");
						AppUtils.saveStore(selectedStore);
						presenter.updateCartStore();

						refreshCurrentFragment();

						// notify event
						EventBus.getDefault().post(new MessageEvent(7, selectedStore));
						mTvStoreName.setText(String.format(getString(R.string.store_self_mention), selectedStore.getStoreName()));
					}

				} else {
					AddressModel addressModel = (AddressModel)data.getSerializableExtra("EXTRA_ADDRESS");
					// The address is saved even when it is null; events 8 and 9 go out only for a
					// non-null address and non-null coordinates.
					AppUtils.saveAddress(addressModel);
					if (addressModel != null) {
						EventBus.getDefault().post(new MessageEvent(8, addressModel.getAddressText()));
					}

					LatLng currentLatLng = data.getParcelableExtra("EXTRA_LATLNG");
					if (currentLatLng != null) {
						EventBus.getDefault().post(new MessageEvent(9, currentLatLng));
					}

					if (addressModel != null) {
						if (deliveryType == 0) {
							mTvStoreName.setText(String.format(getString(R.string.deliver_to), addressModel.getConsigneeAddress()));
						} else if (deliveryType == 2) {
							// Type 2 uses a fixed literal prefix instead of the deliver_to
							// resource.
							mTvStoreName.setText("总店快递至 : " + addressModel.getConsigneeAddress());
						}
					}
				}
			}
		}
	}

	private void refreshCurrentFragment() {
		NoOpUtils.logMessage(TAG, "商城当前显示的fragment>>>>>>" + currentCatalogName);
		GoodsListFragment currentFragment = (GoodsListFragment)getChildFragmentManager().findFragmentByTag(currentCatalogName);
		// The fragment is found by the current catalog name, which switchCatalog keeps in step
		// with the fragment on display.
		currentFragment.refresh();
	}

	/**
	 * Adds the fragment to the content frame under tag without hiding any other fragment; the cast
	 * requires a GoodsListFragment.
	 */
	private void addCatalogFragment(Fragment fragment, String tag) {
		((GoodsListFragment)fragment).setListener(listener);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.contentFrame, fragment, tag);
		ft.commit();
	}

	private void switchCatalog(int position) {
		if (catalogs.isEmpty()) return;

		GoodsCatalogModel catalogModel = catalogs.get(position);
		String newCatalogName = catalogModel.getCatalogName();
		// Choosing the catalog already shown does nothing, so no transaction is committed.
		if (TextUtils.equals(currentCatalogName, newCatalogName)) return;

		FragmentManager manager = getChildFragmentManager();
		Fragment fromFragment = manager.findFragmentByTag(currentCatalogName);
		Fragment toFragment = manager.findFragmentByTag(newCatalogName);
		FragmentTransaction ft = manager.beginTransaction();
		// When no fragment is found under the current name, nothing is hidden or shown, yet the
		// name still advances and the empty transaction is committed.
		if (fromFragment != null) {
			ft.hide(fromFragment);

			if (toFragment != null) {
				ft.show(toFragment);

			} else {
				// A catalog's fragment is created on its first visit and only shown again
				// afterwards, so each one keeps its loaded state.
				GoodsListFragment listFragment = GoodsListFragment.newInstance(catalogModel.getCatalogName(), catalogModel.getCatalogId());
				listFragment.setListener(listener);
				ft.add(R.id.contentFrame, listFragment, newCatalogName);
				ft.show(listFragment);
			}
		}
		currentCatalogName = newCatalogName;
		// Each switch is pushed on the back stack under the new name, so a back press reverses the
		// hide and show.
		ft.addToBackStack(newCatalogName);
		ft.commit();
	}

	@Override
	public void setPresenter(BookingContract.BookingPresenter presenter) {
		// A null presenter throws here instead of failing at its first use.
		this.presenter = $Gson$Preconditions.checkNotNull(presenter);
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
	public void showCatalogs(List<GoodsCatalogModel> result, String[] goodsTypes) {
		// Hiding the error panel first clears any earlier showNetworkError state.
		this.mClNetWorkError.setVisibility(View.GONE);

		// build catalogs list used in vertical recyclerview
		if (!result.isEmpty()) {
			// The first catalog is marked as the default selection before the list is copied in.
			result.get(0).setSelect(true);
		}
		catalogs.clear();
		catalogs.addAll(result);

		Timber.d("showMallSort skipId is %s", pendingSkipId);
		// Runs on the main looper 100 ms later, after the adapter has been notified below; with no
		// pending id it selects index 0.
		new Handler().postDelayed(() -> selectCatalog(findCatalogIndex(pendingSkipId)), 100);

		catalogAdapter.notifyDataSetChanged();
	}

	@Override
	public void showNetworkError() {
		mClNetWorkError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		unbinder.unbind();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement OnAddCartListener; any other context throws during attach.
		if (context instanceof OnAddCartListener) {
			listener = (OnAddCartListener)context;
		} else {
			throw new RuntimeException(context.toString() + " must implement onAddCartListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregistering happens in onDestroyView, paired with registration in onActivityCreated.
		this.listener = null;
	}

	/**
	 * Binds each catalog row: the title text, plus a right-edge marker and a selected state that
	 * follow the select flag set by selectCatalog and showCatalogs.
	 */
	private class CatalogAdapter extends BaseQuickAdapter<GoodsCatalogModel, BaseViewHolder> {

		public CatalogAdapter(@Nullable List<GoodsCatalogModel> data) {
			super(R.layout.item_catalog_vertical_layout, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, GoodsCatalogModel item) {
			bindCatalog(helper, item);
		}

		protected void bindCatalog(BaseViewHolder helper, GoodsCatalogModel item) {
			helper.setText(R.id.tv_title, item.getCatalogName());
			helper.setVisible(R.id.view_right, item.isSelect());
			helper.getView(R.id.tv_title).setSelected(item.isSelect());
		}
	}
}
