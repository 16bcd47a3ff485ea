/*
 * Turns each user-screen action into an ApiService request that runs on the io scheduler and
 * answers on the main thread, to the view attached for that action. The view fields start null and
 * are filled by the attach and set methods, so a screen must attach its view before calling a
 * method that reports to it. Most requests follow one pattern: start shows progress, status 0
 * hands the data to the view, any other status shows the server's message, and failure turns the
 * throwable into text. Every subscription goes into one CompositeDisposable, which unsubscribe
 * clears when the screen is destroyed.
 */
package com.belvitia.app.garden.user;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.BalanceResult;
import com.belvitia.app.garden.model.BaseBean;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.DistributionRecord;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.InitResult;
import com.belvitia.app.garden.model.LoginResult;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.model.UserInfoItem;
import com.belvitia.app.garden.model.WithDrawModel;
import com.belvitia.app.garden.network.ApiService;
import com.belvitia.app.garden.network.ErrorMessages;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.user.signin.SignInCalendar;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter of the user screens: login, registration, passwords, the Me tab, profile, addresses,
 * coupons, recharge, sign-in, distribution, scan-to-pay, feedback, collections, comments, balance,
 * and the cart button of the goods details. Each screen makes its own presenter and hands it its
 * view through the matching attach or set method, which gives the view this presenter; a load
 * reports to the view attached for it.
 */
public class UserPresenter implements CouponsContract.Presenter, UserContract.Presenter {
    /**
     * Kept for ErrorMessages.getErrorMessage, which needs it to turn a throwable into readable
     * text. It is also used once to build apiService.
     */
    private Context context;
    /**
     * Built once per presenter. Each call returns an Observable that sends nothing until it is
     * subscribed.
     */
    private ApiService apiService;
    /**
     * Holds the subscription of every request made here, so unsubscribe can cancel them all at
     * once.
     */
    private CompositeDisposable disposables;

    /**
     * Each view field stays null until its attach or set method runs. A method that answers a
     * given field assumes that screen attached it first. This one receives login answers.
     */
    private CouponsContract.ShareView loginView;
    private CouponsContract.RegisterView registerView;
    private CouponsContract.ResetpwdView resetpwdView;
    /**
     * The Me tab, the delivery-address picker and the scan-to-pay order creation all answer this
     * one field, so these loads reach whichever of those screens was set last.
     */
    private CouponsContract.View view;
    private CouponsContract.ScanPayView scanPayView;
    private CouponsContract.ActionView actionView;
    private CouponsContract.AddressListView addressListView;
    private CouponsContract.StoreView storeView;
    private CouponsContract.GoodsView goodsView;
    private CouponsContract.GoodsListView goodsListView;
    private CouponsContract.CommentView commentView;
    private CouponsContract.BalanceView balanceView;
    /**
     * The two setDistributionView overloads fill different fields, chosen by the argument's type.
     * This field takes the summary and boss answers, and the next one takes the income records.
     */
    private CouponsContract.DistributionListener distributionListener;
    private CouponsContract.DistributionView distributionView;
    private CouponsContract.MemberView memberView;
    private CouponsContract.WithdrawCashView withdrawCashView;
    private CouponsContract.WithdrawListView withdrawListView;
    /**
     * This field gets the answer of transferToBalance. profileView below is the separate
     * UserContract profile screen.
     */
    private CouponsContract.UserInfoView userInfoView;
    private CouponsContract.View2 couponsView;
    private CouponsContract.SettingsView settingsView;
    private CouponsContract.ReloadView reloadView;
    private CouponsContract.MineView mineView;
    private CouponsContract.OrderDetailView orderDetailView;
    private CouponsContract.StringListView stringListView;
    private CouponsContract.SigninView signinView;
    private CouponsContract.ProgressView progressView;
    private CouponsContract.OrderView orderView;
    private UserContract.UserInfoView profileView;

    /**
     * Only creates the service and the composite. No request starts until a screen attaches its
     * view and calls a load.
     */
    public UserPresenter(Context context) {
        this.context = context;
        apiService = ServiceFactory.createService(context);
        disposables = new CompositeDisposable();
    }

    @Override
    public void unsubscribe() {
        // clear disposes the current subscriptions but leaves the composite usable, so later
        // requests could still be added. The activities shown drop their presenter reference right
        // after calling this.
        disposables.clear();
    }

    // ---- views -------------------------------------------------------------------------------

    @Override
    public void attachShareView(CouponsContract.ShareView view) {
        // checkNotNull hands back its argument, so the check and the store happen in one step.
        // setPresenter then gives the view this instance, leaving view and presenter pointing at
        // each other.
        loginView = $Gson$Preconditions.checkNotNull(view);
        loginView.setPresenter(this);
    }

    /**
     * The registration form is also the view the login after registering answers.
     */
    @Override
    public void attachShareView(CouponsContract.RegisterView view) {
        // The overload is picked by parameter type, so a RegisterView passed here lands in
        // registerView and never in loginView.
        attachAccountView(view);
    }

    @Override
    public void attachAccountView(CouponsContract.RegisterView view) {
        registerView = $Gson$Preconditions.checkNotNull(view);
        registerView.setPresenter(this);
    }

    @Override
    public void attachWalletView(CouponsContract.WalletView view) {
        // The wallet view gets the presenter but is not stored, so no answer here is delivered to
        // it.
        $Gson$Preconditions.checkNotNull(view).setPresenter(this);
    }

    @Override
    public void attachResetPasswordView(CouponsContract.ResetpwdView view) {
        resetpwdView = $Gson$Preconditions.checkNotNull(view);
        resetpwdView.setPresenter(this);
    }

    @Override
    public void setOrderView(CouponsContract.View view) {
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void attachContext(CouponsContract.ScanPayView view) {
        scanPayView = $Gson$Preconditions.checkNotNull(view);
        scanPayView.setPresenter(this);
    }

    @Override
    public void attachActionView(CouponsContract.ActionView view) {
        actionView = $Gson$Preconditions.checkNotNull(view);
        actionView.setPresenter(this);
    }

    /**
     * The address form: submitForm and submitUpdate answer it with onActionDone.
     */
    public void setAddressEditView(CouponsContract.ActionView view) {
        // The address form and the feedback page share the actionView field. Whichever attaches
        // last receives the answers of requestAction.
        attachActionView(view);
    }

    public void setAddressListView(CouponsContract.AddressListView view) {
        addressListView = $Gson$Preconditions.checkNotNull(view);
        addressListView.setPresenter(this);
    }

    public void setStoreView(CouponsContract.StoreView view) {
        storeView = $Gson$Preconditions.checkNotNull(view);
        storeView.setPresenter(this);
    }

    public void setGoodsView(CouponsContract.GoodsView view) {
        goodsView = $Gson$Preconditions.checkNotNull(view);
        goodsView.setPresenter(this);
    }

    public void setGoodsListView(CouponsContract.GoodsListView view) {
        attachGoodsListView(view);
    }

    @Override
    public void attachGoodsListView(CouponsContract.GoodsListView view) {
        goodsListView = $Gson$Preconditions.checkNotNull(view);
        goodsListView.setPresenter(this);
    }

    @Override
    public void attachCommentView(CouponsContract.CommentView view) {
        commentView = $Gson$Preconditions.checkNotNull(view);
        commentView.setPresenter(this);
    }

    @Override
    public void attachBalanceView(CouponsContract.BalanceView view) {
        balanceView = $Gson$Preconditions.checkNotNull(view);
        balanceView.setPresenter(this);
    }

    /**
     * The distribution summary: loadUserInfo and loadMyBoss answer it.
     */
    public void setDistributionView(CouponsContract.DistributionListener view) {
        // Chosen over the DistributionView overload when the argument is a DistributionListener.
        // MyDistributionActivity passes its fragment this way.
        distributionListener = $Gson$Preconditions.checkNotNull(view);
        distributionListener.setPresenter(this);
    }

    @Override
    public void setDistributionView(CouponsContract.DistributionView view) {
        distributionView = $Gson$Preconditions.checkNotNull(view);
        distributionView.setPresenter(this);
    }

    @Override
    public void attachMemberView(CouponsContract.MemberView view) {
        memberView = $Gson$Preconditions.checkNotNull(view);
        memberView.setPresenter(this);
    }

    @Override
    public void attachWithdrawalView(CouponsContract.WithdrawCashView view) {
        withdrawCashView = $Gson$Preconditions.checkNotNull(view);
        withdrawCashView.setPresenter(this);
    }

    @Override
    public void attachWithdrawListView(CouponsContract.WithdrawListView view) {
        withdrawListView = $Gson$Preconditions.checkNotNull(view);
        withdrawListView.setPresenter(this);
    }

    @Override
    public void attachUserInfoView(CouponsContract.UserInfoView view) {
        userInfoView = $Gson$Preconditions.checkNotNull(view);
        userInfoView.setPresenter(this);
    }

    @Override
    public void attachView(CouponsContract.View2 view) {
        couponsView = $Gson$Preconditions.checkNotNull(view);
        couponsView.setPresenter(this);
    }

    @Override
    public void attachView(CouponsContract.SettingsView view) {
        settingsView = $Gson$Preconditions.checkNotNull(view);
        settingsView.setPresenter(this);
    }

    /**
     * The settings page: logout answers it with reloadData.
     */
    public void attachView(CouponsContract.ReloadView view) {
        // The ReloadView overload has no @Override, unlike the View2 and SettingsView overloads
        // above it.
        reloadView = $Gson$Preconditions.checkNotNull(view);
        reloadView.setPresenter(this);
    }

    @Override
    public void attachMineView(CouponsContract.MineView view) {
        mineView = $Gson$Preconditions.checkNotNull(view);
        mineView.setPresenter(this);
    }

    @Override
    public void attachOrderDetailView(CouponsContract.OrderDetailView view) {
        orderDetailView = $Gson$Preconditions.checkNotNull(view);
        orderDetailView.setPresenter(this);
    }

    @Override
    public void attachStringListView(CouponsContract.StringListView view) {
        stringListView = $Gson$Preconditions.checkNotNull(view);
        stringListView.setPresenter(this);
    }

    @Override
    public void attachSigninView(CouponsContract.SigninView view) {
        signinView = $Gson$Preconditions.checkNotNull(view);
        signinView.setPresenter(this);
    }

    @Override
    public void attachProgressView(CouponsContract.ProgressView view) {
        progressView = $Gson$Preconditions.checkNotNull(view);
        progressView.setPresenter(this);
    }

    @Override
    public void attachOrderView(CouponsContract.OrderView view) {
        orderView = $Gson$Preconditions.checkNotNull(view);
        orderView.setPresenter(this);
    }

    /**
     * The profile screen: loadUserInfo, submitUserInfo and uploadAvatar answer it.
     */
    public void setUserInfoView(UserContract.UserInfoView view) {
        profileView = $Gson$Preconditions.checkNotNull(view);
        profileView.setPresenter(this);
    }

    // ---- login, registration, passwords --------------------------------------------------------

    /**
     * Logs in with the login view's phone (getPhone) and password (getPassword) and keeps
     * the session.
     */
    @Override
    public void login() {
        // The map keys are the form field names the login endpoint reads. Both values are read
        // from the view when the call is made.
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", loginView.getPhone());
        maps.put("password", loginView.getPassword());
        disposables.add(apiService.login(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(loginView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<LoginResult>>() {
                    @Override
                    public void accept(BaseBean<LoginResult> bean) {
                        loginView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The answer's data is a list, and its first element is the login
                            // result stored as the session.
                            UserSession.saveLoginInfo(bean.getData().get(0));
                            loginView.onShareDone();
                        } else {
                            loginView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(loginView)));
    }

    @Override
    public void requestRegisterCode() {
        // TextUtils.isEmpty is true for both null and "", so either case stops here without
        // sending a request.
        if (TextUtils.isEmpty(registerView.getPhone())) {
            registerView.showErrorMessage("请输入手机号");
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", registerView.getPhone());
        disposables.add(apiService.sendRegisterSms(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(registerView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        registerView.requestComplete();
                        if (bean.getStatus() == 0) {
                            registerView.onCodeSent();
                        } else {
                            registerView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(registerView)));
    }

    /**
     * Registers only with the user protocol accepted, a phone and a code.
     */
    @Override
    public void register() {
        // The checks run in order and stop at the first failure. With the protocol unticked and
        // the phone empty, only the protocol message shows. The nickname, password and invite code
        // are sent as the form gives them.
        if (!registerView.isProtocolChecked()) {
            registerView.showErrorMessage("请先阅读并同意用户协议");
            return;
        }
        if (TextUtils.isEmpty(registerView.getPhone())) {
            registerView.showErrorMessage("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(registerView.getCode())) {
            registerView.showErrorMessage("请输入验证码");
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("userName", registerView.getNickname());
        maps.put("mobilePhone", registerView.getPhone());
        maps.put("code", registerView.getCode());
        maps.put("password", registerView.getPassword());
        maps.put("inviteCode", registerView.getInviteCode());
        disposables.add(apiService.verifyRegistration(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(registerView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        registerView.requestComplete();
                        if (bean.getStatus() == 0) {
                            registerView.onRegisterSuccess();
                        } else {
                            registerView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(registerView)));
    }

    /**
     * Logs the new account in with the phone and password just registered, then closes the
     * registration screen.
     */
    @Override
    public void afterRegister() {
        // The phone and password are read from the form at call time, so this must run while the
        // registration form still holds them. close is called only after the login succeeds.
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", registerView.getPhone());
        maps.put("password", registerView.getPassword());
        disposables.add(apiService.login(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(registerView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<LoginResult>>() {
                    @Override
                    public void accept(BaseBean<LoginResult> bean) {
                        registerView.requestComplete();
                        if (bean.getStatus() == 0) {
                            UserSession.saveLoginInfo(bean.getData().get(0));
                            registerView.close();
                        } else {
                            registerView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(registerView)));
    }

    @Override
    public void requestResetCode() {
        // Only the phone is checked. The reset endpoint shares sendPasswordSms with the
        // change-password and pay-password flows.
        if (TextUtils.isEmpty(resetpwdView.getPhone())) {
            resetpwdView.showErrorMessage("请输入手机号");
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", resetpwdView.getPhone());
        disposables.add(apiService.sendPasswordSms(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(resetpwdView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        resetpwdView.requestComplete();
                        if (bean.getStatus() == 0) {
                            resetpwdView.onCodeSent();
                        } else {
                            resetpwdView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(resetpwdView)));
    }

    @Override
    public void resetPassword() {
        // The new password is not checked here and is sent as the form gives it.
        if (TextUtils.isEmpty(resetpwdView.getPhone())) {
            resetpwdView.showErrorMessage("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(resetpwdView.getCode())) {
            resetpwdView.showErrorMessage("请输入验证码");
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", resetpwdView.getPhone());
        maps.put("code", resetpwdView.getCode());
        maps.put("password", resetpwdView.getPassword());
        disposables.add(apiService.changePassword(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(resetpwdView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        resetpwdView.requestComplete();
                        if (bean.getStatus() == 0) {
                            resetpwdView.onResetSuccess();
                        } else {
                            resetpwdView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(resetpwdView)));
    }

    /**
     * Change password, step one: the code to the phone (SettingsView.getPhone).
     */
    @Override
    public void sendChangePasswordCode() {
        // The code is sent to SettingsView's phone, so the settings page must hold a phone before
        // step one.
        if (TextUtils.isEmpty(settingsView.getPhone())) {
            settingsView.showErrorMessage("请输入手机号");
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", settingsView.getPhone());
        disposables.add(apiService.sendPasswordSms(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(settingsView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        settingsView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // A sent code answers onSettingsSaved. Step two answers
                            // showSettingsLoading instead, and these two callbacks are how the
                            // settings view tells the steps apart.
                            settingsView.onSettingsSaved();
                        } else {
                            settingsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(settingsView)));
    }

    /**
     * Change password, step two: phone (getPhone), code (getCode) and the new password
     * (getNewPassword).
     */
    @Override
    public void changePassword() {
        // Only the code is checked in this step. The phone is sent again without a check, and the
        // new password is sent without one too.
        if (TextUtils.isEmpty(settingsView.getCode())) {
            settingsView.showErrorMessage("请输入验证码");
            return;
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", settingsView.getPhone());
        maps.put("code", settingsView.getCode());
        maps.put("password", settingsView.getNewPassword());
        disposables.add(apiService.changePassword(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(settingsView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        settingsView.requestComplete();
                        if (bean.getStatus() == 0) {
                            settingsView.showSettingsLoading();
                        } else {
                            settingsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(settingsView)));
    }

    /**
     * Pay password, step one: the code to the phone (MineView.getPhone).
     */
    @Override
    public void sendPayPasswordCode() {
        // Unlike sendChangePasswordCode, no empty-phone check is made before the request.
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", mineView.getPhone());
        disposables.add(apiService.sendPasswordSms(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(mineView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        mineView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The three pay-password steps answer on success with hideMineLoading,
                            // then refreshMine, then showMineLoading, and the mine view acts on
                            // each in turn.
                            mineView.hideMineLoading();
                        } else {
                            mineView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(mineView)));
    }

    /**
     * Pay password, step two: the phone (getPhone) and its code (getCode) are checked.
     */
    @Override
    public void checkPayPasswordCode() {
        Map<String, String> maps = new HashMap<>();
        maps.put("mobilePhone", mineView.getPhone());
        maps.put("code", mineView.getCode());
        disposables.add(apiService.validateSms(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(mineView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        mineView.requestComplete();
                        if (bean.getStatus() == 0) {
                            mineView.refreshMine();
                        } else {
                            mineView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(mineView)));
    }

    /**
     * Pay password, step three: the six digits (getPayPassword) are set.
     */
    @Override
    public void setPayPassword() {
        Map<String, String> maps = new HashMap<>();
        maps.put("payPassword", mineView.getPayPassword());
        disposables.add(apiService.setPayPassword(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(mineView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        mineView.requestComplete();
                        if (bean.getStatus() == 0) {
                            mineView.showMineLoading();
                        } else {
                            mineView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(mineView)));
    }

    /**
     * The logged-in user, for the pay settings (showMineUser) or the sign-in page
     * (showOrderUser), whichever is attached.
     */
    @Override
    public void loadInit() {
        // Progress and errors go to mineView when it is attached, otherwise to orderDetailView.
        // For example, with only orderDetailView attached, target is orderDetailView, and it alone
        // gets the user.
        final BaseView<?> target = mineView != null ? mineView : orderDetailView;
        disposables.add(apiService.getUserInfo()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(target))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<UserInfo>>() {
                    @Override
                    public void accept(BaseBean<UserInfo> bean) {
                        target.requestComplete();
                        if (bean.getStatus() == 0) {
                            UserInfo.User user = bean.getData().get(0).getUser();
                            // Each attached view gets the user on its own. With both attached,
                            // both receive it while only mineView shows progress.
                            if (mineView != null) {
                                mineView.showMineUser(user);
                            }
                            if (orderDetailView != null) {
                                orderDetailView.showOrderUser(user);
                            }
                        } else {
                            target.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(target)));
    }

    /**
     * Logs out on the server; the settings page then clears the session.
     */
    @Override
    public void logout() {
        // Only a status of 0 calls reloadData. On any other status the view shows the message and
        // the session is kept.
        disposables.add(apiService.logout()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(reloadView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        reloadView.requestComplete();
                        if (bean.getStatus() == 0) {
                            reloadView.reloadData();
                        } else {
                            reloadView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(reloadView)));
    }

    // ---- the Me tab, profile, feedback ---------------------------------------------------------

    /**
     * The user with balance and commission for the Me tab.
     */
    @Override
    public void loadUserAndDeposit() {
        // Same endpoint as loadInit and the profile load. This one answers the shared view field
        // with the user alone.
        disposables.add(apiService.getUserInfo()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<UserInfo>>() {
                    @Override
                    public void accept(BaseBean<UserInfo> bean) {
                        view.requestComplete();
                        if (bean.getStatus() == 0) {
                            view.onUserLoaded(bean.getData().get(0).getUser());
                        } else {
                            view.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(view)));
    }

    /**
     * The distribution summary (commission, withdrawable, join time) for the distribution page,
     * or the profile rows for the profile screen, whichever is attached.
     */
    @Override
    public void loadUserInfo() {
        // The two branches don't exclude each other. With both the distribution page and the
        // profile screen attached, two requests run.
        if (distributionListener != null) {
            disposables.add(apiService.getCommission()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(start(distributionListener))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean<UserInfo.User>>() {
                        @Override
                        public void accept(BaseBean<UserInfo.User> bean) {
                            distributionListener.requestComplete();
                            if (bean.getStatus() == 0) {
                                // getCommission answers with a list of users, and its first
                                // element carries the commission figures.
                                distributionListener.showUserInfo(bean.getData().get(0));
                            } else {
                                distributionListener.showErrorMessage(bean.getMsg());
                            }
                        }
                    }, failure(distributionListener)));
        }
        if (profileView != null) {
            disposables.add(apiService.getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(start(profileView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean<UserInfo>>() {
                        @Override
                        public void accept(BaseBean<UserInfo> bean) {
                            profileView.requestComplete();
                            if (bean.getStatus() == 0) {
                                UserInfo.User user = bean.getData().get(0).getUser();
                                // Each row gets its label resource, a row kind (CONTENT for name
                                // and phone, RADIOGROUP for sex, DOWN for the rest) and the user's
                                // value. Adding or moving a row shifts every later index.
                                List<UserInfoItem> items = new ArrayList<>();
                                items.add(new UserInfoItem(R.string.user_info_nickname, UserInfoItem.CONTENT, user.getUserName()));
                                items.add(new UserInfoItem(R.string.user_info_birthday, UserInfoItem.DOWN, user.getBirthday()));
                                items.add(new UserInfoItem(R.string.user_info_sex, UserInfoItem.RADIOGROUP, user.getSex()));
                                items.add(new UserInfoItem(R.string.user_info_phone, UserInfoItem.CONTENT, user.getMobilePhone()));
                                items.add(new UserInfoItem(R.string.user_info_province, UserInfoItem.DOWN, user.getBornProvince()));
                                items.add(new UserInfoItem(R.string.user_info_city, UserInfoItem.DOWN, user.getBornCity()));
                                items.add(new UserInfoItem(R.string.user_info_county, UserInfoItem.DOWN, user.getBornCounty()));
                                profileView.showUserInfo(items);
                            } else {
                                profileView.showErrorMessage(bean.getMsg());
                            }
                        }
                    }, failure(profileView)));
        }
    }

    @Override
    public void submitUserInfo() {
        // The user is built from the rows at call time. textOf turns each unset field into "", so
        // all seven keys are always sent; a user with no birthday sends birthday "".
        UserInfo.User user = profileView.buildUser();
        Map<String, String> maps = new HashMap<>();
        maps.put("userName", textOf(user.getUserName()));
        maps.put("birthday", textOf(user.getBirthday()));
        maps.put("sex", textOf(user.getSex()));
        maps.put("mobilePhone", textOf(user.getMobilePhone()));
        maps.put("bornProvince", textOf(user.getBornProvince()));
        maps.put("bornCity", textOf(user.getBornCity()));
        maps.put("bornCounty", textOf(user.getBornCounty()));
        disposables.add(apiService.updateUserInfo(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(profileView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        profileView.requestComplete();
                        if (bean.getStatus() == 0) {
                            profileView.onSaveSuccess();
                        } else {
                            profileView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(profileView)));
    }

    /**
     * Uploads the cropped image; the session keeps the new avatar address.
     */
    @Override
    public void uploadAvatar(String path) {
        File file = new File(path);
        // The multipart body has two parts: a text part with the value "avatar", and the file
        // under the field name "file" with the file's own name, declared as image/jpeg.
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "avatar");
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        disposables.add(apiService.uploadAvatar(description, image)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(profileView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<UserInfo>>() {
                    @Override
                    public void accept(BaseBean<UserInfo> bean) {
                        profileView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // Only the avatar address in the stored session user is replaced,
                            // through a read, change and save, so the other session fields keep
                            // their values.
                            String url = bean.getData().get(0).getUser().getHeadimgLocation();
                            UserInfo.User user = UserSession.getUserInfo();
                            user.setHeadimgLocation(url);
                            UserSession.saveUserInfo(user);
                            profileView.onAvatarChanged();
                        } else {
                            profileView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(profileView)));
    }

    @Override
    public void sendFeedback(String content) {
        // Answered through requestAction, so the feedback page must be attached as the actionView.
        requestAction(apiService.sendFeedback(content));
    }

    // ---- addresses -----------------------------------------------------------------------------

    /**
     * The saved addresses for the address list.
     */
    @Override
    public void loadAddresses() {
        // The same endpoint as loadDeliveryAddresses. Only the view that answers differs.
        disposables.add(apiService.getConsigneeList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(addressListView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<AddressModel>>() {
                    @Override
                    public void accept(BaseBean<AddressModel> bean) {
                        addressListView.requestComplete();
                        if (bean.getStatus() == 0) {
                            addressListView.showAddresses(bean.getData());
                        } else {
                            addressListView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(addressListView)));
    }

    /**
     * The saved addresses for the delivery-address picker.
     */
    @Override
    public void loadDeliveryAddresses() {
        disposables.add(apiService.getConsigneeList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<AddressModel>>() {
                    @Override
                    public void accept(BaseBean<AddressModel> bean) {
                        view.requestComplete();
                        if (bean.getStatus() == 0) {
                            view.showAddresses(bean.getData());
                        } else {
                            view.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(view)));
    }

    /**
     * Deletes the address; the list removes the row at position.
     */
    @Override
    public void deleteAddress(int addrId, final int position) {
        Map<String, String> maps = new HashMap<>();
        // The int is turned into its decimal text, so 42 is sent as "42".
        maps.put("addrId", "" + addrId);
        disposables.add(apiService.deleteConsignee(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(addressListView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        addressListView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The position is the row index captured when the delete was asked
                            // for, not anything from the server, so the list removes that same
                            // row.
                            addressListView.showAddressCount(position);
                        } else {
                            addressListView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(addressListView)));
    }

    @Override
    public void submitForm(Map<String, String> fields) {
        // The form's map is sent as given. Insert and update differ only in the endpoint.
        requestAction(apiService.insertConsignee(fields));
    }

    @Override
    public void submitUpdate(Map<String, String> fields) {
        requestAction(apiService.updateConsignee(fields));
    }

    /**
     * A request the action view (the address form or the feedback page) waits on; onActionDone
     * answers it.
     */
    private void requestAction(Observable<BaseBean> request) {
        // Shared by the feedback, address insert and address update requests, all reported to the
        // one actionView field.
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(actionView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        actionView.requestComplete();
                        if (bean.getStatus() == 0) {
                            actionView.onActionDone();
                        } else {
                            actionView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(actionView)));
    }

    /**
     * The store serving a picked address: of more than two stores the nearer of the first two,
     * else the first.
     */
    @Override
    public void searchStores(LatLng latLng, int radius) {
        // Longitude goes before latitude in this call, and the radius is passed on unchanged.
        disposables.add(apiService.getStoreList(latLng.longitude, latLng.latitude, radius)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(storeView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<StoreModel>>() {
                    @Override
                    public void accept(BaseBean<StoreModel> bean) {
                        storeView.requestComplete();
                        if (bean.getStatus() == 0) {
                            List<StoreModel> list = bean.getData();
                            if (list.isEmpty()) {
                                storeView.showErrorMessage("附近暂无门店");
                            } else if (list.size() > 2 && list.get(0).getDis() > list.get(1).getDis()) {
                                storeView.showStore(list.get(1));
                            } else {
                                storeView.showStore(list.get(0));
                            }
                        } else {
                            storeView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(storeView)));
    }

    // ---- goods: cart, collections, comments ----------------------------------------------------

    /**
     * Adds num of the goods to the basket of this device at the current store (isAdd false takes
     * them off).
     */
    public void addToCart(int num, int goodsId, boolean isAdd) {
        // For num 2, goodsId 15 and isAdd true the form is goodsNum "2", type "0", goodsId "15".
        // The device code and store id are read when the call is made.
        Map<String, String> maps = new HashMap<>();
        maps.put("goodsNum", "" + num);
        maps.put("deviceCode", AppUtils.getDeviceCode());
        maps.put("type", isAdd ? "0" : "1");
        maps.put("storeId", "" + AppUtils.getStoreId());
        maps.put("goodsId", "" + goodsId);
        disposables.add(apiService.addToBasket(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(goodsView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> bean) {
                        goodsView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The first goods of the answer goes back to the details page.
                            goodsView.onAddToCartSuccess(bean.getData().get(0));
                        } else {
                            goodsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(goodsView)));
    }

    @Override
    public void loadGoodsCollections() {
        disposables.add(apiService.getGoodsCollectionList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(goodsListView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<GoodsModel>>() {
                    @Override
                    public void accept(BaseBean<GoodsModel> bean) {
                        goodsListView.requestComplete();
                        if (bean.getStatus() == 0) {
                            goodsListView.onGoodsListLoaded(bean.getData());
                        } else {
                            goodsListView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(goodsListView)));
    }

    /**
     * Cancels the collection of a collected goods (collected true), else collects it; the answer
     * carries the server's message and position back.
     */
    @Override
    public void toggleItem(int goodsId, boolean collected, final int position) {
        Map<String, Integer> maps = new HashMap<>();
        maps.put("goodsId", goodsId);
        // collected picks the endpoint: true cancels the collection, false adds it. Both take the
        // same Integer-valued map.
        Observable<BaseBean> request = collected ? apiService.cancelGoodsCollection(maps)
                : apiService.addGoodsCollection(maps);
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        goodsListView.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        goodsListView.hideLoading();
                        if (bean.getStatus() == 0) {
                            // The server's message goes to the view with the row position captured
                            // at call time, so the list can update that row.
                            goodsListView.onCollectSuccess(bean.getMsg(), position);
                        } else {
                            goodsListView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        goodsListView.hideLoading();
                        goodsListView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * The user's goods comments (the endpoint gives them all at once).
     */
    @Override
    public void loadComments(int index, int count) {
        // The request carries no paging values, and the whole answer goes to showComments in one
        // piece.
        disposables.add(apiService.getGoodsEvaluateListByUser()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(commentView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyCommentModel>>() {
                    @Override
                    public void accept(BaseBean<MyCommentModel> bean) {
                        commentView.requestComplete();
                        if (bean.getStatus() == 0) {
                            commentView.showComments(bean.getData());
                        } else {
                            commentView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(commentView)));
    }

    // ---- coupons -------------------------------------------------------------------------------

    /**
     * The coupons centre (center true), else the user's coupons of a tab: 1 unused, 2 used,
     * 3 expired.
     */
    @Override
    public void loadCoupons(boolean center, int type) {
        Observable<BaseBean<Coupons>> request;
        // With center true, type is ignored and the coupons centre is fetched.
        if (center) {
            request = apiService.getCardCenter();
        } else {
            Map<String, String> maps = new HashMap<>();
            // The tab number is sent as text, for example 2 becomes "2".
            maps.put("type", "" + type);
            request = apiService.getUserCoupons(maps);
        }
        showCoupons(request);
    }

    /**
     * The user's coupons usable for an order: the goods (mall) or the goods text and catalog
     * (booking) the order screen passed.
     */
    @Override
    public void submitCardGoods(int cardType, ArrayList<GoodsModel> goodsList, String goodsListText, int catalogId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("cardType", "" + cardType);
        // A non-empty goods list wins. goodsListText is used only when the list is null or empty,
        // and with both empty no goodsList key is sent.
        if (goodsList != null && !goodsList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("{goodsList: [");
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsModel model = goodsList.get(i);
                if (!model.isUnderTheShelf() && !model.isSoldout()) {//过滤掉非上架商品
                    // The builder starts with "[", so the first kept goods gets no comma. Each
                    // later one follows a "}" and gets one: goods 5×2 and 7×1 give
                    // [{"goodsId":5,"goodsNum":2},{"goodsId":7,"goodsNum":1}].
                    if (sb.charAt(sb.length() - 1) == '}') {
                        sb.append(",");
                    }
                    sb.append("{\"goodsId\":").append(model.getGoodsId()).append(",\"goodsNum\":")
                            .append(model.getGoodsNum()).append("}");
                }
            }
            // If every goods is filtered out, the value sent is {goodsList: []}.
            sb.append("]}");
            maps.put("goodsList", sb.toString());
        } else if (!TextUtils.isEmpty(goodsListText)) {
            maps.put("goodsList", goodsListText);
        }
        // catalogId is always sent, for mall and booking orders alike.
        maps.put("catalogId", "" + catalogId);
        showCoupons(apiService.validateCoupon(maps));
    }

    /**
     * The coupons centre, the tab lists and the usable-coupon check all answer
     * couponsView.showCoupons through this one path.
     */
    private void showCoupons(Observable<BaseBean<Coupons>> request) {
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(couponsView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Coupons>>() {
                    @Override
                    public void accept(BaseBean<Coupons> bean) {
                        couponsView.requestComplete();
                        if (bean.getStatus() == 0) {
                            couponsView.showCoupons(bean.getData());
                        } else {
                            couponsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(couponsView)));
    }

    /**
     * Redeems an exchange code.
     */
    @Override
    public void exchangeCode(String code) {
        // The code is passed on to activateCard unchanged, with no empty check made first.
        disposables.add(apiService.activateCard(code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(couponsView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        couponsView.requestComplete();
                        if (bean.getStatus() == 0) {
                            couponsView.onActivationSuccess();
                        } else {
                            couponsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(couponsView)));
    }

    /**
     * Claims a coupon of the coupons centre.
     */
    @Override
    public void claimCoupon(int cardTypeId) {
        // A claimed coupon answers onReceiveSuccess, and the view decides what to reload.
        disposables.add(apiService.getCard(cardTypeId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(couponsView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        couponsView.requestComplete();
                        if (bean.getStatus() == 0) {
                            couponsView.onReceiveSuccess();
                        } else {
                            couponsView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(couponsView)));
    }

    // ---- balance and recharge ------------------------------------------------------------------

    /**
     * The balance, then the orders paid from it (mall, booking and scan-to-pay orders of pay type
     * 2).
     */
    @Override
    public void loadBalance() {
        disposables.add(apiService.getBalance()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(balanceView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<BalanceResult>>() {
                    @Override
                    public void accept(BaseBean<BalanceResult> bean) {
                        balanceView.requestComplete();
                        if (bean.getStatus() == 0) {
                            balanceView.showBalance(bean.getData().get(0).getBalance());
                            // The orders are requested only after a successful balance, so a
                            // failed balance leaves the order list unloaded.
                            loadBalanceOrders();
                        } else {
                            balanceView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(balanceView)));
    }

    /**
     * Merges the first page of three order types into one list of orders paid from the balance,
     * and hands it to showOrders in a single answer.
     */
    private void loadBalanceOrders() {
        // concatMap subscribes to each type's request only after the one before it completes. The
        // requests never overlap, and the orders are appended as type 0, then 2, then 3.
        disposables.add(Observable.fromArray(0, 2, 3)
                .concatMap(new Function<Integer, ObservableSource<BaseBean<MyOrderModel>>>() {
                    @Override
                    public ObservableSource<BaseBean<MyOrderModel>> apply(Integer orderType) {
                        Map<String, RequestBody> maps = new HashMap<>();
                        // Each form value goes as a text/plain multipart part. Page 1 with size
                        // 100 means only the first hundred orders of each type are looked at.
                        maps.put("orderType", RequestBody.create(MediaType.parse("text/plain"), "" + orderType));
                        maps.put("currentPage", RequestBody.create(MediaType.parse("text/plain"), "1"));
                        maps.put("pageSize", RequestBody.create(MediaType.parse("text/plain"), "100"));
                        return apiService.queryOrderListMultipart(maps);
                    }
                })
                .collect(new Callable<List<MyOrderModel>>() {
                    // A new empty list is made for each subscription, so a second loadBalance does
                    // not add to the orders of the first.
                    @Override
                    public List<MyOrderModel> call() {
                        return new ArrayList<>();
                    }
                }, new BiConsumer<List<MyOrderModel>, BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(List<MyOrderModel> orders, BaseBean<MyOrderModel> bean) {
                        // A type whose answer has a non-zero status adds nothing, and the others
                        // still count. Orders of pay types 2, 1 and 2 add two.
                        if (bean.getStatus() == 0) {
                            for (MyOrderModel order : bean.getData()) {
                                if (order.getPayType() == 2) {
                                    orders.add(order);
                                }
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(balanceView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MyOrderModel>>() {
                    @Override
                    public void accept(List<MyOrderModel> orders) {
                        // A throwable from any one of the three requests ends the whole chain in
                        // failure, and no partial list is shown.
                        balanceView.requestComplete();
                        balanceView.showOrders(orders);
                    }
                }, failure(balanceView)));
    }

    /**
     * The recharge amounts.
     */
    @Override
    public void loadRechargeAmounts() {
        // The charge list answers showOrderList on the order view, the same field the recharge
        // submit and the paid check use.
        disposables.add(apiService.getChargeList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(orderView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<InitResult>>() {
                    @Override
                    public void accept(BaseBean<InitResult> bean) {
                        orderView.requestComplete();
                        if (bean.getStatus() == 0) {
                            orderView.showOrderList(bean.getData());
                        } else {
                            orderView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(orderView)));
    }

    /**
     * Creates the recharge order of the amount with the code of its charge; the view then offers
     * it for payment.
     */
    @Override
    public void submitRecharge(double amount, String payType) {
        Map<String, String> maps = new HashMap<>();
        // orderType "1" here and "3" in createScanPayOrder are the two order kinds this presenter
        // creates. device_type is "0" in both.
        maps.put("orderType", "1");
        maps.put("initCode", payType);
        // A double is written by Java's own text form, so 50 becomes "50.0".
        maps.put("orderPrice", "" + amount);
        maps.put("device_type", "0");
        disposables.add(apiService.generateOrderForm(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(orderView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        orderView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // The first order of the answer is handed back so the view can offer
                            // it for payment.
                            orderView.showOrder(bean.getData().get(0));
                        } else {
                            orderView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(orderView)));
    }

    /**
     * Asks the server whether the recharge order was paid; only a paid order (neither to pay, 0,
     * nor closed, 1) reports success, which makes the user a member.
     */
    @Override
    public void checkRechargePaid(String orderNo) {
        disposables.add(apiService.queryOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // This check shows showOrderEmpty as it starts, not requestStart, and every
                    // answer or failure then calls showOrderLoading.
                    @Override
                    public void accept(Disposable disposable) {
                        orderView.showOrderEmpty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        orderView.showOrderLoading();
                        if (bean.getStatus() != 0) {
                            orderView.showErrorMessage(bean.getMsg());
                            return;
                        }
                        MyOrderModel order = bean.getData().get(0);
                        // Order status 0 or 1 shows the order's returnMsg as an error. Any other
                        // status, for example 2, calls hideOrderLoading as success.
                        if (order.getOrderStatus() != 0 && order.getOrderStatus() != 1) {
                            orderView.hideOrderLoading();
                        } else {
                            orderView.showErrorMessage(order.getReturnMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The server's non-zero status returns early after its message. A thrown
                        // error shows the text ErrorMessages builds.
                        orderView.showOrderLoading();
                        orderView.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
                    }
                }));
    }

    /**
     * Buying a card from BuyCardFragment: no screen gives that form this presenter, ApiService
     * has no call to buy a card, and the form offers no callback beyond progress and errors, so
     * nothing is requested.
     */
    @Override
    public void loadSummary() {
    }

    /**
     * The card list of MembershipCardFragment: no screen hosts that fragment or hands it this
     * presenter, and the contract has no way to attach it, so there is no view to answer and
     * nothing is requested.
     */
    @Override
    public void reload() {
    }

    // ---- sign-in -------------------------------------------------------------------------------

    /**
     * The constant of a type (7: the sign-in rules), its "|"-separated lines.
     */
    @Override
    public void loadConstant(int type) {
        disposables.add(apiService.getConstantByType(type)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(stringListView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<InitResult>>() {
                    @Override
                    public void accept(BaseBean<InitResult> bean) {
                        stringListView.requestComplete();
                        if (bean.getStatus() == 0) {
                            // Empty data or an empty value shows nothing, and no error either.
                            if (!bean.getData().isEmpty() && !TextUtils.isEmpty(bean.getData().get(0).getInitValue())) {
                                // The pipe is escaped because split takes a regex, where a bare |
                                // means alternation. "a|b|c" gives three lines.
                                stringListView.showItems(bean.getData().get(0).getInitValue().split("\\|"));
                            }
                        } else {
                            stringListView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(stringListView)));
    }

    /**
     * Signs in for today; the answer is the user with the new days in a row and points.
     */
    @Override
    public void signIn() {
        disposables.add(apiService.getSign()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(progressView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<UserInfo.User>>() {
                    @Override
                    public void accept(BaseBean<UserInfo.User> bean) {
                        progressView.requestComplete();
                        if (bean.getStatus() == 0) {
                            UserInfo.User user = bean.getData().get(0);
                            // The new days in a row and the points both come from the first user
                            // of the answer.
                            progressView.updateProgress(user.getSignDates(), user.getIntegral());
                        } else {
                            progressView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(progressView)));
    }

    /**
     * The signed days of the months ("yyyyMM|yyyyMM|yyyyMM").
     */
    @Override
    public void loadSignDays(String months) {
        Map<String, String> maps = new HashMap<>();
        // The months string is sent as given under the signYear key.
        maps.put("signYear", months);
        disposables.add(apiService.querySignDays(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(signinView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<List<UserInfo.SignInDay>>>() {
                    @Override
                    public void accept(BaseBean<List<UserInfo.SignInDay>> bean) {
                        signinView.requestComplete();
                        if (bean.getStatus() == 0) {
                            List<SignInCalendar> days = new ArrayList<>();
                            // The data holds one list per requested month, and all of their days
                            // are flattened into a single list in order.
                            for (List<UserInfo.SignInDay> month : bean.getData()) {
                                for (UserInfo.SignInDay day : month) {
                                    String time = day.getSignTime();
                                    // The first eight characters of signTime are read as yyyyMMdd:
                                    // four for the year, two for the month and two for the day. A
                                    // null or shorter value is skipped.
                                    if (time != null && time.length() >= 8) {
                                        SignInCalendar date = new SignInCalendar();
                                        date.setYear(time.substring(0, 4));
                                        date.setMonth(time.substring(4, 6));
                                        date.setDay(time.substring(6, 8));
                                        days.add(date);
                                    }
                                }
                            }
                            signinView.showSigninRecords(days);
                        } else {
                            signinView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(signinView)));
    }

    // ---- distribution and commission -----------------------------------------------------------

    /**
     * The user who invited this one, or null when there is none.
     */
    @Override
    public void loadMyBoss() {
        // An empty form map is sent, so the server decides which user is meant.
        disposables.add(apiService.getDistributionListByForm(new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(distributionListener))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<UserInfo.User>>() {
                    @Override
                    public void accept(BaseBean<UserInfo.User> bean) {
                        distributionListener.requestComplete();
                        if (bean.getStatus() == 0) {
                            // An empty list gives showBossDialog a null, so the dialog must handle
                            // a user with no inviter.
                            distributionListener.showBossDialog(bean.getData().isEmpty() ? null : bean.getData().get(0));
                        } else {
                            distributionListener.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(distributionListener)));
    }

    /**
     * The members of a level: 1 invited by the user, 2 invited by those.
     */
    @Override
    public void loadMembers(final int grade) {
        // grade is final so the callback can return it with the members, and the view knows which
        // level the list belongs to.
        disposables.add(apiService.getDistributionList(grade)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // The member view takes its progress, success and failure as Status values
                        // rather than requestStart or showErrorMessage.
                        memberView.showRequestState(Status.running);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<UserInfo.User>>() {
                    @Override
                    public void accept(BaseBean<UserInfo.User> bean) {
                        if (bean.getStatus() == 0) {
                            memberView.showRequestState(Status.success);
                            memberView.showMembers(bean.getData(), grade);
                        } else {
                            // A non-zero status and a thrown error both end as Status.failed, with
                            // the server's message or the ErrorMessages text.
                            memberView.showRequestState(Status.failed(bean.getMsg()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        memberView.showRequestState(Status.failed(ErrorMessages.getErrorMessage(context, throwable)));
                    }
                }));
    }

    /**
     * The commission income records.
     */
    @Override
    public void loadDistribution() {
        // The income records answer distributionView, the field filled by the DistributionView
        // overload of setDistributionView.
        disposables.add(apiService.getUserDistributionList()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(distributionView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<DistributionRecord>>() {
                    @Override
                    public void accept(BaseBean<DistributionRecord> bean) {
                        distributionView.requestComplete();
                        if (bean.getStatus() == 0) {
                            distributionView.showDistributions(bean.getData());
                        } else {
                            distributionView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(distributionView)));
    }

    /**
     * Moves the amount of commission into the balance; the answer is the user with what is left
     * to withdraw.
     */
    @Override
    public void transferToBalance(double amount) {
        // The amount is sent as a double, and the answer updates the commission the view shows.
        disposables.add(apiService.withDrawToBalance(amount)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(userInfoView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<UserInfo.User>>() {
                    @Override
                    public void accept(BaseBean<UserInfo.User> bean) {
                        userInfoView.requestComplete();
                        if (bean.getStatus() == 0) {
                            userInfoView.showUserInfo(bean.getData().get(0));
                        } else {
                            userInfoView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(userInfoView)));
    }

    /**
     * Applies to withdraw commission to the bank account the withdrawal form describes.
     */
    @Override
    public void applyWithdrawal() {
        WithDrawModel model = withdrawCashView.createWithdrawModel();
        Map<String, String> maps = new HashMap<>();
        // The fee is turned into text from the model's value. The text fields go through textOf,
        // so every key is present, empty when unset.
        maps.put("withdrawFee", "" + model.getWithdrawFee());
        maps.put("withdrawName", textOf(model.getWithdrawName()));
        maps.put("withdrawBank", textOf(model.getWithdrawBank()));
        maps.put("withdrawAccount", textOf(model.getWithdrawAccount()));
        maps.put("withdrawTelphone", textOf(model.getWithdrawTelphone()));
        maps.put("withdrawSubbranch", textOf(model.getWithdrawSubbranch()));
        disposables.add(apiService.withdrawCommission(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(withdrawCashView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        withdrawCashView.requestComplete();
                        if (bean.getStatus() == 0) {
                            withdrawCashView.onWithdrawSuccess();
                        } else {
                            withdrawCashView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(withdrawCashView)));
    }

    /**
     * The page of withdrawals the list asks for (getPageIndex), ten a page.
     */
    @Override
    public void loadWithdrawals() {
        Map<String, Integer> maps = new HashMap<>();
        // The page index is read when the call is made. pageSize is fixed at 10, so the list asks
        // for page 2 to get rows 11 to 20.
        maps.put("currentPage", withdrawListView.getPageIndex());
        maps.put("pageSize", 10);
        disposables.add(apiService.queryWithDrawList(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(withdrawListView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<WithDrawModel>>() {
                    @Override
                    public void accept(BaseBean<WithDrawModel> bean) {
                        withdrawListView.requestComplete();
                        if (bean.getStatus() == 0) {
                            withdrawListView.showWithdrawals(bean.getData());
                        } else {
                            withdrawListView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(withdrawListView)));
    }

    // ---- scan to pay ---------------------------------------------------------------------------

    /**
     * Opens a scan-to-pay order at the current store; its amount comes with the payment.
     */
    @Override
    public void createScanPayOrder() {
        Map<String, String> maps = new HashMap<>();
        // No price is sent. The created order goes to onOrderLoaded on the shared view field.
        maps.put("orderType", "3");
        maps.put("storeId", "" + AppUtils.getStoreId());
        maps.put("device_type", "0");
        disposables.add(apiService.generateOrderForm(maps)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<MyOrderModel>>() {
                    @Override
                    public void accept(BaseBean<MyOrderModel> bean) {
                        view.requestComplete();
                        if (bean.getStatus() == 0) {
                            view.onOrderLoaded(bean.getData().get(0));
                        } else {
                            view.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(view)));
    }

    /**
     * Pays the scan-to-pay order (orderid, orderPrice, orderContent, payPassword) from the
     * balance.
     */
    @Override
    public void payWithBalance(Map<String, String> fields) {
        // Balance and commission payments take the same fields map and differ only in the
        // endpoint, both answered through payScanOrder.
        payScanOrder(apiService.payByBalance(fields));
    }

    /**
     * Pays the scan-to-pay order from the commission.
     */
    @Override
    public void payWithCommission(Map<String, String> fields) {
        payScanOrder(apiService.payCommission(fields));
    }

    /**
     * Both payment kinds report to scanPayView: onPaySuccess on status 0, otherwise the server's
     * message.
     */
    private void payScanOrder(Observable<BaseBean> request) {
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(start(scanPayView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) {
                        scanPayView.requestComplete();
                        if (bean.getStatus() == 0) {
                            scanPayView.onPaySuccess();
                        } else {
                            scanPayView.showErrorMessage(bean.getMsg());
                        }
                    }
                }, failure(scanPayView)));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /**
     * Shows the view's progress as a request starts, on the thread that subscribes (the main
     * thread).
     */
    private Consumer<Disposable> start(final BaseView<?> target) {
        // A new consumer is made for each request, holding the given view. That view must not be
        // null when the request is subscribed, or requestStart fails.
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                target.requestStart();
            }
        };
    }

    /**
     * A request that failed before an answer came: the view's progress ends and it shows why.
     */
    private Consumer<Throwable> failure(final BaseView<?> target) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Progress ends before the message shows, so a failed request never leaves the
                // spinner up.
                target.requestComplete();
                target.showErrorMessage(ErrorMessages.getErrorMessage(context, throwable));
            }
        };
    }

    /**
     * Form fields can't be null; an unset value is sent empty.
     */
    private static String textOf(String value) {
        // Turns null into "" and returns any other value unchanged.
        return value == null ? "" : value;
    }
}
