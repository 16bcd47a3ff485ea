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

/**
 * One contract for the user screens. A single Presenter serves many view types, each a BaseView
 * over that Presenter.
 */
public interface CouponsContract {
    /**
     * A view registers through its matching attach method. VipCardActivity attaches itself before
     * calling loadBalance, so attaching comes before the load whose callback the view waits on.
     */
    interface Presenter extends BasePresenter {
        void loadSettings();

        void logout();

        void loadProfile();

        void loadAddresses();

        void requestWithdraw(double amount);

        void submitRecharge(double amount, String payType);

        void cancelOrder(int orderId);

        /**
         * Page and page size are passed here as arguments. The withdraw list instead keeps its
         * page in the view and exposes it through getPageIndex.
         */
        void loadUsers(int page, int pageSize);

        void submitOrder(int addressId, ArrayList<GoodsModel> selectedGoods, String remark, int quantity);

        void toggleItem(int quantity, boolean flag, int direction);

        void loadStoreList(LatLng latLng, int radius);

        void attachOrderDetailView(OrderDetailView orderDetailView);

        void attachWithdrawListView(WithdrawListView withdrawListView);

        void attachUserInfoView(UserInfoView userInfoView);

        void attachWithdrawCashView(WithdrawCashView withdrawCashView);

        void attachBalanceView(BalanceView balanceView);

        void attachDistributionView(DistributionView distributionView);

        void attachStringListView(StringListView stringListView);

        void attachCouponsView(CouponsView couponsView);

        /**
         * This attach method takes a ScanPayView, whose only callback is onRefresh.
         */
        void attachRefreshView(ScanPayView scanPayView);

        void attachShareView(ShareView shareView);

        void attachWalletView(WalletView walletView);

        void attachGoodsListView(GoodsListView goodsListView);

        void attachCommentView(CommentView commentView);

        void attachUserListView(UserListView userListView);

        void attachOrderView(OrderView orderView);

        void attachMineView(MineView mineView);

        void attachActionView(ActionView actionView);

        void attachAccountView(AccountView accountView);

        void attachSettingsView(SettingsView settingsView);

        void attachSigninView(SigninView signinView);

        void attachProgressView(ProgressView progressView);

        void loadUserDetail(String user);

        void submitForm(Map<String, String> fields);

        void setLoadingVisible(boolean visible);

        void updateStatus(boolean state, int openFlag);

        void loadAddressCount();

        void loadOrder(int orderId);

        void loadComments(int index, int count);

        void loadByName(String name);

        void submitUpdate(Map<String, String> fields);

        void loadDefaultAddress();

        void loadPage(int pageIndex);

        void bindPhone(String phone);

        void loadMine();

        void sendVerifyCode(String phone);

        void pay();

        void verifyCode(String phone);

        void loadAccount();

        void clearAccount();

        void loadWallet();

        void signIn();

        void loadSummary();

        void loadProgress();

        void review();

        void collect();

        void remind();

        void confirmReceipt();

        void cancel();

        void loadOrders();

        void loadBalance();

        void refresh();

        /**
         * Takes no arguments. WithdrawListFragment calls it both for the first page and for every
         * load-more.
         */
        void loadData();

        void loadGoods();

        void share();

        void refund();

        void loadCoupons();

        void clearCache();

        void checkUpdate();
    }

    interface ActionView extends BaseView<Presenter> {
        void onActionDone();
    }

    interface CouponsView extends BaseView<Presenter> {
        void showEmptyCoupons();

        void showCoupons(List<Coupons> couponses);

        void clearCoupons();
    }

    interface StringListView extends BaseView<Presenter> {
        void showItems(String[] items);
    }

    interface StoreView extends BaseView<Presenter> {
        void showStore(StoreModel store);
    }

    interface ScanPayView extends BaseView<Presenter> {
        void onRefresh();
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

    interface ProgressView extends BaseView<Presenter> {
        void hideProgress();

        void updateProgress(int signCount, int status);
    }

    interface GoodsView extends BaseView<Presenter> {
        void showGoods(GoodsModel goods);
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
     * Adds nothing beyond BaseView.
     */
    interface EmptyView extends BaseView<Presenter> {
    }

    interface VipCardView extends BaseView<Presenter> {
        void showVipCards(List<VipCardModel> vipCardModels);
    }

    /**
     * getOrderCount is read from the view; VipCardActivity always returns 0.
     */
    interface BalanceView extends BaseView<Presenter> {
        void showBalance(double balance);

        void showOrders(List<MyOrderModel> orderModels);

        int getOrderCount();
    }

    interface WithdrawListView extends BaseView<Presenter> {
        /**
         * The view owns this counter. WithdrawListFragment starts it at 1 and advances it after
         * each showWithdrawals.
         */
        int getPageIndex();

        /**
         * WithdrawListFragment treats an empty list as the end of paging and shows its empty view
         * only when no rows were ever received.
         */
        void showWithdrawals(List<WithDrawModel> models);
    }

    interface WithdrawCashView extends BaseView<Presenter> {
        void onWithdrawSuccess();

        /**
         * The view creates the model and keeps it. WithdrawCashFragment reads its withdraw fee in
         * onWithdrawSuccess, so this must be called before that callback.
         */
        WithDrawModel createWithdrawModel();
    }

    /**
     * showApiError receives a network Status; showUsers also carries the page the users belong to.
     */
    interface UserListView extends BaseView<Presenter> {
        void showApiError(Status status);

        void showUsers(List<UserInfo.User> users, int page);
    }

    interface UserDetailView extends BaseView<Presenter> {
        void showUserDetail(UserInfo.User user);
    }

    interface ProfileView extends BaseView<Presenter> {
        void showProfile(UserInfo.User user);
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
        void showGoodsByCategory(String category, int quantity);

        void showGoodsList(List<GoodsModel> goodsList);

        void showGoodsEmpty();

        void hideGoodsLoading();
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

        String getName();

        String getPhone();

        String getAvatarUrl();

        String getLevel();

        void refreshMine();
    }

    interface WalletView extends BaseView<Presenter> {
        void showWalletLoading();

        void hideWalletLoading();

        String getBalance();

        String getWithdrawable();

        String getTotal();
    }

    interface SettingsView extends BaseView<Presenter> {
        void showSettingsLoading();

        void onSettingsSaved();

        String getVersion();

        String getCacheSize();

        String getPhoneNumber();
    }

    interface AccountView extends BaseView<Presenter> {
        void showAccountLoading();

        String getAccountNumber();

        String getBankName();

        void clearAccount();

        String getRealName();

        String getBranch();

        String getIdCard();

        boolean isVerified();
    }

    interface ReloadView extends BaseView<Presenter> {
        void reloadData();
    }

    interface ShareView extends BaseView<Presenter> {
        void onShareDone();

        String getShareTitle();

        String getShareUrl();
    }
}
