/*
 * Settings screen: it shows or hides the account rows by login state, shows update status from the
 * Beta upgrade API, shows the image cache size and the app version, and routes taps to other
 * screens or actions. onCreateView inflates and binds the views, onActivityCreated fills them, and
 * onClick dispatches by view id. Cache clearing runs on an io thread and reports back on the main
 * thread. Logout goes through the presenter, whose requestStart, requestComplete, reloadData and
 * showErrorMessage callbacks drive the progress bar, the snackbars and leaving the screen. A
 * presenter must be bound through setPresenter or bindPresenter before logout is tapped or the
 * fragment detaches.
 */
package com.belvitia.app.garden.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.customviews.ItemView;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UserSession;
import com.belvitia.app.garden.utils.FileUtils2;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class SettingFragment extends Fragment implements CouponsContract.ReloadView
{
    private static final String TAG = SettingFragment.class.getSimpleName();

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.itv_clear_cache)
    ItemView mClearCacheView;
    @BindView(R.id.itv_user_info)
    ItemView mUserInfoView;
    @BindView(R.id.itv_modify_pwd)
    ItemView mModifyPwdView;
    @BindView(R.id.itv_pay_settings)
    ItemView mPaySettings;
    @BindView(R.id.itv_version_update)
    ItemView mUpdateVersionView;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.action_logout)
    Button mBtnLogout;

    private Unbinder unbinder;
    /**
     * Assigned only through bindPresenter, and read without a null check by the logout click and
     * by onDetach.
     */
    private CouponsContract.Presenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        // The argument is cast without a check, so an object that is not a
        // CouponsContract.Presenter throws ClassCastException here.
        bindPresenter((CouponsContract.Presenter) presenter);
    }

    public static SettingFragment newInstance()
    {
        // The arguments bundle is attached empty, so the fragment needs nothing from its caller.
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The returned Unbinder is kept so onDestroyView can null the bound fields and detach
        // their click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Login state is read once per row, so the rows show the state at the time the activity
        // was created; when logged out, the user info, password, pay settings and logout controls
        // are all hidden.
        mUserInfoView.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
        mModifyPwdView.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
        mBtnLogout.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
        mPaySettings.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);

        // With upgrade info already present, the upgrade SDK is configured again and the row gets
        // a blank description and the new tag; otherwise it shows the latest-version text and no
        // tag.
        if(Beta.getUpgradeInfo() != null)
        {
            initUpgradeSdk();
            refreshUpdateView();
        } else {
           mUpdateVersionView.setDesc(getString(R.string.latest_version));
           mUpdateVersionView.hideNewTag();
        }
        String filePath = FileUtils2.getGlideCacheDir(getActivity());
        NoOpUtils.logMessage(TAG, "Glide cache path>>" + filePath);
        // The formatted size is computed and logged even when the check below leaves the row
        // blank.
        String fs = FileUtils2.formatSize(getActivity(), filePath);
        NoOpUtils.logMessage(TAG, "Glide cache path size>>>" + fs);
        // Caches under 1 KB are shown without a size
        if(FileUtils2.getFolderSize(filePath) < 1024)
        {
            mClearCacheView.setDesc("");
        } else {
            // At 1024 bytes or more the formatted size is shown, for example a 2048-byte folder
            // shows whatever formatSize returns for it, while an 800-byte folder shows a blank
            // description.
            mClearCacheView.setDesc(fs);
        }

        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 ask only for basic package data; versionName is all that is read.
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup failed, packageInfo stays null and the version text keeps its layout
        // value.
        if(packageInfo != null)
        {
            String versionName = packageInfo.versionName;
            mTvVersion.setText("" + versionName);
        }
    }

    @OnClick({R.id.action_back, R.id.itv_clear_cache, R.id.itv_user_info,
              R.id.itv_modify_pwd, R.id.itv_pay_settings,
              R.id.itv_version_update, R.id.action_logout})
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.itv_clear_cache:
                // The progress bar stays visible until the completion action below hides it.
                mProgressBar.setVisibility(View.VISIBLE);
                // Taken now: the fragment may have left its activity when the task runs.
                final Context context = getActivity();
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        // Glide's disk cache clear has to run off the main thread, which is why
                        // the work is subscribed on the io scheduler.
                        Glide.get(context).clearDiskCache();
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() {
                                // The completion can arrive after the fragment has left its
                                // activity; returning early then leaves the progress bar and the
                                // row as they are and shows no toast.
                                if(getActivity() == null) return;
                                mProgressBar.setVisibility(View.GONE);
                                mClearCacheView.setDesc("");
                                ToastUtils.showToastWithGravity(getActivity(), R.string.clean_cache_success, Gravity.CENTER);
                            }
                        })
                        .subscribe();

                break;
            case R.id.itv_user_info:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.itv_modify_pwd:
                startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
                break;
            case R.id.itv_pay_settings:
                startActivity(new Intent(getActivity(), PaySettingsActivity.class));
                break;
            case R.id.action_logout:
                // The presenter reports the result through requestStart, requestComplete,
                // reloadData or showErrorMessage.
                presenter.logout();
                break;
            case R.id.action_back:
                getActivity().onBackPressed();
                break;
            case R.id.itv_version_update:
                // The SDK is configured before the update row is refreshed and a check is started;
                // the new tag is hidden last, so after a tap it is hidden even when
                // refreshUpdateView has just shown it.
                initUpgradeSdk();
                refreshUpdateView();
                Beta.checkUpgrade();
                mUpdateVersionView.hideNewTag();
                break;
            default:
                break;
        }
    }

    private void refreshUpdateView() {
        // After onDestroyView the unbinder sets this field to null, so the method does nothing
        // once the views are gone.
        if (mUpdateVersionView == null) {
            return;
        }

        if (Beta.getUpgradeInfo() == null) {
            mUpdateVersionView.setDesc(getString(R.string.latest_version));
            mUpdateVersionView.hideNewTag();
        } else {
            mUpdateVersionView.setDesc("");
            mUpdateVersionView.showNewTag();
        }
    }

    /**
     * All of the Beta fields are assigned before Bugly.init is called.
     */
    private void initUpgradeSdk() {
        Beta.autoCheckUpgrade = true;
        // 60 * 1000 = 60000 ms between automatic checks; the initial delay below is 1000 ms.
        Beta.upgradeCheckPeriod = 60 * 1000;
        Beta.initDelay = 1 * 1000;
        Beta.largeIconId = R.drawable.logo_small;
        Beta.smallIconId = R.drawable.logo_small;

        // Upgrade downloads go to the public Downloads directory on external storage.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        Bugly.init(getActivity(), "", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any work the presenter still has running is ended when the fragment detaches.
        presenter.unsubscribe();
    }

    public void bindPresenter(CouponsContract.Presenter presenter) {
        // Gson's checkNotNull rejects null here, so a missing presenter fails at bind time rather
        // than on the first logout tap.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void reloadData() {
        // A logout result clears the stored login info after the snackbar is shown and then leaves
        // the screen if the fragment is still attached.
        SnackbarUtils.showSnackbar(getActivity(), R.string.logout_success);
        UserSession.clearLoginInfo();
        if(getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void showErrorMessage(String msg) {
        // The presenter's error text is shown as given.
        SnackbarUtils.showSnackbar(getActivity(), msg);
    }


}
