/*
 * Edits one shipping address or creates a new one. newInstance packs the address and a new-or-edit
 * flag into the arguments, onCreate reads them back, and onCreateView fills the form when an
 * address was given. saveAddress checks the fields, hides the keyboard and sends them to the
 * presenter as an add or an update. The presenter reports back through the ActionView methods, and
 * onActionDone toasts and finishes the host activity. setPresenter must have been called before
 * saveAddress or onDetach runs, since neither checks for null.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.StringUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Form to add an address or edit the one given: consignee, phone, address and the default flag.
 * saveAddress (the toolbar's save) checks the form and hands it to the presenter; onActionDone
 * closes the screen once the server has saved it.
 */
public class AddressEditFragment extends Fragment implements CouponsContract.ActionView {
    /**
     * May be null for a new address. It is read from the arguments in onCreate.
     */
    private AddressModel address;
    /**
     * When false, saveAddress calls address.getAddrId(), so an edit needs a non-null address.
     */
    private boolean isNew;
    private CouponsContract.Presenter presenter;

    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private CheckBox mCbDefault;
    private ProgressBar mProgressBar;

    public static AddressEditFragment newInstance(AddressModel address, boolean isNew) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate. The address travels as a Serializable,
        // which AddressModel implements, and may be null.
        args.putSerializable("extra_model", address);
        args.putBoolean("extra_new", isNew);
        AddressEditFragment fragment = new AddressEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (CouponsContract.Presenter) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, address stays null and isNew stays false.
        if (getArguments() != null) {
            address = (AddressModel) getArguments().getSerializable("extra_model");
            isNew = getArguments().getBoolean("extra_new");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_address_edit, container, false);
        mEtName = root.findViewById(R.id.et_name);
        mEtPhone = root.findViewById(R.id.et_phone);
        mEtAddress = root.findViewById(R.id.et_address);
        mCbDefault = root.findViewById(R.id.cb_default);
        mProgressBar = root.findViewById(R.id.progressBar);
        // With no model the fields stay blank. Only consigneeAddress, not the full addressText,
        // goes into the address field.
        if (address != null) {
            mEtName.setText(address.getConsigneeName());
            mEtPhone.setText(address.getConsigneeTel());
            mEtAddress.setText(address.getConsigneeAddress());
            mCbDefault.setChecked(address.isDefault());
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar belongs to the host activity. It can only be found once that activity
        // exists, which is why this runs in onActivityCreated.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The title depends on isNew alone, not on whether an address was passed in.
        UiUtils.setToolbarTitleText(toolbar, isNew ? R.string.address_add_title : R.string.address_edit_title);
    }

    /**
     * Sends consigneeName, consigneeTel, consigneeAddress and isDefault ("0" yes, "1" no); an edit
     * also sends the addrId.
     */
    public void saveAddress() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String text = mEtAddress.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast: empty name, then a phone
        // that fails StringUtils.isPhoneNumber, then empty address. Values were trimmed first, so
        // input of only spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getActivity(), R.string.address_please_input_name);
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(getActivity(), R.string.phone_number_error);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(getActivity(), R.string.address_please_input_address);
            return;
        }
        // The keyboard is hidden only once all three checks have passed.
        UiUtils.hideKeyboard(getActivity());

        Map<String, String> fields = new HashMap<>();
        fields.put("consigneeName", name);
        fields.put("consigneeTel", phone);
        fields.put("consigneeAddress", text);
        // Checked sends "0" and unchecked sends "1", matching AddressModel.isDefault, which treats
        // "0" as the default address.
        fields.put("isDefault", mCbDefault.isChecked() ? "0" : "1");
        // An add sends four fields through submitForm. An edit also adds addrId as a decimal
        // string (12 becomes "12") and goes through submitUpdate.
        if (isNew) {
            presenter.submitForm(fields);
        } else {
            fields.put("addrId", String.valueOf(address.getAddrId()));
            presenter.submitUpdate(fields);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Relies on setPresenter having been called, since presenter is not checked for null here.
        presenter.unsubscribe();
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

    /**
     * The address was saved: the list behind this screen reloads when it shows again.
     */
    @Override
    public void onActionDone() {
        ToastUtils.showToast(getActivity(), R.string.address_save_success);
        // Finishing the host activity returns to the screen that opened this form.
        getActivity().finish();
    }
}
