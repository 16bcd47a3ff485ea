/*
 * Offers the head store as a pick: tapping the space view returns a fixed StoreModel to the
 * calling activity as RESULT_OK and closes it.
 */
package com.belvitia.app.garden.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.utils.AppUtils;

public class GeneralStoreFragment extends Fragment {

    private Unbinder unbinder;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static GeneralStoreFragment newInstance() {
        Bundle args = new Bundle();
        GeneralStoreFragment fragment = new GeneralStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_store, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.space)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.space:
                // 选择了总店
                StoreModel model = new StoreModel();
                model.setStoreName("青禾农庄总店");
                model.setStoreAddr("示例市示例区示例街道88号");
                model.setStoreId(1);
                // 以 type 2 把总店返回给上一个页面
                AppUtils.savePickType(2);
                Intent intent = new Intent();
                intent.putExtra("EXTRA_STORE", model);
                // EXTRA_TYPE 2 marks a store pick and matches the savePickType(2) call above; the
                // delivery-address fragment uses 0 under the same key.
                intent.putExtra("EXTRA_TYPE", 2);
                // When the fragment is detached, nothing is returned, although the pick type has
                // already been saved.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }
}
