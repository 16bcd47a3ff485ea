/*
 * Form for buying a VIP card. It shows the card image passed in the arguments, lets the user pick
 * a region from a bottom dialog and a delivery method from a dialog fragment, and asks the
 * presenter for a summary when pay is tapped. The presenter reports progress through requestStart
 * and requestComplete, which toggle the progress bar and the form's inputs together. A presenter
 * must be bound before pay is tapped and before onDetach, which unsubscribes it.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.DeliveryMethodFragment;
import com.belvitia.app.garden.model.VipCardModel;
import com.belvitia.app.garden.utils.SnackbarUtils;

public class BuyCardFragment extends Fragment implements CouponsContract.EmptyView {
    private CouponsContract.Presenter presenter;

    private Unbinder unbinder;
    /**
     * Read from the "extra_vip_card" argument. It is null without arguments, and then no card
     * image is loaded.
     */
    private VipCardModel card;

    @BindView(R.id.iv_card_bg)
    ImageView mIvCardbg;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_idcard)
    EditText mEtIdCrad;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNum;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.et_details_address)
    EditText mEtDetailsAddress;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_delivery_method)
    TextView mTvDeliveryMethod;
    @BindView(R.id.action_address_select)
    View mViewAddressSelect;
    @BindView(R.id.action_delivery_select)
    View mViewDeliverySelect;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((CouponsContract.Presenter) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            card = (VipCardModel) getArguments().getSerializable("extra_vip_card");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_buy_card, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (card != null) {
            // DiskCacheStrategy.ALL caches both the fetched original and the resized result on
            // disk.
            Glide.with(this).load(card.getImgAddr())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(mIvCardbg);
        }
    }

    @OnClick({R.id.action_address_select, R.id.action_delivery_select, R.id.action_to_pay})
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.action_address_select:
                // Declared final so the selection listener can dismiss the same dialog.
                final BottomDialog dialog = new BottomDialog(getActivity());
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        // Levels left null are skipped, and a present province gets two leading
                        // spaces. Province "A", city "B", no county and street "C" give "  ABC".
                        String address = (province == null ? "" : "  " + province.name)
                                + (city == null ? "" : city.name)
                                + (county == null ? "" : county.name)
                                + (street == null ? "" : street.name);
                        mTvAddress.setText(address);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.action_delivery_select:
                DeliveryMethodFragment fragment = DeliveryMethodFragment.newInstance(0);
                fragment.setOnDeliveryMethodSelectedListener(new DeliveryMethodFragment.OnDeliveryMethodSelectedListener() {

                    @Override
                    public void onSelected(int method) {
                        // Method 0 shows the express label; any other value shows the
                        // since_mentioning label.
                        mTvDeliveryMethod.setText(method == 0 ? R.string.express : R.string.since_mentioning);
                    }
                });
                // Shown with the child fragment manager, so the dialog belongs to this fragment.
                fragment.show(getChildFragmentManager(), "Delivery");
                break;

            case R.id.action_to_pay:
                // Needs a bound presenter. Progress comes back through requestStart and
                // requestComplete.
                presenter.loadSummary();
                break;

        }
    }

    /**
     * The argument is applied negated. true disables the text fields and makes both selectors
     * unclickable, and false re-enables them.
     */
    private void setInputEnabled(boolean enabled) {
        mEtName.setEnabled(!enabled);
        mEtIdCrad.setEnabled(!enabled);
        mEtPhoneNum.setEnabled(!enabled);
        mEtDetailsAddress.setEnabled(!enabled);
        mViewAddressSelect.setClickable(!enabled);
        mViewDeliverySelect.setClickable(!enabled);
    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Passing true locks the form while the request runs.
        setInputEnabled(true);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
        // Passing false unlocks the form once the request ends.
        setInputEnabled(false);
    }

    @Override
    public void showErrorMessage(String string) {
        SnackbarUtils.showSnackbar(getActivity(), string);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are null after this.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Requires a bound presenter; it is dereferenced unconditionally.
        presenter.unsubscribe();
    }
}
