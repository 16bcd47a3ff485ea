/*
 * Lists the user's saved addresses and, when opened as a picker, returns the chosen one to the
 * calling activity as a result. The presenter feeds showAddresses, which refills the addresses
 * list that the adapter displays. Row positions index that same list for delete, edit and pick. In
 * non-express mode a pick geocodes the address text with an AMap POI search, asks the presenter
 * for nearby stores, and showStore then finishes with a pick type. A presenter must be bound
 * through setPresenter or bindPresenter before onResume loads addresses and before onDetach
 * unsubscribes.
 */
package com.belvitia.app.garden.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressManagementFragment extends Fragment implements CouponsContract.StoreView, CouponsContract
        .AddressListView {
    private static final String TAG = "AddressManagementFragment";
    private AddressAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and the adapter notified,
     * never replaced.
     */
    private List<AddressModel> addresses = new ArrayList<>();

    private boolean fromPicker = false;
    private AddressManagementListener listener;
    private CouponsContract.Presenter presenter;
    /**
     * Index into addresses of the row last picked. It stays 0 until a row is clicked in picker
     * mode.
     */
    private int selectedIndex = 0;
    private Unbinder unbinder;


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_current)
    TextView mTvCurrent;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((CouponsContract.Presenter) presenter);
    }

    public interface AddressManagementListener {
    }

    public AddressManagementFragment() {
    }

    public static AddressManagementFragment newInstance(boolean fromPicker, int delivery) {
        Bundle args = new Bundle();
        args.putBoolean("extra_from", fromPicker);
        args.putInt("extra_delivery", delivery);
        AddressManagementFragment fragment = new AddressManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, fromPicker stays false and the fragment runs in management mode.
            fromPicker = getArguments().getBoolean("extra_from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_address_management, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "current" label is shown only in picker mode. The adapter gets the shared list and
        // the inverse of fromPicker.
        mTvCurrent.setVisibility(fromPicker ? View.VISIBLE : View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AddressAdapter(addresses, !fromPicker);
        mRecyclerView.setAdapter(adapter);

        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes saved in the editor activity show up on return.
        presenter.loadAddresses();
    }

    private void setupListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.action_delete) {
                    // The clicked position indexes addresses. Passing both id and position lets
                    // showAddressCount remove that exact row later.
                    int addrId = addresses.get(position).getAddrId();
                    presenter.deleteAddress(addrId, position);
                } else if (id == R.id.iv_edit) {
                    openEditor(addresses.get(position), false);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row clicks do nothing outside picker mode.
                if (!fromPicker) return;
                NoOpUtils.logMessage(TAG, "pickType: " + AppUtils.getPickType());
                // Set before either branch, because finishWithResult reads it, possibly later from
                // showStore once the async search returns.
                selectedIndex = position;
                // Type 2 is express delivery, which needs no nearby store
                if (AppUtils.getPickType() == 2) {
                    finishWithResult(2);
                } else {
                    String searchStr = addresses.get(position).getAddressText();
                    // Searches by address text only, with empty type and city. One result page of
                    // one item is enough because only the first POI is used.
                    PoiSearch.Query query = new PoiSearch.Query(searchStr, "", "");
                    query.setPageSize(1);// 设置每页最多返回多少条poiitem
                    query.setPageNum(1);//设置查询页码
                    PoiSearch poiSearch = new PoiSearch(getActivity(), query);
                    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResult result, int rCode) {
                            // Acts only on code 1000 with at least one POI. Any other outcome does
                            // nothing, and the user stays on the list.
                            if (rCode == 1000 && result != null && result.getPois().size() > 0) {
                                PoiItem poiItem = result.getPois().get(0);
                                LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude()
                                        , poiItem.getLatLonPoint().getLongitude());
                                // The presenter's answer arrives through showStore.
                                presenter.searchStores(latLng, 5);
                            }
                        }

                        @Override
                        public void onPoiItemSearched(PoiItem poiItem, int i) {

                        }
                    });
                    poiSearch.searchPOIAsyn();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "save" extra is read and toasted only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("save");
            ToastUtils.showToast(getActivity(), result);
        }
    }

    @OnClick(R.id.action_add_address)
    public void onClick(View view) {
        openEditor(null, true);
    }

    private void openEditor(AddressModel address, boolean isAdd) {
        // Opens another AddressManagementActivity with "extra_add" set, so it shows the editor. A
        // null address makes the editor start a new address.
        Intent intent = new Intent(getActivity(), AddressManagementActivity.class);
        intent.putExtra("extra_add", true);
        intent.putExtra("extra_model", address);
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // bindHost runs here only below API 23, and the Context overload binds as well. Binding
        // twice is harmless because bindHost only assigns the field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindHost(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindHost(context);
    }

    private void bindHost(Context context) {
        // A host that does not implement the listener leaves listener null.
        if (context instanceof AddressManagementListener) {
            listener = (AddressManagementListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Requires a bound presenter; it is dereferenced unconditionally here.
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views become null after this, so view callbacks must not arrive afterwards.
        unbinder.unbind();
    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        // checkNotNull throws on null, so presenter is never set to null here.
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
    public void showErrorMessage(String string) {
        SnackbarUtils.showSnackbar(getActivity(), string);
    }

    @Override
    public void showAddresses(List<AddressModel> addressModels) {
        addresses.clear();
        // With three addresses where the second equals the saved current one, only the second is
        // marked in picker mode. Outside picker mode all three are unmarked.
        AddressModel current = AppUtils.getAddress();
        for (int i = 0; i < addressModels.size(); i++) {
            AddressModel model = addressModels.get(i);
            if (model.equals(current) && fromPicker) {
                model.setSelect(true);
            } else {
                model.setSelect(false);
            }
            addresses.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAddressEmpty() {
        // Signals an empty result by showing the progress bar; the list itself is left as it is.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddressCount(int position) {
        SnackbarUtils.showSnackbar(getActivity(), R.string.delete_address_success);
        mProgressBar.setVisibility(View.GONE);
        addresses.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void showStore(StoreModel store) {
        NoOpUtils.logMessage(TAG, store.getStoreName());
        if (store.getStoreId() == 1) { // 地址不在配送范围，切换为快递
            // The dialog's listener finishes with pick type 2, which the click handler's comment
            // names as express delivery.
            DialogUtils.showConfirmDialog(getActivity(),
                    "您当前选择的地址附近没有门店,即将切换为示例总店,配送方式为快递,是否选择该地址"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithResult(2);
                        }
                    });
        } else {
            // Any other store id finishes with pick type 0.
            finishWithResult(0);
        }
    }

    private void finishWithResult(int pickType) {
        // The type is saved first and read back for "EXTRA_TYPE", so the extra always equals the
        // saved value. The address returned is addresses.get(selectedIndex).
        AppUtils.savePickType(pickType);
        Intent data = new Intent();
        data.putExtra("EXTRA_ADDRESS", addresses.get(selectedIndex));
        data.putExtra("EXTRA_TYPE", AppUtils.getPickType());
        // When detached, no result is set and nothing finishes.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
