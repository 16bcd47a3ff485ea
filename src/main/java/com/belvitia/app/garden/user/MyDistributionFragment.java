/*
 * Shows the signed-in user's distribution summary: avatar, commission total, withdrawable amount
 * and join date. Taps lead to the member, QR code, income, transfer and withdrawal screens.
 * setPresenter must run before onActivityCreated, which loads the avatar with Glide and asks the
 * presenter for user info. The presenter replies through showUserInfo, requestStart,
 * requestComplete, showErrorMessage and showBossDialog, and showUserInfo caches the two amounts so
 * later taps can pass them on. The same presenter is handed to the member and withdrawal screens
 * this fragment opens, and onDetach unsubscribes it and drops the reference.
 */
package com.belvitia.app.garden.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.belvitia.app.garden.customviews.MyBossDialog;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.utils.FragmentUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UserSession;

public class MyDistributionFragment extends Fragment implements CouponsContract.DistributionListener {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_amount)
    TextView mTvAmount;
    @BindView(R.id.tv_canwithdraw)
    TextView mTvCanWithdraw;
    @BindView(R.id.tv_join_time)
    TextView mTvJoinTime;
    private CouponsContract.Presenter presenter;
    private Unbinder unbinder;
    /**
     * Filled by showUserInfo and stays 0.0 until the first reply, so an early tap on income passes
     * zero.
     */
    private double commissionMoney;
    /**
     * Cached the same way as commissionMoney and read by the transfer and withdrawal taps.
     */
    private double canWithdraw;

    /**
     * The argument bundle is empty and no presenter is set here, so the caller must call
     * setPresenter before the fragment reaches onActivityCreated.
     */
    public static MyDistributionFragment newInstance() {
        Bundle args = new Bundle();
        MyDistributionFragment fragment = new MyDistributionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_distribution, container, false);
        // Binding fills the @BindView fields and wires the click handler; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Glide.with(this)
                .load(UserSession.getAvatar())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).circleCrop()
                        .placeholder(R.drawable.image_login))
                .into(mIvAvatar);

        // presenter is only assigned in setPresenter, so this throws NullPointerException if that
        // call has not happened yet.
        presenter.loadUserInfo();
    }

    @OnClick({R.id.action_back, R.id.action_my_member, R.id.action_my_boss, R.id.action_qr_code,
            R.id.action_income, R.id.action_transfer_to_the_balance, R.id.action_withdraw, R.id.action_withdrawal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                // getActivity() is null once the fragment is detached, so back is only forwarded
                // while attached.
                if (getActivity() != null) getActivity().onBackPressed();
                break;
            case R.id.action_my_member:
                MyMemberFragment memberFragment = MyMemberFragment.newInstance();
                FragmentUtils.replaceFragment(getActivity(), R.id.contentFrame, memberFragment);
                // The new fragment is registered with the shared presenter so that the presenter's
                // member results reach it.
                presenter.attachMemberView(memberFragment);
                break;
            case R.id.action_my_boss:
                // The presenter answers through showBossDialog, passing null when there is no
                // inviter.
                presenter.loadMyBoss();
                break;
            case R.id.action_qr_code:
                MyQrcodeFragment qrcodeFragment = MyQrcodeFragment.newInstance();
                FragmentUtils.replaceFragment(getActivity(), R.id.contentFrame, qrcodeFragment);

                break;
            case R.id.action_income:
                CapitalChangesFragment incomeFragment = CapitalChangesFragment.newInstance(commissionMoney);
                FragmentUtils.replaceFragment(getActivity(), R.id.contentFrame, incomeFragment);

                break;
            case R.id.action_transfer_to_the_balance:
                Intent intent = new Intent(getActivity(), TransferToBalanceActivity.class);
                // The cached withdrawable amount goes as a double extra under the key
                // "EXTRA_AMOUNT".
                intent.putExtra("EXTRA_AMOUNT", canWithdraw);
                startActivity(intent);
                break;
            // Both ids fall through to the same withdrawal screen, which also gets the shared
            // presenter.
            case R.id.action_withdraw:
            case R.id.action_withdrawal:
                CashWithdrawalFragment withdrawalFragment = CashWithdrawalFragment.newInstance(canWithdraw);
                FragmentUtils.replaceFragment(getActivity(), R.id.contentFrame, withdrawalFragment);
                presenter.attachWithdrawalView(withdrawalFragment);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which is why the progress callbacks check
        // mProgressBar before use.
        unbinder.unbind();
    }

    @Override
    public void setPresenter(CouponsContract.Presenter presenter) {
        // A null presenter throws NullPointerException here, before onActivityCreated ever tries
        // to use it.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // Presenter callbacks can arrive after onDestroyView has nulled the bound views, so the
        // bar is touched only while it exists.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestComplete() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        SnackbarUtils.showSnackbar(getActivity(), msg);
    }

    @Override
    public void showUserInfo(UserInfo.User user) {
        commissionMoney = user.getCommissionMoney();
        canWithdraw = user.getCanWithdraw();
        String regTime = user.getRegTime();
        if (!TextUtils.isEmpty(regTime)) {
            // Keeps the first ten characters, so a "yyyy-MM-dd HH:mm:ss" value becomes
            // "yyyy-MM-dd"; a non-empty value shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            String date = regTime.substring(0, 10);
            mTvJoinTime.setText("加入时间 : " + date);
        }
        // The amount is turned into text by string concatenation of a double, so 12.5 shows as
        // "12.5" and 3 as "3.0" inside the money_yuan format.
        mTvAmount.setText(String.format(getString(R.string.money_yuan), "" + commissionMoney));
        mTvCanWithdraw.setText(String.format(getString(R.string.money_yuan), "" + canWithdraw));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check makes a second detach, or a detach with no presenter ever set, do
        // nothing.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void showBossDialog(UserInfo.User user) {
        // A null user means the presenter found no inviter, so a toast replaces the dialog.
        if (user == null) {
            ToastUtils.showToast(getContext(), "您没有邀请人!");
        } else {
            MyBossDialog dialog = MyBossDialog.newInstance(user);
            // The dialog goes on the child fragment manager under tag "MYBOSS", which ties it to
            // this fragment rather than to the activity.
            dialog.show(getChildFragmentManager(), "MYBOSS");
        }
    }
}
