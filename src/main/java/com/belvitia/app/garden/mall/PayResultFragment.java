/*
 * Inflates fragment_pay_result and binds its views with ButterKnife in onCreateView, then releases
 * that binding in onDestroyView, so the binding lives exactly as long as the fragment's view.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;

public class PayResultFragment extends Fragment {
    private Unbinder unbinder;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public PayResultFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_result, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder was set in onCreateView, which runs before onDestroyView for any view that was
        // created.
        unbinder.unbind();
    }
}
