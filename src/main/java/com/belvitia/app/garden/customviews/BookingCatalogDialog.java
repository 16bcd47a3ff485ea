/*
 * Shows a list of goods catalogs as a three-column grid in a frameless dialog with a transparent
 * window, and reports the tapped index to a listener set by the caller. newInstance copies the
 * list into the arguments Bundle, onCreate copies it back into the catalogs field, and
 * onActivityCreated builds the adapter over that field after onCreateView has bound the views. A
 * tap on a cell closes the dialog only when a listener is set, while the close icon closes it in
 * every case.
 */
package com.belvitia.app.garden.customviews;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsCatalogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 目录样式Dialog
 */

public class BookingCatalogDialog extends DialogFragment {

    /**
     * Filled from the arguments in onCreate. The adapter is built over this same list, so it must
     * be filled before onActivityCreated runs.
     */
    private List<GoodsCatalogModel> catalogs = new ArrayList<>();

    private OnCatalogSelectedListener listener;

    /**
     * Copies the given list into a new ArrayList so it can be stored as a Serializable under
     * extra_list. The caller's list is not kept, so later changes to it do not reach the dialog,
     * and a null list throws on addAll.
     */
    public static BookingCatalogDialog newInstance(List<GoodsCatalogModel> catalogs) {
        Bundle bundle = new Bundle();
        ArrayList<GoodsCatalogModel> newCatalogs = new ArrayList<>();
        newCatalogs.addAll(catalogs);
        bundle.putSerializable("extra_list", newCatalogs);
        BookingCatalogDialog dialog = new BookingCatalogDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        if (getArguments() != null) {
            // This cast must match what newInstance stored. If the arguments lack extra_list,
            // getSerializable gives null and addAll throws.
            ArrayList<GoodsCatalogModel> catalogs = (ArrayList<GoodsCatalogModel>) getArguments().getSerializable("extra_list");
            this.catalogs.addAll(catalogs);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除背景灰色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_booking_catalog, container, false);
        // Keeps the Unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        CatalogAdapter adapter = new CatalogAdapter(catalogs);
        mRecyclerView.setAdapter(adapter);
        // The position is the adapter index, which matches the index into the list given to
        // newInstance because the order is kept through the Bundle. With no listener set, a tap
        // does nothing and the dialog stays open.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (listener != null) {
                listener.onCatalogSelected(position);
                dismiss();
            }
        });
    }

    @OnClick(R.id.iv_close)
    public void onClick() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, so onCreateView must have run before this.
        unbinder.unbind();
    }

    public void setOnCatalogSelectedListener(OnCatalogSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the grid index of the tapped catalog, counted from 0.
     */
    public interface OnCatalogSelectedListener {
        void onCatalogSelected(int position);
    }

    private class CatalogAdapter extends BaseQuickAdapter<GoodsCatalogModel, BaseViewHolder> {


        public CatalogAdapter(@Nullable List<GoodsCatalogModel> data) {
            super(R.layout.item_catalog_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsCatalogModel item) {
            bindCatalogItem(helper, item);
        }

        /**
         * Glide caches only the decoded resource on disk, and the placeholder shows while loading
         * and after a failed load.
         */
        protected void bindCatalogItem(BaseViewHolder helper, GoodsCatalogModel item) {
            // the first item always shows the built-in "hot" image
            Glide.with(mContext)
                    .load(helper.getLayoutPosition() == 0 ? (Object) R.drawable.booking_hot : item.getCatalogImgurl())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.icon_placeholder)
                            .error(R.drawable.icon_placeholder))
                    .into((ImageView) helper.getView(R.id.iv_catalog));
            // The title is always the item's own name, so cell 0 pairs the built-in image with its
            // catalog's name.
            helper.setText(R.id.tv_title, item.getCatalogName());
        }
    }
}
