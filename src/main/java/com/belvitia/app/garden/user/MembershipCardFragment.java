/*
 * Shows membership cards as a swipeable gallery, with the selected card's description lines
 * beneath it. A CouponsContract.Presenter must be attached before onActivityCreated, which either
 * redraws the cached card list or calls presenter.reload(). showVipCards builds one image page per
 * card, plus a listener that rebuilds the description on every page change. The list and the
 * selected index live on the fragment rather than the view, so a recreated view returns to the
 * same cards and page without a new request.
 */
package com.belvitia.app.garden.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.TextViewDrawable;
import com.belvitia.app.garden.customviews.galleryviewpager.GalleryViewPager;
import com.belvitia.app.garden.customviews.galleryviewpager.OnPageSelectListener;
import com.belvitia.app.garden.model.VipCardModel;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardFragment extends Fragment implements CouponsContract.VipCardView {

  private static final String TAG = "MembershipCardFragment";
  @BindView(R.id.ll_desc_layout) LinearLayout mLinearLayout;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;
  @BindView(R.id.tv_card_title) TextView mTvCardTitle;
  @BindView(R.id.tv_card_desc) TextView mTvCardDesc;
  @BindView(R.id.tv_card_type) TextView mTvCardType;
  @BindView(R.id.galleryviewpager) GalleryViewPager mViewPager;
  private Unbinder unbinder;

  private CouponsContract.Presenter presenter;
  /**
   * Null until showVipCards first runs; onActivityCreated uses that to choose between redrawing
   * and reloading.
   */
  private List<VipCardModel> vipCardList;
  /**
   * Selected page, written by the page listener and replayed at the end of showVipCards.
   */
  private int currentPosition = 0;

  /**
   * The cast throws ClassCastException for any other type.
   */
  @Override public void setPresenter(Object presenter) {
    attachPresenter((CouponsContract.Presenter) presenter);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_membership_card, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (vipCardList != null) {
      showVipCards(vipCardList);
    } else {
      presenter.reload();
    }
  }

  @OnClick(R.id.action_buy_now) public void onClick() {
    startActivity(new Intent(getActivity(), BuyCardActivity.class));
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Pending requests are released with the view; onActivityCreated reloads when it is recreated.
    presenter.unsubscribe();
    unbinder.unbind();
  }

  @Override public void onDetach() {
    super.onDetach();
    presenter.unsubscribe();
  }

  public void attachPresenter(CouponsContract.Presenter presenter) {
    // Gson's checkNotNull throws NullPointerException on null, so a missing presenter fails here
    // rather than at its first use.
    this.presenter = $Gson$Preconditions.checkNotNull(presenter);
  }

  @Override public void requestStart() {
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override public void requestComplete() {
    mProgressBar.setVisibility(View.GONE);
  }

  @Override public void showErrorMessage(String error) {
    SnackbarUtils.showSnackbar(getActivity(), error);
  }

  @Override public void showVipCards(List<VipCardModel> cardList) {
    vipCardList = cardList;
    List<View> viewList = new ArrayList<>();
    for (int i = 0; i < cardList.size(); i++) {
      // Each page is a full-size ImageView. FIT_XY stretches the picture to fill the page, and the
      // background colour shows until Glide finishes. Glide.with(this) ties the load to the
      // fragment's lifecycle, and DiskCacheStrategy.ALL keeps both the source and the resized
      // images on disk.
      ImageView image = new ImageView(getActivity());
      image.setLayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      image.setScaleType(ImageView.ScaleType.FIT_XY);
      image.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorDividingLine2));
      Glide.with(this).load(cardList.get(i).getImgAddr())
          .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(image);
      viewList.add(image);
    }

    mViewPager.setViewList(viewList);
    mViewPager.setOnPageSelectListener(new OnPageSelectListener() {
      @Override public void onPageSelected(int position) {
        currentPosition = position;
        // Old rows are removed first, so a card whose getVipContent() is null leaves the block
        // empty.
        mLinearLayout.removeAllViews();
        String[] arr = vipCardList.get(position).getVipContent();
        if (arr == null) {
          return;
        }

        // One circle drawable serves every row. setCompoundDrawables draws it with its own bounds,
        // which a freshly loaded drawable lacks until the next line sets them.
        Drawable drawable = getResources().getDrawable(R.drawable.circle);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        for (String desc : arr) {
          TextViewDrawable textDrawable = new TextViewDrawable(getActivity());
          textDrawable.setText(desc);
          textDrawable.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorNormalText));
          // This float overload takes scaled pixels, so the text is 11sp; the padding of 10 below
          // is in raw pixels.
          textDrawable.setTextSize(11.0f);
          textDrawable.setCompoundDrawablePadding(10);
          textDrawable.setCompoundDrawables(drawable, null, null, null);
          mLinearLayout.addView(textDrawable);
        }
      }
    });

    // Calling the listener directly fills the description for currentPosition: 0 on a first load,
    // or the last selected page when the view is rebuilt.
    mViewPager.onPageSelected(currentPosition);
  }
}
