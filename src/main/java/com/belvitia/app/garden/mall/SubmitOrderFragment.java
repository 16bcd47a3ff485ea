/*
 * Builds and runs the order-confirmation screen. It turns the goods passed in its arguments into a
 * list of row models (address or store, goods, optional buy count, delivery, coupon, price,
 * remarks), shows them through SubmitOrderAdapter, and keeps the price row and total label in step
 * through recalculatePrice. Presenter callbacks and results from the store/address and coupon
 * screens write into these rows by remembered indices and then reprice. The requesting and
 * searching flags block address changes and submission while a request or an asynchronous POI
 * search is pending. A successful submission clears the basket entries and opens a pay dialog,
 * whose result closes or redirects the screen.
 */
package com.belvitia.app.garden.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.CartAmountView;
import com.belvitia.app.garden.customviews.PayDialog;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.model.SubmitOrderModel;
import com.belvitia.app.garden.user.CouponsActivity;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter must be bound before onActivityCreated, because that method calls requestOrderInfo
 * on it.
 */
public class SubmitOrderFragment extends Fragment implements PayDialog.PayResultListener,
        PayContract.CouponView, PayContract.GoodsView {

    private static final String TAG = "SubmitOrderFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private PayContract.Presenter presenter;
    private Unbinder unbinder;
    private SubmitOrderAdapter adapter;

    /**
     * Set by requestStart and cleared by requestComplete; while true, address taps and submit
     * clicks are ignored.
     */
    private boolean requesting = false;
    /**
     * Read from the arguments in onCreate. It is priced and submitted from here, so
     * onGoodsRefreshed and onBuyCountChanged change it in place.
     */
    private ArrayList<GoodsModel> goodsList;
    /**
     * When it is 1, a buy-count row for the first goods item is added, and amount changes go
     * through a stock check.
     */
    private int payMethod;
    /**
     * Row order is fixed: address at 0, goods from 1, then the optional count row, delivery,
     * discount, price (second to last) and remarks (last). recalculatePrice and onClick find rows
     * by these positions.
     */
    private List<SubmitOrderModel> orderItems = new ArrayList<>();
    private AddressModel address;
    /**
     * True from the start of checkDeliveryRange until its search callback runs; it blocks address
     * taps and submission.
     */
    private boolean searching = false;
    /**
     * Only consulted when the cached pick type is 0; starts false, so such an order is refused
     * until a search succeeds.
     */
    private boolean inDeliveryRange;
    /**
     * Both values are parsed from preferences strings in onActivityCreated, before the first price
     * pass reads them.
     */
    private Double postage;
    private Integer freeShippingThreshold;
    /**
     * Index of the last goods row. onBuyCountChanged writes the new count there, which matches the
     * first goods item when one item is bought.
     */
    private int goodsIndex;
    private MyOrderModel order;

    private int deliveryIndex;
    private int couponIndex;
    private int buyCountIndex;

    @Override
    public void setPresenter(PayContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * The method and list go into the arguments bundle, so a re-created fragment can read them
     * again in onCreate.
     */
    public static SubmitOrderFragment newInstance(int method, ArrayList<GoodsModel> list) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_method", method);
        bundle.putSerializable("extra_goods", list);
        SubmitOrderFragment fragment = new SubmitOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payMethod = getArguments().getInt("key_method");
            goodsList = (ArrayList<GoodsModel>) getArguments().getSerializable("extra_goods");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_submit_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The first row follows the cached pick type: 0 and 2 show the saved address, 1 shows the
        // saved store, and any other value leaves the row empty.
        SubmitOrderModel submitOrderModel = new SubmitOrderModel(SubmitOrderModel.TYPE_ADDRESS);
        if (AppUtils.getPickType() == 0
                || AppUtils.getPickType() == 2) {
            address = AppUtils.getAddress();
            submitOrderModel.setAddressModel(address);
        } else if (AppUtils.getPickType() == 1) {
            submitOrderModel.setStoreModel(AppUtils.getStore());
        }
        orderItems.add(submitOrderModel);

        // finish() only schedules closing, so setup stops here instead of reaching the loop
        // below.
        if (goodsList == null || goodsList.isEmpty()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // goodsIndex ends at the last goods row; for example, three goods fill positions 1 to 3
        // and leave goodsIndex at 3.
        for (int i = 0; i < goodsList.size(); i++) {
            SubmitOrderModel orderModel = new SubmitOrderModel(SubmitOrderModel.TYPE_GOODS);
            orderModel.setGoodsModel(goodsList.get(i));
            orderItems.add(orderModel);
            goodsIndex = orderItems.size() - 1;
        }

        if (payMethod == 1) {
            SubmitOrderModel orderModel = new SubmitOrderModel(SubmitOrderModel.TYPE_CHOOSE_COUNT);
            // The count row starts from the first goods item's quantity.
            orderModel.setBuyCount(goodsList.get(0).getGoodsNum());
            orderItems.add(orderModel);
            buyCountIndex = orderItems.size() - 1;
        }

        SubmitOrderModel orderModel = new SubmitOrderModel(SubmitOrderModel.TYPE_DISTRIBUTION);
        orderModel.setDelivery(AppUtils.getPickType());
        orderItems.add(orderModel);
        deliveryIndex = orderItems.size() - 1;

        // The price and remarks rows are appended last, because recalculatePrice uses size minus 2
        // and onClick uses itemCount minus 1.
        orderItems.add(new SubmitOrderModel(SubmitOrderModel.TYPE_DISCOUNT));
        couponIndex = orderItems.size() - 1;
        orderItems.add(new SubmitOrderModel(SubmitOrderModel.TYPE_PRICE));
        orderItems.add(new SubmitOrderModel(SubmitOrderModel.TYPE_REMARKS));
        adapter = new SubmitOrderAdapter(orderItems);
        mRecyclerView.setAdapter(adapter);
        // Binding the adapter to the RecyclerView lets getViewByPosition find the remarks EditText
        // at submit time.
        adapter.bindToRecyclerView(mRecyclerView);

        // bind listeners
        bindListeners();
        postage = Double.valueOf(PrefsUtils.getString("POSTAGE", null));
        freeShippingThreshold = Integer.valueOf(PrefsUtils.getString("FREE_SHIPPING", null));
        // The first pass prices with delivery type 0, which applies the postage rule; later
        // reprices pass the current type.
        recalculatePrice(goodsList, 0);
        // Loads coupons after the first price is shown; the result arrives in showCoupons, which
        // reprices again.
        requestOrderInfo();
    }

    private void requestOrderInfo() {
        // Sends the current goodsList, so a coupon reload after a quantity change sees the new
        // amount.
        presenter.loadCoupons(1, goodsList, 0);
    }

    /**
     * Sums price times quantity over goods with stock above zero. Each step goes through
     * BigDecimal built from Double.toString to keep decimal results exact. Example: 19.9 x 2 =
     * 39.8 plus 5.5 x 1 = 5.5 gives 45.3. With a threshold of 50 and postage 6, shipping is 6 and
     * the total is 51.3; a coupon worth 10 brings it to 41.3.
     */
    private void recalculatePrice(List<GoodsModel> goodsList, int delivery) {
        double total = 0;
        for (GoodsModel goods : goodsList) {
            if (goods.getStockNum() > 0) {
                BigDecimal unitPrice = new BigDecimal(Double.toString(goods.getGoodsRealPrice()));
                BigDecimal quantity = new BigDecimal(Integer.toString(goods.getGoodsNum()));
                double subtotal = unitPrice.multiply(quantity).doubleValue();

                BigDecimal current = new BigDecimal(Double.toString(total));
                BigDecimal addition = new BigDecimal(Double.toString(subtotal));
                total = current.add(addition).doubleValue();
            }
        }
        // The price row is second to last, as set up in onActivityCreated.
        orderItems.get(orderItems.size() - 2).setGoodsPrice(total);

        // Delivery types 0 and 2 pay postage unless the goods total reaches the free-shipping
        // threshold; every other type ships free.
        if (delivery == 0 || delivery == 2) {
            orderItems.get(orderItems.size() - 2).setShippingCosts(
                    total >= freeShippingThreshold ? 0 : postage);
        } else {
            orderItems.get(orderItems.size() - 2).setShippingCosts(0);
        }

        BigDecimal shippingCost = new BigDecimal(Double.toString(orderItems.get(orderItems.size() - 2).getShippingCosts()));
        BigDecimal goodsPrice = new BigDecimal(Double.toString(orderItems.get(orderItems.size() - 2).getGoodsPrice()));

        Coupons coupons = orderItems.get(couponIndex).getCoupons();
        // The total becomes text through doubleValue string concatenation, for example "51.3". The
        // coupon amount is subtracted only when a coupon is set on the discount row.
        String total_price = shippingCost.add(goodsPrice).doubleValue() + "";
        if (coupons != null) {
            BigDecimal discount = new BigDecimal(Double.toString(coupons.getCardAmount()));
            total_price = shippingCost.add(goodsPrice).subtract(discount).doubleValue() + "";
        }
        mTvTotalPrice.setText(String.format(getString(R.string.should_pay), total_price));
        adapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the row's view type; only the address and discount rows react to
                // taps.
                int itemType = adapter.getItemViewType(position);
                switch (itemType) {
                    case SubmitOrderModel.TYPE_ADDRESS:
                        // Ignored while a presenter request or POI search is pending, so a new
                        // pick cannot overlap the running one.
                        if (requesting) {
                            return;
                        }
                        if (searching) {
                            return;
                        }

                        int type = AppUtils.getPickType();
                        Intent intent = new Intent(getActivity(), NearbyStoreActivity.class);
                        intent.putExtra("extra_order", true);
                        intent.putExtra("EXTRA_TYPE", type);
                        // Request code 45 routes the chosen address or store back to
                        // onActivityResult.
                        startActivityForResult(intent, 45);
                        break;
                    case SubmitOrderModel.TYPE_DISCOUNT:
                        Intent intent2 = new Intent(getContext(), CouponsActivity.class);
                        intent2.putExtra("extra_card_type", 1);
                        intent2.putExtra("extra_type", -2);
                        intent2.putExtra("extra_goods_list", goodsList);

                        // Passes the currently applied coupon, if any, to the coupon screen.
                        Coupons coupons = orderItems.get(couponIndex).getCoupons();
                        if (coupons != null) {
                            intent2.putExtra("extra_coupons", coupons);
                        }
                        // Request code 46 routes the chosen coupon back to onActivityResult.
                        startActivityForResult(intent2, 46);
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setAmountChangeListener(new CartAmountView.CartAmountChangeListener() {
            @Override
            public void onCartAmountChanged(int num) {
                // Compares against the count row, which is updated only later, in
                // onBuyCountChanged. The presenter is asked to check stock only when the value
                // actually changed, with a flag that says whether it went up.
                int oldNum = orderItems.get(buyCountIndex).getBuyCount();
                // The count row applies to the first goods item only.
                int id = goodsList.get(0).getGoodsId();

                if (oldNum != num) {
                    presenter.checkGoodsStock(id, num, num > oldNum);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 45 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing extra defaults to type 0. The type is saved globally before use, so
                // later getPickType calls (pricing, submit) see it.
                int type = data.getIntExtra("EXTRA_TYPE", 0);
                AppUtils.savePickType(type);
                if (type == 0
                        || type == 2) {
                    // Address types replace the store on row 0 with the chosen address.
                    address = (AddressModel) data.getSerializableExtra("EXTRA_ADDRESS");
                    orderItems.get(0).setAddressModel(address);
                    orderItems.get(0).setStoreModel(null);

                    // Only type 0 checks the range. inDeliveryRange keeps its old value until the
                    // search callback sets it.
                    if (type == 0) {
                        checkDeliveryRange(address.getAddressText());
                    }
                } else {
                    // Store pickup saves the store globally, shows it on row 0 and asks the
                    // presenter to update the cart's store.
                    StoreModel storeModel = (StoreModel) data.getSerializableExtra("EXTRA_STORE");
                    AppUtils.saveStore(storeModel);

                    orderItems.get(0).setAddressModel(null);
                    orderItems.get(0).setStoreModel(storeModel);
                    presenter.updateCartStore();
                }

                // The delivery row and the price are refreshed with the new type.
                orderItems.get(deliveryIndex).setDelivery(type);
                adapter.notifyDataSetChanged();
                recalculatePrice(goodsList, type);
            }
        } else if (requestCode == 46 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // An OK result with data applies the returned coupon, and an OK result with no
                // data clears it. Any other result code leaves the coupon as it was.
                Coupons coupons = (Coupons) data.getSerializableExtra("extra_coupons");
                orderItems.get(couponIndex).setCoupons(coupons);
                adapter.notifyItemChanged(couponIndex);
                recalculatePrice(goodsList, AppUtils.getPickType());
            } else {
                orderItems.get(couponIndex).setCoupons(null);
                adapter.notifyItemChanged(couponIndex);
                recalculatePrice(goodsList, AppUtils.getPickType());
            }
        }
    }

    /**
     * Runs on the main thread because it touches the adapter and views. Tag 22 re-reads the cached
     * pick type, reprices and updates the cart store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.tag == 22) {
            int cachedType = AppUtils.getPickType();
            orderItems.get(deliveryIndex).setDelivery(cachedType);
            adapter.notifyDataSetChanged();
            recalculatePrice(goodsList, cachedType);
            presenter.updateCartStore();
        }
    }

    /**
     * Looks up one POI for the address text, then compares the straight-line distance in metres
     * between that POI and the cached store's position.
     */
    private void checkDeliveryRange(String location) {
        searching = true;
        mProgressBar.setVisibility(View.VISIBLE);
        PoiSearch.Query query = new PoiSearch.Query(location, "", "");
        query.setPageSize(1);
        query.setPageNum(1);

        PoiSearch poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // The spinner and searching flag are cleared whatever the outcome.
                mProgressBar.setVisibility(View.GONE);
                searching = false;
                ArrayList<PoiItem> result = poiResult != null ? poiResult.getPois() : null;
                // Unless rCode is 1000 and at least one POI came back, inDeliveryRange keeps its
                // previous value.
                if (rCode == 1000 && result != null && result.size() > 0) {
                    PoiItem poiItem = result.get(0);
                    StoreModel.LatLng latLng = AppUtils.getStore().getPosition();
                    // For example, a distance of 2500 m sets inDeliveryRange to true, and 3500 m
                    // sets it to false and shows the unavailable-address toast.
                    float distance = AMapUtils.calculateLineDistance(
                            new LatLng(latLng.getLatitude(), latLng.getLongitude()),
                            new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                    // The address must lie within 3000 m of the selected store
                    inDeliveryRange = distance < 3000;
                    if (distance > 3000) {
                        ToastUtils.showToast(getActivity(), R.string.the_address_is_not_unavailable);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        // Runs asynchronously; onClick refuses to submit until the callback clears searching.
        poiSearch.searchPOIAsyn();
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // The checks run in order: pending request, pending search, missing address for types 0
        // and 2, range for type 0, then availability.
        if (requesting) {
            return;
        }

        if (searching) {
            return;
        }

        // addrId stays 0 for store pickup, since no address is read for that type.
        int addrId = 0;
        if (AppUtils.getPickType() == 0
                || AppUtils.getPickType() == 2) {
            if (address == null) {
                // Any "+" is removed from the prompt string before it is shown.
                String tip = getString(R.string.please_select_address).replace("+", "");
                ToastUtils.showToast(getActivity(), tip);
                return;
            }
            addrId = address.getAddrId();
        }

        if (AppUtils.getPickType() == 0 && !inDeliveryRange) {
            ToastUtils.showToast(getActivity(), R.string.the_address_is_not_unavailable);
            return;
        }

        // Counts goods that are neither sold out nor off the shelf. Submission goes ahead if at
        // least one such item exists, and the full list is still sent.
        int count = 0;
        for (GoodsModel goodsModel : goodsList) {
            if (!goodsModel.isSoldout() && !goodsModel.isUnderTheShelf()) {
                count++;
            }
        }

        if (count == 0) {
            ToastUtils.showToast(getActivity(), R.string.the_selected_product_is_out_of_stock_at_this_store);
            return;
        }

        // Reads the remarks from the last row's EditText; remarks stays null if that view is not
        // found.
        EditText editText = (EditText) adapter.getViewByPosition(mRecyclerView,
                adapter.getItemCount() - 1, R.id.et_remarks);
        String remarks = null;
        if (editText != null) {
            remarks = editText.getText().toString();
        }
        Coupons coupon = orderItems.get(couponIndex).getCoupons();
        presenter.submitOrder(goodsList, addrId, AppUtils.getPickType(), remarks, coupon);
    }

    /**
     * After unbind the bound view fields are null, so no view may be touched past this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Unregisters from EventBus, matching the registration in onActivityCreated, and drops the
     * presenter after unsubscribing it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    public void bindPresenter(PayContract.Presenter presenter) {
        // Throws on a null presenter instead of storing it.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        requesting = true;
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        requesting = false;
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String error) {
        SnackbarUtils.showSnackbar(getActivity(), error);
    }

    /**
     * Removes each item from the local basket and collects its basket id, so the presenter can
     * remove the same entries. The order is kept for onPayResult, and a pay dialog is opened with
     * its price, remaining time and order number.
     */
    @Override
    public void onPayReady(MyOrderModel orderModel) {
        int[] ids = new int[goodsList.size()];
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsModel goodsModel = goodsList.get(i);
            BasketUtils.removeGoodsFromBasket(goodsModel.getBasketId());
            ids[i] = goodsModel.getBasketId();
        }
        presenter.removeBasketItems(ids);
        order = orderModel;
        PayDialog dialog = PayDialog.newInstance(orderModel.getOrderPrice(),
                orderModel.getLeftTime(), orderModel.getOrderNo(),
                0, false);
        dialog.show(getChildFragmentManager(), "PAY");
        dialog.setResultListener(this);
    }

    @Override
    public void onBuyCountChanged(int currentValue, boolean overflow) {
        SubmitOrderModel model = orderItems.get(buyCountIndex);
        model.setBuyCount(currentValue);

        orderItems.get(goodsIndex).getGoodsModel().setGoodsNum(model.getBuyCount());
        adapter.notifyDataSetChanged();

        goodsList.get(0).setGoodsNum(model.getBuyCount());
        recalculatePrice(goodsList, orderItems.get(deliveryIndex).getDelivery());
        requestOrderInfo();
    }

    /**
     * Replaces goodsList entries that are equal by equals to refreshed ones and ignores the rest.
     * It then rewrites goods rows 1 to n from the list, in the same order they were built.
     */
    @Override
    public void onGoodsRefreshed(List<GoodsModel> result) {
        for (int i = 0; i < result.size(); i++) {
            GoodsModel goodsModel = result.get(i);
            if (goodsList.contains(goodsModel)) {
                int index = goodsList.indexOf(goodsModel);
                goodsList.set(index, goodsModel);
            }
        }

        for (int i = 0; i < goodsList.size(); i++) {
            orderItems.get(i + 1).setGoodsModel(goodsList.get(i));
        }

        adapter.notifyDataSetChanged();
        recalculatePrice(goodsList, AppUtils.getPickType());
    }

    /**
     * Action 1 closes the screen. Action 2 opens the stored order's details and closes. Action 3
     * closes and, when result is nonzero, opens the pay-result screen with the order number. Other
     * actions do nothing.
     */
    @Override
    public void onPayResult(int action, int result) {
        switch (action) {
            case 1:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case 2:
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("extra_order_model", order);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case 3:
                if (getActivity() != null) {
                    getActivity().finish();
                }

                if (result != 0) {
                    Intent intent1 = new Intent(getActivity(), PayResultActivity.class);
                    intent1.putExtra("order_key", order.getOrderNo());
                    intent1.putExtra("pay_type", 2);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A kept coupon keeps its row description. contains depends on how Coupons defines equals.
     */
    @Override
    public void showCoupons(List<Coupons> result) {
        Coupons oldCoupons = orderItems.get(couponIndex).getCoupons();
        // An empty list clears any selected coupon; otherwise a selection still in the list is
        // kept and one no longer in it is cleared.
        if (result == null || result.isEmpty()) {
            orderItems.get(couponIndex).setCoupons(null);
            orderItems.get(couponIndex).setDesc(getString(R.string.no_coupons));
        } else {
            if (oldCoupons == null || !result.contains(oldCoupons)) {
                orderItems.get(couponIndex).setCoupons(null);
                orderItems.get(couponIndex).setDesc(getString(R.string.please_select_coupons));
            }
        }

        // Repricing here also picks up a coupon that was cleared.
        adapter.notifyItemChanged(couponIndex);
        recalculatePrice(goodsList, AppUtils.getPickType());
    }
}
