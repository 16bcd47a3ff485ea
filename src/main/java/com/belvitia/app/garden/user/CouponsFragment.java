/*
 * Lists coupons in a RecyclerView whose contents depend on the integer type argument: -1 is the
 * coupons center, -2 lists coupons for goods passed in, and 1, 0 and 2 each start a different
 * coupon query. onActivityCreated builds the adapter, headers, empty view and click handling, then
 * creates a UserPresenter and starts the load that matches the type. The presenter answers through
 * the View2 callbacks: requestStart and requestComplete toggle the loading flag that blocks new
 * actions, and showCoupons refills couponList, the list the adapter was built on. Claims and
 * exchange codes go to the presenter, and a coupon choice goes back as the host activity's result.
 */
package com.belvitia.app.garden.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.RoundedBannerLoader;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponsFragment extends Fragment implements CouponsContract.View2 {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private EditText exchangeCodeInput;
    /**
     * Handed to the adapter at construction; showCoupons clears and refills this same list rather
     * than assigning a new one.
     */
    private List<Coupons> couponList = new ArrayList<>();
    private CouponsAdapter adapter;
    private int type;
    /**
     * The coupon passed in by the caller; showCoupons marks the matching item as selected.
     */
    private Coupons selectedCoupons;
    private ArrayList<GoodsModel> goodsList;
    /**
     * True between requestStart and requestComplete; while it is set, item actions are ignored and
     * the exchange button shows its prompt toast instead of sending.
     */
    private boolean loading;
    /**
     * cardType, catalogId, goodsList and goodsListText are only forwarded to submitCardGoods for
     * type -2.
     */
    private int cardType;
    private int catalogId;
    private String goodsListText;

    private Unbinder unbinder;
    private CouponsContract.Presenter presenter;

    /**
     * Only the type is stored, so selectedCoupons stays null and no item is marked selected.
     */
    public static CouponsFragment newInstance(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("extra_type", type);
        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The keys written here must match the ones read in onCreate.
     */
    public static CouponsFragment newInstanceWithGoods(int type, Coupons coupons, int cardType,
                                                       int catalogId,
                                                       ArrayList<GoodsModel> goodslist, String goodslistStr) {
        Bundle arguments = new Bundle();
        arguments.putInt("extra_type", type);
        arguments.putSerializable("extra_coupons", coupons);
        arguments.putInt("extra_card_type", cardType);
        arguments.putInt("extra_catalog_id", catalogId);
        arguments.putSerializable("extra_goods_list", goodslist);
        arguments.putString("extra_goods_list_str", goodslistStr);
        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or missing key leaves type at 0, which loads query 2.
        if (getArguments() != null) {
            type = getArguments().getInt("extra_type");
            selectedCoupons = (Coupons) getArguments().getSerializable("extra_coupons");
            goodsList = (ArrayList<GoodsModel>) getArguments().getSerializable("extra_goods_list");
            goodsListText = getArguments().getString("extra_goods_list_str");
            cardType = getArguments().getInt("extra_card_type");
            catalogId = getArguments().getInt("extra_catalog_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupons, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponsAdapter(couponList);
        adapter.bindToRecyclerView(mRecyclerView);

        // Types 1 and -2 get a header with the exchange-code field; types 2 and 0 get a blank
        // header 20 pixels high for spacing.
        if (type == 1 || type == -2) {
            View header = View.inflate(getContext(), R.layout.item_add_coupons, null);
            exchangeCodeInput = header.findViewById(R.id.et_exchange_code);
            header.findViewById(R.id.action_exchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input is trimmed, so a code of only spaces counts as empty and shows the
                    // prompt.
                    String exchangeCode = exchangeCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(exchangeCode) || loading) {
                        ToastUtils.showToastWithGravity(getContext(),
                                R.string.please_input_exchange_code, Gravity.CENTER);
                    } else {
                        presenter.exchangeCode(exchangeCode);
                        exchangeCodeInput.clearFocus();
                        UiUtils.hideKeyboard(getActivity(), exchangeCodeInput);
                    }
                }
            });
            adapter.addHeaderView(header);
        } else if (type == 2 || type == 0) {
            View footer = new View(getActivity());
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
            adapter.addHeaderView(footer);
        }

        // The banner header is added only when the COUPONS_BANNER preference is non-empty; the
        // pipe is escaped because split takes a regex, so "a|b" yields two image paths.
        if (type == -1) {
            View header = View.inflate(getContext(), R.layout.item_coupons_banner, null);
            String imagePaths = PrefsUtils.getString("COUPONS_BANNER", null);
            if (!TextUtils.isEmpty(imagePaths)) {
                Banner banner = header.findViewById(R.id.banner);
                List<String> images = Arrays.asList(imagePaths.split("\\|"));
                banner.setImageLoader(new RoundedBannerLoader());
                banner.setImages(images);
                banner.start();
                adapter.addHeaderView(header);
            }
        }

        adapter.setCenterMode(type == -1);

        // The empty-view layout and tip text depend on type; setHeaderAndEmpty keeps the headers
        // shown above the empty view when no coupons load.
        int emptyRes;
        switch (type) {
            case -1:
                emptyRes = R.layout.item_empty_coupons_all;
                break;
            case 1:
            case -2:
                emptyRes = R.layout.item_empty_coupons_used;
                break;
            default:
                emptyRes = R.layout.item_empty_coupons;
                break;
        }
        View empty = View.inflate(getContext(), emptyRes, null);
        TextView emptyText = empty.findViewById(R.id.tv_empty);
        if (type == -1) {
            emptyText.setText(R.string.empty_coupons_tips_center);
        } else if (type == -2){
            emptyText.setText(R.string.empty_coupons_tips_valid);
        } else {
            emptyText.setText(R.string.empty_coupons_tips);
        }
        adapter.setEmptyView(empty);
        adapter.setHeaderAndEmpty(true);

        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.coupon_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);
        // The button runs the claim-or-use action; the select icon returns RESULT_OK with no data
        // and closes the host activity.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.action_receive:
                        onCouponItemAction(position);
                        break;
                    case R.id.iv_select:
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // In center mode a row tap runs the same action as the button, and types 2 and 0 do
        // nothing. Other types set RESULT_OK with the tapped coupon as extra_coupons but leave the
        // activity open.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type == -1) {
                    onCouponItemAction(position);
                } else if (type != 2 && type != 0) {
                    Intent result = new Intent();
                    result.putExtra("extra_coupons", couponList.get(position));
                    getActivity().setResult(Activity.RESULT_OK, result);
                }
            }
        });

        // Each type maps to one load: 1, 0 and 2 call loadCoupons(false, …) with 1, 2 and 3, -1
        // calls loadCoupons(true, -1), and -2 calls submitCardGoods with the goods arguments.
        presenter = new UserPresenter(getContext());
        presenter.attachView(this);
        if (presenter != null) {
            if (type == 1) {
                presenter.loadCoupons(false, 1);
            } else if (type == 0) {
                presenter.loadCoupons(false, 2);
            } else if (type == 2) {
                presenter.loadCoupons(false, 3);
            } else if (type == -1) {
                presenter.loadCoupons(true, -1);
            } else if (type == -2) {
                presenter.submitCardGoods(cardType, goodsList, goodsListText, catalogId);
            }
        }
    }

    /**
     * Ignored while a request runs. An unreceived coupon is claimed by its card type id; a
     * received one closes the host activity and posts a MessageEvent whose code is picked by card
     * type: 33 for "1", 34 for "2", 32 otherwise.
     */
    private void onCouponItemAction(int position) {
        if (loading) {
            return;
        }
        Coupons item = couponList.get(position);
        if (!item.getIsReceived()) {
            presenter.claimCoupon(item.getCardTypeId());
        } else {
            getActivity().finish();
            MessageEvent event;
            if (TextUtils.equals("1", item.getCardType())) {
                event = new MessageEvent(33, null);
            } else if (TextUtils.equals("2", item.getCardType())) {
                event = new MessageEvent(34, null);
            } else {
                event = new MessageEvent(32, null);
            }
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mRecyclerView and mProgressBar, so callbacks that arrive later cannot
        // rely on those views.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the presenter lets onReceiveSuccess skip its reload after detach.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void showCoupons(List<Coupons> coupons) {
        // Each coupon is marked selected when it equals selectedCoupons; with no selected coupon
        // none match.
        couponList.clear();
        for (Coupons item : coupons) {
            item.setSelected(item.equals(selectedCoupons));
            couponList.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveSuccess() {
        ToastUtils.showToast(getContext(), R.string.receive_success);
        // Only center mode reloads its list after a successful claim.
        if (type == -1) {
            if (presenter != null) {
                presenter.loadCoupons(true, -1);
            }
        }
    }

    @Override
    public void onActivationSuccess() {
        // exchangeCode is only sent from the exchange header, which exists for types 1 and -2;
        // after activation type -2 resubmits the goods and any other type reloads query 1.
        exchangeCodeInput.setText("");
        ToastUtils.showToastWithGravity(getContext(), R.string.activation_success, Gravity.CENTER);
        if (type == -2) {
            presenter.submitCardGoods(cardType, goodsList, goodsListText, catalogId);
        } else {
            presenter.loadCoupons(false, 1);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((CouponsContract.Presenter) presenter);
    }

    /**
     * Called after onActivityCreated, this replaces the presenter created there.
     */
    public void bindPresenter(CouponsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        loading = true;
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        // The progress bar may already be unbound when a request finishes after onDestroyView,
        // which is why it is null-checked.
        loading = false;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        SnackbarUtils.showSnackbar(getActivity(), msg);
    }

}
