/*
 * A dialog listing the delivery method names from a string array as single-choice rows, with the
 * row at the passed position selected at the start. Tapping a row or its check icon moves the
 * selection; tapping the container reports the selected index to the listener and closes the
 * dialog. The items list is the shared state: the adapter draws its selected flags, selectItem
 * rewrites them and onClick reads them back.
 */
package com.belvitia.app.garden.customviews;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryMethodFragment extends DialogFragment {
    private static final String TAG = "DeliveryMethodFragment";

    private Unbinder unbinder;
    /**
     * Index from the arguments; a value outside the array leaves no row selected, and confirming
     * then reports nothing and only closes the dialog.
     */
    private int selectedPosition;
    private DeliveryMethodAdapter adapter;
    private List<DeliveryMethodItem> items;
    private OnDeliveryMethodSelectedListener listener;

    @BindView(R.id.rv_shipping_method)
    RecyclerView mRecyclerView;

    public static DeliveryMethodFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("extra_position", position);
        DeliveryMethodFragment f = new DeliveryMethodFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        if (getArguments() != null) {
            selectedPosition = getArguments().getInt("extra_position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // attachToRoot is false so the view is returned for the dialog to hold instead of being
        // added to container.
        View v = inflater.inflate(R.layout.fragment_delivery_method, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        items = new ArrayList<DeliveryMethodItem>();
        String[] methods = getResources().getStringArray(R.array.delivery_method);
        for (int i = 0; i < methods.length; i++) {
            // Exactly one row is marked when selectedPosition is in range.
            items.add(new DeliveryMethodItem(methods[i], selectedPosition == i));
        }

        adapter = new DeliveryMethodAdapter(items);
        mRecyclerView.setAdapter(adapter);

        bindItemListeners();
    }

    @OnClick(R.id.container)
    public void onClick(View v) {
        // Reports the first selected index; with no listener or no selection the dialog still
        // closes.
        if (listener != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    listener.onSelected(i);
                    break;
                }
            }
        }
        dismiss();
    }


    private void bindItemListeners() {
        // The row click and the check icon's child click both select the same position, so either
        // tap works the same way.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectItem(position);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectItem(position);
            }
        });
    }

    private void selectItem(int position) {
        // Every flag is rewritten so only the tapped row stays selected; for example, tapping 2
        // clears 0 and sets 2.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        // Redraws all rows because both the old and the new selection change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach; a caller has to set it again after reattaching.
        listener = null;
    }

    private class DeliveryMethodAdapter extends BaseQuickAdapter<DeliveryMethodItem, BaseViewHolder> {

        public DeliveryMethodAdapter(@Nullable List<DeliveryMethodItem> data) {
            super(R.layout.item_shipping_method, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeliveryMethodItem item) {
            // Registers the check icon for child clicks, which bindItemListeners handles.
            helper.addOnClickListener(R.id.iv_check);
            helper.setText(R.id.tv_title, item.text);
            // The selected state lets the icon's drawable show checked or unchecked.
            helper.getView(R.id.iv_check).setSelected(item.selected);
        }
    }

    private class DeliveryMethodItem {
        public DeliveryMethodItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        String text;
        boolean selected;
    }

    public void setOnDeliveryMethodSelectedListener(OnDeliveryMethodSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDeliveryMethodSelectedListener {
        void onSelected(int methodPosition);
    }
}
