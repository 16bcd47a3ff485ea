/*
 * Shows the user's invoices and lets rows be deleted. After the view is created it sets up the
 * RecyclerView over mInvoices and asks the presenter to load invoices, and the presenter answers
 * through showInvoice and showMessage. Tapping a row's delete icon asks the presenter to delete
 * that invoice and removes the row at once, without waiting for a reply.
 */
package com.belvitia.app.garden.user.invoice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.model.Invoice;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListFragment extends Fragment implements BaseQuickAdapter.OnItemChildClickListener, InvoiceContract.InvoiceView {
  private static final String TAG = InvoiceListFragment.class.getSimpleName();

  private InvoiceContract.Presenter mPresenter;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  /**
   * Backing list shared with the adapter; showInvoice replaces its contents in place rather than
   * swapping in a new list.
   */
  private List<Invoice> mInvoices = new ArrayList<>();
  private InvoiceListAdapter mAdapter;
  private Unbinder mUnbinder;

  @Override
  public void setPresenter(InvoiceContract.Presenter presenter) {
    attachPresenter(presenter);
  }

  public static InvoiceListFragment newInstance() {

    Bundle args = new Bundle();

    InvoiceListFragment fragment = new InvoiceListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_invoice_list, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupRecyclerView();
    // Loading starts only if a presenter was attached before this point; otherwise the list stays
    // empty.
    if (mPresenter != null) mPresenter.loadInvoice();
  }

  @Override public void showState(Status status) {

  }

  @Override public void requestStart() {

  }

  @Override public void requestComplete() {

  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    mAdapter = new InvoiceListAdapter(mInvoices);
    mAdapter.setOnItemChildClickListener(this);
    mRecyclerView.setAdapter(mAdapter);
    // bindToRecyclerView ties the adapter to this RecyclerView, which the layout-id form of
    // setEmptyView used below relies on.
    mAdapter.bindToRecyclerView(mRecyclerView);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
  }

  @Override public void showInvoice(List<Invoice> content) {
    // A non-empty result replaces the current rows; an empty one only installs the empty view and
    // leaves mInvoices as it was.
    if (!content.isEmpty()) {
      mInvoices.clear();
      mInvoices.addAll(content);
      mAdapter.notifyDataSetChanged();
    } else {
      mAdapter.setEmptyView(R.layout.user_invoice_empty);
    }
  }

  @Override public void showMessage(String message) {
    NoOpUtils.logMessage(TAG, "删除成功回调" + message);
    showErrorMessage(message);
  }

  public void attachPresenter(InvoiceContract.Presenter presenter) {
    mPresenter = $Gson$Preconditions.checkNotNull(presenter);
  }

  @Override public void showErrorMessage(String message) {
    ToastUtils.showToast(getActivity(), message);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (mPresenter != null) mPresenter.unsubscribe();
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    switch (view.getId()) {
      case R.id.iv_delete: {
        // deleteInvoice reads the invoice at position, so it runs before the row is removed; in
        // the other order it would pick up the next row's id.
        deleteInvoice(position);
        mAdapter.remove(position);
        // mInvoices is checked after the removal, so the empty view appears once the last row is
        // deleted.
        if (mInvoices.isEmpty()) {
          mAdapter.setEmptyView(R.layout.user_invoice_empty);
        }
        break;
      }
    }
  }

  private void deleteInvoice(int position) {
    if (mPresenter != null) {
      // Any exception from the lookup or the presenter call is printed and swallowed, and the row
      // is still removed from the screen.
      try {
        mPresenter.deleteInvoice(mInvoices.get(position).getInvoiceId());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
