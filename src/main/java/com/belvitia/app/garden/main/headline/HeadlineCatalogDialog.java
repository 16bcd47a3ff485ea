/*
 * Shows the article types in a frameless, transparent dialog as a four-column grid and reports
 * which cell was tapped. newInstance stores the list in the arguments, onCreate copies it into
 * articleTypes, and the adapter built in onCreateView shows that same list. A tap on a cell passes
 * its position to the listener and then dismisses. The close button and the outside view only
 * dismiss.
 */
package com.belvitia.app.garden.main.headline;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 头条分类选择框，点击分类回调其在列表中的位置（即 tab 位置）
 */
public class HeadlineCatalogDialog extends DialogFragment {

    /**
     * Filled once in onCreate and handed to the adapter as the grid's data. It stays empty when no
     * list was passed.
     */
    private List<ArticleType> articleTypes = new ArrayList<>();

    /**
     * A plain field that is not saved with the fragment. After a recreation it is null until set
     * again, and a tap then only closes the dialog.
     */
    private OnCatalogSelectListener listener;

    public static HeadlineCatalogDialog newInstance(ArrayList<ArticleType> articleTypes) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate. The list travels as Serializable, which is
        // why ArticleType implements that interface.
        bundle.putSerializable("extra_list", articleTypes);
        HeadlineCatalogDialog dialog = new HeadlineCatalogDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        if (getArguments() != null) {
            // Unchecked cast. The value is trusted to be the list that newInstance stored under
            // this key.
            ArrayList<ArticleType> types = (ArrayList<ArticleType>) getArguments().getSerializable("extra_list");
            if (types != null) {
                articleTypes.addAll(types);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除背景灰色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_headline_catalog, container, false);
        view.findViewById(R.id.action_headline_catalog_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.view_headline_catalog_outside).setOnClickListener(v -> dismiss());

        RecyclerView recyclerView = view.findViewById(R.id.rv_headline_catalog);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        CatalogAdapter adapter = new CatalogAdapter(articleTypes);
        recyclerView.setAdapter(adapter);
        // position indexes articleTypes, because the adapter shows that list in order.
        adapter.setOnItemClickListener((adapter1, v, position) -> {
            if (listener != null) {
                listener.onCatalogSelect(position);
            }
            dismiss();
        });
        return view;
    }

    public void setOnCatalogSelectListener(OnCatalogSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCatalogSelectListener {
        void onCatalogSelect(int position);
    }

    private static class CatalogAdapter extends BaseQuickAdapter<ArticleType, BaseViewHolder> {

        CatalogAdapter(@Nullable List<ArticleType> data) {
            super(R.layout.item_headline_catalog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ArticleType item) {
            helper.setText(R.id.tv_headline_catalog, item.getTypeName());
        }
    }
}
