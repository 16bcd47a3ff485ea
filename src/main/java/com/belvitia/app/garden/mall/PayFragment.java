/*
 * Inflates the payment layout and binds it with ButterKnife, keeping the binder so the bindings
 * are released when the view is destroyed.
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

public class PayFragment extends Fragment {

  private Unbinder unbinder;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_pay,container,false);
    unbinder = ButterKnife.bind(this,root);
    return root;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the bindings made in onCreateView; each new view gets its own binder.
    unbinder.unbind();
  }

}
