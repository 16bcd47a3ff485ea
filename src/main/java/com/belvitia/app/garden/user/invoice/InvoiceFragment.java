/*
 * Drives the invoice request form: it collects an order, a title, a tax number, a delivery choice,
 * an address and remarks, checks them, and passes them to the presenter as a string map. The order
 * and the address come back from two startActivityForResult round trips, request codes 1 and 2,
 * and onActivityResult stores them in mInvoiceOrder and mAddress. Views are bound in onCreateView,
 * used from onActivityCreated on, and released in onDestroyView. The presenter reports progress
 * through showState, which toggles the spinner and the submit button and closes the host activity
 * on success.
 */
package com.belvitia.app.garden.user.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.InvoiceOrder;
import com.belvitia.app.garden.user.AddressManagementActivity;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InvoiceFragment extends Fragment implements InvoiceContract.SubmitView {
  private static final String TAG = "InvoiceFragment";
  /**
   * Null until setPresenter or attachPresenter runs; attachPresenter rejects null, and each use
   * here still checks for null before calling.
   */
  private InvoiceContract.Presenter mPresenter;
  /**
   * Set only from the order picker's result; validateInput refuses to submit while it is null.
   */
  private InvoiceOrder mInvoiceOrder;
  /**
   * Set only from the address picker's result; it is required unless self pickup is checked.
   */
  private AddressModel mAddress;
  @BindView(R.id.tv_invoice_order) TextView mTvInvoiceOrder;
  @BindView(R.id.action_select_order) TextView mTvActionSelectOrder;
  @BindView(R.id.tv_invoice_amount) TextView mTvInvoiceAmount;
  @BindView(R.id.radio_group) RadioGroup mRadioGroup;
  @BindView(R.id.rb_personal) RadioButton mRbPersonal;
  @BindView(R.id.rb_enterprise) RadioButton mRbEnterprise;
  @BindView(R.id.et_identifier) EditText mEtIdentifier;
  @BindView(R.id.et_invoice_head) EditText mEtInvoiceHead;
  @BindView(R.id.ll_desc_layout) LinearLayout mLinearLayout;
  @BindView(R.id.tv_charge_options) TextView mTvChargeOptions;
  @BindView(R.id.rb_self) RadioButton mRbSelf;
  @BindView(R.id.radio_group2) RadioGroup mRadioGroup2;
  @BindView(R.id.tv_invoice_address) TextView mTvInvoiceAddress;
  @BindView(R.id.action_select_address) TextView mTvActionSelectAddress;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;
  @BindView(R.id.user_remarks) EditText mEtUserRemarks;
  @BindView(R.id.action_submit) TextView submitBtn;

  private Unbinder mUnbinder;

  @Override public void setPresenter(InvoiceContract.Presenter presenter) {
    attachPresenter(presenter);
  }

  public static InvoiceFragment newInstance() {

    Bundle args = new Bundle();

    InvoiceFragment fragment = new InvoiceFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_invoice, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The stored notes string is split on a literal pipe and numbered from 1, so "a|b" becomes the
    // two lines "1. a" and "2. b"; an empty or missing value still splits into one empty entry and
    // gives the single line "1. ".
    String initConstant = PrefsUtils.getString("INIT_CONSTANT", "");
    String[] logist = initConstant.split("\\|");
    StringBuilder stringBuilder = new StringBuilder();
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    for (int i = 0; i < logist.length; i++) {
      stringBuilder.append(
          String.format(Locale.CHINA, "%d. %s", i + 1, logist[i]));
      stringBuilder.append("\n");
    }
    // Adds exactly two text views to the notes layout, with the same styling: the heading on the
    // first pass and the numbered list on the second.
    for (int i = 0; i < 2; i++) {
      TextView textView = new TextView(getContext());
      textView.setLayoutParams(params);
      if (i == 0) {
        textView.setText("发票须知：");
      } else {
        textView.setText(stringBuilder.toString());
      }
      textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorNormalText));
      textView.setTextSize(12);
      textView.setPadding(0, 0, 0, 10);
      textView.setLineSpacing(0, 1.5f);
      mLinearLayout.addView(textView);
    }
    // The tax identifier field is shown only while the enterprise option is checked; these
    // listeners react only to changes, so before any change the views keep the visibility they
    // were inflated with.
    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        mEtIdentifier.setVisibility(checkedId == R.id.rb_enterprise ? View.VISIBLE : View.GONE);
      }
    });
    mRadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Address text and picker are visible only for the express option; any other choice hides
        // both.
        mTvInvoiceAddress.setVisibility(
            checkedId == R.id.rb_express ? View.VISIBLE : View.GONE);
        mTvActionSelectAddress.setVisibility(
            checkedId == R.id.rb_express ? View.VISIBLE : View.GONE);
      }
    });
  }

  @OnClick({ R.id.action_select_order, R.id.action_select_address, R.id.action_submit })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_select_order: {
        Intent intent = new Intent(getContext(), InvoiceOrderActivity.class);
        // Request code 1 is the order picker, whose result onActivityResult reads under
        // orderResult; code 2 below is the address picker, read under EXTRA_ADDRESS.
        startActivityForResult(intent, 1);
        break;
      }
      case R.id.action_select_address: {
        if (mAddress != null) {
          // An address chosen earlier is passed to AppUtils.saveAddress before the picker opens;
          // nothing is saved when none was chosen yet.
          AppUtils.saveAddress(mAddress);
        }
        Intent intent = new Intent(getContext(), AddressManagementActivity.class);
        intent.putExtra("extra_from", true);
        startActivityForResult(intent, 2);
        break;
      }
      case R.id.action_submit: {
        submitInvoice();
        break;
      }
    }
  }

  private void submitInvoice() {
    // validateInput returns true when a check failed, having already shown a toast, so submission
    // stops here.
    if (validateInput()) return;
    Map<String, String> params = new HashMap<>();
    // addrId is left out when no address was picked, which validateInput allows only for self
    // pickup.
    if (mAddress != null) params.put("addrId", mAddress.getAddrId() + "");
    params.put("invoiceHead", mEtInvoiceHead.getText().toString());
    // The amount comes from the chosen order, not from any field the user edits.
    params.put("invoiceMoney", mInvoiceOrder.getOrderPrice() + "");
    params.put("invoiceTaxno", mEtIdentifier.getText().toString().trim());
    // Type and pick mode are coded as "1" when the personal or self pickup option is checked and
    // "2" otherwise.
    params.put("invoiceType", mRbPersonal.isChecked() ? "1" : "2");
    params.put("ordernos", mInvoiceOrder.getOrderNo());
    params.put("pickType", mRbSelf.isChecked() ? "1" : "2");
    params.put("content", mEtUserRemarks.getText().toString());
    if (mPresenter != null) {
      mPresenter.submitInvoice(params);
    }
  }

  private boolean validateInput() {
    // Checks run in this order and stop at the first failure: order chosen, non-blank title, tax
    // number when enterprise is checked, address unless self pickup is checked; false means the
    // form may be sent.
    if (mInvoiceOrder == null) {
      showErrorMessage("请先选择开发票的订单");
      return true;
    }
    if (TextUtils.isEmpty(mEtInvoiceHead.getText().toString().trim())) {
      showErrorMessage("请填写发票抬头");
      return true;
    }
    if (mRbEnterprise.isChecked() && TextUtils.isEmpty(mEtIdentifier.getText().toString().trim())) {
      showErrorMessage("请先填写纳税人识别号");
      return true;
    }
    if (!mRbSelf.isChecked() && mAddress == null) {
      showErrorMessage("请先选择地址");
      return true;
    }
    return false;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result counts only with RESULT_OK and non-null data, so a cancelled picker keeps the
    // earlier choice.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
      mInvoiceOrder = (InvoiceOrder) data.getSerializableExtra("orderResult");

      // The order's name replaces the select-order button text, and its price fills the amount
      // view.
      mTvActionSelectOrder.setText(mInvoiceOrder.getOrderName());
      mTvInvoiceAmount.setText(String.valueOf(mInvoiceOrder.getOrderPrice()));
    }

    if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
      mAddress = (AddressModel) data.getSerializableExtra("EXTRA_ADDRESS");
      // mAddress is overwritten even when the extra is missing; the button text changes only when
      // an address came back.
      if (mAddress != null) {
        mTvActionSelectAddress.setText(mAddress.getAddressText());
      }
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
  }

  @Override public void showState(Status status) {
    // While the state is RUNNING the spinner shows and the submit button is disabled with a busy
    // label, which blocks repeat submissions; any other state restores the button.
    mProgressBar.setVisibility(
        status.getState() == Status.State.RUNNING ? View.VISIBLE : View.GONE);
    submitBtn.setEnabled(status.getState() != Status.State.RUNNING);
    submitBtn.setText(
        status.getState() == Status.State.RUNNING ? "提交中..." : getString(R.string.submit));
    // SUCCESS shows a toast and finishes the host activity; FAILED logs the status message and
    // shows it as a toast.
    if (status.getState() == Status.State.SUCCESS) {
      ToastUtils.showToast(getActivity(), "提交成功");
      getActivity().finish();
    } else if (status.getState() == Status.State.FAILED) {
      android.util.Log.d("TAG", status.getMessage());
      showErrorMessage(status.getMessage());
    }
  }

  @Override public void requestStart() {
  }

  @Override public void requestComplete() {
  }

  public void attachPresenter(InvoiceContract.Presenter presenter) {
    // checkNotNull throws a NullPointerException for a null presenter instead of storing it.
    mPresenter = $Gson$Preconditions.checkNotNull(presenter);
  }

  @Override public void showErrorMessage(String message) {
    ToastUtils.showToast(getActivity(), message);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The same presenter also serves the list fragment, which unsubscribes it as well.
    if (mPresenter != null) mPresenter.unsubscribe();
  }
}
