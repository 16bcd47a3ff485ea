/*
 * Declares the single presenter contract shared by the user screens, together with one callback
 * interface for each screen. A screen implements its view interface, hands itself to the presenter
 * through the matching attach method, and then calls a load or submit method. The presenter
 * reports back through that view's callbacks. Several no-argument actions, such as register(),
 * resetPassword() and setPayPassword(), take no input as parameters. Instead, the related views
 * expose getters such as getPhone, getCode and getPassword. Every view extends
 * BaseView<Presenter>, and the implementations shown override setPresenter, requestStart,
 * requestComplete and showErrorMessage from it.
 */
package com.belvitia.app.garden.user;

import com.amap.api.maps2d.model.LatLng;
import com.belvitia.app.garden.BasePresenter;
import com.belvitia.app.garden.BaseView;
import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.Coupons;
import com.belvitia.app.garden.model.DistributionRecord;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.InitResult;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.StoreModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.model.UserInfoItem;
import com.belvitia.app.garden.model.VipCardModel;
import com.belvitia.app.garden.model.WithDrawModel;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.user.signin.SignInCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface CouponsContract {
    /**
     * One presenter serves every view type below. It therefore has a separate attach method per
     * interface instead of a single generic one. Which callbacks fire depends on which views were
     * attached.
     */
    interface Presenter extends BasePresenter {
        void login();

        void logout();

        void loadRechargeAmounts();

        void loadDeliveryAddresses();

        void transferToBalance(double amount);

        void submitRecharge(double amount, String payType);

        void loadConstant(int type);

        void deleteAddress(int addrId, int position);

        void submitCardGoods(int cardType, ArrayList<GoodsModel> goodsList, String goodsListText, int catalogId);

        void toggleItem(int goodsId, boolean collected, int position);

        void searchStores(LatLng latLng, int radius);

        /**
         * The callers shown attach first and load second. For example, VipCardActivity calls
         * attachBalanceView and then loadBalance, so the result has a view to reach.
         */
        void attachOrderDetailView(OrderDetailView orderDetailView);

        void attachWithdrawListView(WithdrawListView withdrawListView);

        void attachUserInfoView(UserInfoView userInfoView);

        void attachWithdrawalView(WithdrawCashView withdrawCashView);

        void attachBalanceView(BalanceView balanceView);

        void setDistributionView(DistributionView distributionView);

        void attachStringListView(StringListView stringListView);

        /**
         * Overloaded with attachView(SettingsView). Java picks the overload by the argument's
         * static type, so a class implementing both View2 and SettingsView would need a cast to
         * compile.
         */
        void attachView(View2 view2);

        /**
         * This attach method takes a ScanPayView, whose only callback is onPaySuccess.
         */
        void attachContext(ScanPayView scanPayView);

        void attachShareView(ShareView shareView);

        void attachWalletView(WalletView walletView);

        /**
         * Overloads attachShareView(ShareView) with a RegisterView parameter. attachAccountView
         * below also takes a RegisterView. A class implementing both ShareView and RegisterView
         * makes a bare attachShareView(this) ambiguous.
         */
        void attachShareView(RegisterView registerView);

        void attachResetPasswordView(ResetpwdView resetpwdView);

        void attachGoodsListView(GoodsListView goodsListView);

        void attachCommentView(CommentView commentView);

        void attachMemberView(MemberView memberView);

        void attachOrderView(OrderView orderView);

        void attachMineView(MineView mineView);

        void attachActionView(ActionView actionView);

        void attachAccountView(RegisterView registerView);

        void attachView(SettingsView settingsView);

        void attachSigninView(SigninView signinView);

        void attachProgressView(ProgressView progressView);

        void exchangeCode(String code);

        void submitForm(Map<String, String> fields);

        /**
         * Takes the general View interface, whose callbacks all have empty default bodies.
         */
        void setOrderView(View view);

        void loadCoupons(boolean center, int type);

        void loadInit();

        void loadMembers(int grade);

        void loadComments(int index, int count);

        void loadSignDays(String months);

        void submitUpdate(Map<String, String> fields);

        void signIn();

        void claimCoupon(int cardTypeId);

        void payWithBalance(Map<String, String> fields);

        void loadMyBoss();

        void sendFeedback(String content);

        void createScanPayOrder();

        void checkRechargePaid(String orderNo);

        void loadUserAndDeposit();

        void afterRegister();

        void loadDistribution();

        void register();

        void loadSummary();

        void reload();

        /**
         * The phone number is not a parameter here. RegisterView and ResetpwdView each expose
         * getPhone, and their onCodeSent callbacks mark the next step.
         */
        void requestRegisterCode();

        void requestResetCode();

        void applyWithdrawal();

        void resetPassword();

        void loadAddresses();

        void checkPayPasswordCode();

        void loadBalance();

        void sendChangePasswordCode();

        void loadWithdrawals();

        void loadGoodsCollections();

        void setPayPassword();

        void sendPayPasswordCode();

        void loadUserInfo();

        void payWithCommission(Map<String, String> fields);

        void changePassword();
    }

    /**
     * Implemented by the Me tab (UserFragment: the user and the order a scanned code opens) and by
     * the delivery-address picker (DeliveryAddressFragment: the saved addresses); each overrides
     * the callbacks it is sent.
     */
    interface View extends BaseView<Presenter> {
        /**
         * All three callbacks default to empty bodies. An implementor that does not override one
         * silently drops that result instead of failing to compile.
         */
        default void onUserLoaded(UserInfo.User user) {
        }

        default void onOrderLoaded(MyOrderModel order) {
        }

        default void showAddresses(List<AddressModel> addressModels) {
        }
    }

    interface ActionView extends BaseView<Presenter> {
        void onActionDone();
    }

    /**
     * Carries three separate outcomes: an activation, a coupon list and a successful receive. An
     * implementor must handle all three because none has a default.
     */
    interface View2 extends BaseView<Presenter> {
        void onActivationSuccess();

        void showCoupons(List<Coupons> couponses);

        void onReceiveSuccess();
    }

    interface StringListView extends BaseView<Presenter> {
        void showItems(String[] items);
    }

    interface StoreView extends BaseView<Presenter> {
        void showStore(StoreModel store);
    }

    interface ScanPayView extends BaseView<Presenter> {
        void onPaySuccess();
    }

    interface UserInfoView extends BaseView<Presenter> {
        void showUserInfo(UserInfo.User user);
    }

    interface DistributionView extends BaseView<Presenter> {
        void showDistributions(List<DistributionRecord> records);
    }

    interface SigninView extends BaseView<Presenter> {
        void showSigninRecords(List<SignInCalendar> signInCalendars);
    }

    /**
     * Apart from hideProgress, updateProgress is the only callback and carries a sign count
     * together with a status int.
     */
    interface ProgressView extends BaseView<Presenter> {
        void hideProgress();

        void updateProgress(int signCount, int status);
    }

    interface GoodsView extends BaseView<Presenter> {
        void onAddToCartSuccess(GoodsModel goods);
    }

    interface CommentView extends BaseView<Presenter> {
        void showCommentTab(int position);

        void showComments(List<MyCommentModel> commentModels);

        void showCommentEmpty();
    }

    interface OrderView extends BaseView<Presenter> {
        void showOrder(MyOrderModel order);

        void showOrderList(List<InitResult> initResults);

        void showOrderEmpty();

        void showOrderLoading();

        void hideOrderLoading();
    }

    /**
     * Declares nothing beyond BaseView, so an implementor only gets setPresenter, request
     * start/complete and error messages.
     */
    interface EmptyView extends BaseView<Presenter> {
    }

    interface VipCardView extends BaseView<Presenter> {
        void showVipCards(List<VipCardModel> vipCardModels);
    }

    /**
     * getOrderCount lets the caller query the view's own state. VipCardActivity always answers 0
     * and leaves showOrders empty.
     */
    interface BalanceView extends BaseView<Presenter> {
        void showBalance(double balance);

        void showOrders(List<MyOrderModel> orderModels);

        int getOrderCount();
    }

    /**
     * The page number comes from the view rather than from the presenter. WithdrawListFragment
     * starts it at 1 and raises it after each page is shown.
     */
    interface WithdrawListView extends BaseView<Presenter> {
        int getPageIndex();

        void showWithdrawals(List<WithDrawModel> models);
    }

    /**
     * The view builds the model itself. WithdrawCashFragment keeps the instance and reads its
     * withdraw fee later in onWithdrawSuccess, so that callback depends on this method having been
     * called first.
     */
    interface WithdrawCashView extends BaseView<Presenter> {
        void onWithdrawSuccess();

        WithDrawModel createWithdrawModel();
    }

    /**
     * showRequestState receives a network Status; showMembers also carries the member level (1 or 2)
     * the users belong to.
     */
    interface MemberView extends BaseView<Presenter> {
        void showRequestState(Status status);

        void showMembers(List<UserInfo.User> users, int grade);
    }

    interface UserDetailView extends BaseView<Presenter> {
        void showUserDetail(UserInfo.User user);
    }

    interface DistributionListener extends BaseView<Presenter> {
        void showUserInfo(UserInfo.User user);

        void showBossDialog(UserInfo.User user);
    }

    interface AddressView extends BaseView<Presenter> {
        void showDefaultChecked(boolean checked);

        AddressModel getAddress();
    }

    interface AddressListView extends BaseView<Presenter> {
        void showAddressEmpty();

        void showAddressCount(int count);

        void showAddresses(List<AddressModel> addressModels);
    }

    interface GoodsListView extends BaseView<Presenter> {
        void onCollectSuccess(String message, int position);

        void onGoodsListLoaded(List<GoodsModel> goodsList);

        void showLoading();

        void hideLoading();
    }

    interface OrderDetailView extends BaseView<Presenter> {
        void showOrderDetail(MyOrderModel order);

        void showOrderUser(UserInfo.User user);
    }

    interface UserInfoListView extends BaseView<Presenter> {
        UserInfo.User getUserInfo();

        void showUserInfoItems(List<UserInfoItem> userInfoItems);

        void showUserInfoLoading();

        void hideUserInfoLoading();
    }

    interface MineView extends BaseView<Presenter> {
        void showMineLoading();

        void showMineUser(UserInfo.User user);

        void hideMineLoading();

        String getPhone();

        String getCode();

        String getPayPassword();

        void refreshMine();
    }

    interface WalletView extends BaseView<Presenter> {
        void showWalletLoading();

        void hideWalletLoading();

        String getBalance();

        String getWithdrawable();

        String getTotal();
    }

    interface ResetpwdView extends BaseView<Presenter> {
        void onCodeSent();

        void onResetSuccess();

        String getPhone();

        String getCode();

        String getPassword();
    }

    interface SettingsView extends BaseView<Presenter> {
        void showSettingsLoading();

        void onSettingsSaved();

        String getPhone();

        String getCode();

        String getNewPassword();
    }

    /**
     * Supplies every registration input through getters, including the protocol checkbox state.
     * onCodeSent, onRegisterSuccess and close are the outcomes it receives.
     */
    interface RegisterView extends BaseView<Presenter> {
        void onCodeSent();

        String getPhone();

        String getCode();

        void onRegisterSuccess();

        String getPassword();

        String getNickname();

        String getInviteCode();

        boolean isProtocolChecked();

        void close();
    }

    interface ReloadView extends BaseView<Presenter> {
        void reloadData();
    }

    interface ShareView extends BaseView<Presenter> {
        void onShareDone();

        String getPhone();

        String getPassword();
    }
}
