/*
 * Lets the user type a place in a frameless dialog and pick one of AMap's input tips. Every text
 * change runs search, which numbers the request and starts an asynchronous Inputtips query. The
 * reply refills tips in place, but only while it is still the newest request and the fragment is
 * added. An empty keyword skips the query, empties the list and tells the listener.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen address search: each change of the keyword asks AMap for input tips in the given
 * city, and a tapped tip goes to the OnAddressPickedListener before the dialog closes.
 */
public class SearchDialog extends DialogFragment {

    /**
     * Gets the picked place; its point is never null.
     */
    public interface OnAddressPickedListener {
        /**
         * Called only with a tip from the currently shown list, after which the dialog is
         * dismissed.
         */
        void onAddressPicked(Tip tip);

        /**
         * The keyword was cleared, so no tips are shown.
         */
        default void onSearchCleared() {
        }

        default void onPageChanged(int page) {
        }
    }

    /**
     * A plain field that is not saved with the fragment. After a recreation it is null until set
     * again, and a tap then only dismisses.
     */
    private OnAddressPickedListener listener;
    /**
     * An empty code, like null, turns the city limit off in search.
     */
    private String cityCode;
    /**
     * The adapter's own list, refilled in place with each answer.
     */
    private List<Tip> tips = new ArrayList<>();
    private TipAdapter adapter;
    /**
     * Counts searches, and a reply is applied only when the number it captured still equals this
     * field. Example: typing "a" and then "ab" gives 1 and 2, so if the reply for 1 arrives last,
     * 1 differs from 2 and that reply is dropped.
     */
    private int searchSeq;

    /**
     * @param cityCode AMap city code the tips are looked up in; null searches everywhere
     */
    public static SearchDialog newInstance(String cityCode) {
        Bundle args = new Bundle();
        args.putString("extra_city_code", cityCode);
        SearchDialog dialog = new SearchDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        if (getArguments() != null) {
            cityCode = getArguments().getString("extra_city_code");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_address, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TipAdapter(tips);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                if (listener != null) {
                    // position indexes tips, the list the adapter shows, so the tapped row's tip
                    // is the one passed on.
                    listener.onAddressPicked(tips.get(position));
                }
                dismiss();
            }
        });
        view.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((EditText) view.findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a keyword of only spaces take the cleared path.
                search(s.toString().trim());
            }
        });
        return view;
    }

    private void search(String keyword) {
        // Incremented before the empty check, so clearing the field also invalidates any reply
        // still on its way.
        final int seq = ++searchSeq;
        if (TextUtils.isEmpty(keyword)) {
            tips.clear();
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onSearchCleared();
            }
            return;
        }
        InputtipsQuery query = new InputtipsQuery(keyword, cityCode);
        // The limit is on only when a city code exists. Otherwise the code is null or empty and
        // matches come from everywhere.
        query.setCityLimit(!TextUtils.isEmpty(cityCode));
        Inputtips inputtips = new Inputtips(getActivity(), query);
        inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                // 1000 is AMap's success code. An answer after the dialog closed, or for an older keyword, is dropped.
                if (!isAdded() || seq != searchSeq) {
                    return;
                }
                // Cleared even when the request fails, so an error code or a null list leaves the
                // list empty instead of showing tips for an older keyword.
                tips.clear();
                if (rCode == 1000 && list != null) {
                    for (Tip tip : list) {
                        // Tips without a point (bus lines, plain keywords) cannot be placed.
                        if (tip.getPoint() != null) {
                            tips.add(tip);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Returns at once; the listener above receives the reply later, on a callback.
        inputtips.requestInputtipsAsyn();
    }

    /**
     * A tip's name over its district and address.
     */
    static class TipAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

        TipAdapter(@Nullable List<Tip> data) {
            super(R.layout.item_search_tip, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Tip item) {
            helper.setText(R.id.tv_name, item.getName());
            // A null district adds nothing. A null address shows the district alone; otherwise the
            // district is joined straight to the address with no separator.
            String district = item.getDistrict() == null ? "" : item.getDistrict();
            helper.setText(R.id.tv_address, item.getAddress() == null ? district : district + item.getAddress());
        }
    }
}
