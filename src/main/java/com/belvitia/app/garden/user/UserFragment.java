/*
 * Shows the account screen: a header with avatar, name, invite code, VIP badge, balance and
 * commission, above a four-column grid of menu entries built from paired title and icon arrays.
 * The lifecycle drives it: onActivityCreated sets up the toolbar, grid, listeners, saved eye state
 * and presenter, and onResume refills the header from UserSession and, when logged in, asks the
 * presenter for fresh data, which returns through onUserLoaded. The eye toggle state is shared by
 * showUserInfo, refreshBalanceText and onDestroy, which saves it under the user's id. A QR scan
 * runs through onActivityResult to createScanPayOrder and then onOrderLoaded, which opens the pay
 * screen.
 */
package com.belvitia.app.garden.user;

import io.reactivex.disposables.CompositeDisposable;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.activity.CaptureActivity;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingOrderActivity;
import com.belvitia.app.garden.mall.AftermarketActivity;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.model.MineItemModel;
import com.belvitia.app.garden.model.MyOrderModel;
import com.belvitia.app.garden.model.UserInfo;
import com.belvitia.app.garden.qrpay.ScanQrToPayActivity;
import com.belvitia.app.garden.user.invoice.InvoiceManagementActivity;
import com.belvitia.app.garden.user.scantopay.ScanToPayActivity;
import com.belvitia.app.garden.utils.GlideImageUtils;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's CouponsContract.View, so user and order results come back through the
 * callbacks at the end of the class.
 */
public class UserFragment extends Fragment implements CouponsContract.View {


    private static final String TAG = UserFragment.class.getSimpleName();

    private Unbinder unbinder;

    /**
     * Flat list behind the grid, filled section by section: orders, booking, function, other. The
     * click handler reads it by adapter position, so its order must match what the adapter shows.
     */
    private List<MineItemModel> menuItems;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_invited_code)
    TextView mTvInvitedCode;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_commission)
    TextView mTvCommission;
    @BindView(R.id.action_eye)
    ImageView mIvActionEye;
    @BindView(R.id.tv_vip_card)
    TextView mTvVipCard;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.iv_user_qrcode)
    ImageView mIvUserQrcode;
    @BindView(R.id.iv_user_qrcode_header)
    ImageView mIvUserQrcodeHeader;

    /**
     * Each title array is paired by index with the icon array below it. Index 0 is added with the
     * single-argument constructor and icon -1. Trailing -1 entries are still added as one-column
     * cells whose title matches no click case, so they bring each section to a whole number of
     * rows: 8 order cells, 4 booking cells, 8 function cells and 4 other cells.
     */
    private final int[] orderTitles = {R.string.mall_order, R.string.pending_payment, R.string.to_be_delivered,
            R.string.shipped, R.string.be_self_mention, R.string.be_evaluated, R.string.after_sale, -1, -1};

    private final int[] orderIcons = {-1, R.drawable.pending_payment, R.drawable.pending_shipment,
            R.drawable.shipped, R.drawable.self_reference, R.drawable.pending_evaluation,
            R.drawable.after_sale, -1, -1};

    /**
     * Booking entries 1 to 3 open booking order tabs 1 to 3, and entry 4 opens after-sale with
     * type 2.
     */
    private final int[] bookingTitles = {R.string.booking_order, R.string.b_pending_payment, R.string.to_be_used, R.string.b_be_evaluated, R.string.b_after_sale};

    private final int[] bookingIcons = {-1, R.drawable.pending_payment, R.drawable.to_be_used, R.drawable.pending_evaluation, R.drawable.pending_shipment};

    /**
     * Entry 1 onward each open a separate screen in the click handler; the final -1 only fills the
     * row.
     */
    private final int[] functionTitles = {R.string.my_function, R.string.my_distribution, R.string.my_collection,
            R.string.my_comment, R.string.address_management, R.string.my_card_coupons, R.string.invoice_management, R.string.scan_to_pay, -1};

    private final int[] functionIcons = {-1, R.drawable.distribution, R.drawable.new_my_collection, R.drawable.myevaluation,
            R.drawable.address, R.drawable.new_cardcoupons, R.drawable.invoice_manager,
            R.drawable.pay_record, -1};

    /**
     * Only about_us and feedback from this section can be opened without logging in.
     */
    private final int[] otherTitles = {R.string.other, R.string.share_friends, R.string.about_us, R.string.feedback, -1};
    private final int[] otherIcons = {-1, R.drawable.shared_friends, R.drawable.new_about_us, R.drawable.new_feedback, -1};

    private UserInfo.User user;
    /**
     * True while the eye toggle hides amounts. onActivityCreated loads it per user, defaulting to
     * true, and onDestroy writes it back.
     */
    private boolean balanceHidden;
    /**
     * Holds the permission request subscriptions, which onDestroyView clears so they are disposed
     * along with the view.
     */
    private CompositeDisposable permissions = new CompositeDisposable();
    /**
     * Set in onActivityCreated and set to null in onDetach. Every call through it assumes it runs
     * between those two points.
     */
    private CouponsContract.Presenter presenter;

    public UserFragment() {
        // Required empty public constructor
    }

    /**
     * Generic contract setter. It casts and hands off to the typed overload, so an argument of any
     * other type throws ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        setPresenter((CouponsContract.Presenter) presenter);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment UserFragment.
     */
    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        // Attaches an empty Bundle so getArguments() returns a non-null value.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // Binds every @BindView field and @OnClick handler to the inflated view. This must happen
        // before onActivityCreated and onResume touch those fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged in: a fresh load is requested asynchronously, and meanwhile the cached name and
        // user fill the header. The response arrives later through onUserLoaded.
        if (UserSession.isLoggedIn()) {
            //加载用户信息
            presenter.loadUserAndDeposit();
            String username = UserSession.getUsername();
            mTvUserName.setText(TextUtils.isEmpty(username) ? "" : username);
            // This local user shadows the field, so the user field stays whatever onUserLoaded
            // last set; refreshBalanceText and onDestroy read only the field.
            UserInfo.User user = UserSession.getUserInfo();
            showUserInfo(user);
        } else {
            // Logged out: clearing the field makes refreshBalanceText do nothing and stops
            // onDestroy from saving eye state. The header is reset to placeholder text and zero
            // amounts.
            user = null;
            mIvVip.setVisibility(View.GONE);
            mTvInvitedCode.setVisibility(View.VISIBLE);
            mTvVipCard.setVisibility(View.GONE);
            mTvUserName.setText(R.string.login_register);
            mTvInvitedCode.setText("");
            mTvBalance.setText("0.0");
            mTvCommission.setText("0.0");
            mTvVipCard.setText("");
        }

        //头像
        final String avatar = UserSession.getAvatar();
        // Runs in both branches, so the avatar view is refreshed on every resume.
        GlideImageUtils.loadLoginImage(getActivity(), mIvAvatar, avatar);
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(UserInfo.User user) {
        // A null user leaves the header as it is. Amounts get one decimal with Locale.CHINA, so a
        // balance of 12.34 shows as 12.3, or as ***** while the eye toggle is selected.
        if (user != null) {
            //我的邀请码
            mTvInvitedCode.setText(String.format(getString(R.string.invitation_code), user.getInviteCode()));
            //vip标记
            mIvVip.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
            // The VIP card text is shown for every non-null user; only the badge image depends on
            // isVip.
            mTvVipCard.setVisibility(View.VISIBLE);
            mTvVipCard.setText(user.getVipName());
            //账户余额
            mTvBalance.setText(mIvActionEye.isSelected() ? "*****" :
                    String.format(Locale.CHINA, "%.1f", user.getBalance()));
            //我的佣金
            mTvCommission.setText(mIvActionEye.isSelected() ? "*****"
                    : String.format(Locale.CHINA, "%.1f", user.getCanWithdraw()));
        }
    }

    /**
     * Runs on the main thread through EventBus, which is registered in onActivityCreated and
     * unregistered in onDetach. Only tag 24 is handled, and it triggers a reload only while logged
     * in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msgEvent) {
        if (msgEvent.tag == 24) {
            if (UserSession.isLoggedIn()) {
                presenter.loadUserAndDeposit();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one passed when the scanner starts. Only result code 161 with
        // non-null data is handled; every other result is ignored.
        if (requestCode == 2 && resultCode == 161 && data != null) {
            String result = data.getStringExtra("qr_scan_result");
            // The stored MATCH_QR_CODE preference defaults to "0" when absent. The scan is
            // accepted if it contains that value anywhere, so with the default any result
            // containing the character 0 passes.
            String matchCode = PrefsUtils.getString("MATCH_QR_CODE", "0");
            Log.d(TAG, "MATCH_QR_CODE<<<<<<<<<" + matchCode);
            if (result.contains(matchCode)) {
                // The presenter creates the order, and the response comes back through
                // onOrderLoaded.
                presenter.createScanPayOrder();
            } else {
                // Otherwise a fixed error toast is shown and no order is created.
                ToastUtils.showToast(getActivity(), "\u65e0\u6548\u7684\u4e8c\u7ef4\u7801");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration here pairs with the unregister in onDetach, not with onDestroyView.
        EventBus.getDefault().register(this);

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The built-in title is hidden, so the only title is mTvToolbarTitle, which fades in when
        // the bar collapses.
        actionBar.setDisplayShowTitleEnabled(false);

        menuItems = new ArrayList<>();
        // The adapter keeps a reference to menuItems itself, so the items added below show up
        // after notifyDataSetChanged.
        UserFunctionAdapter adapter = new UserFunctionAdapter(menuItems);
        //设置RecyclerView GridLayout
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        //设置adapter
        mRecyclerView.setAdapter(adapter);

        //设置不同的item 占的列数
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Items with viewType 1 span all four columns and every other item takes one, so
                // each section begins on a new row.
                if (menuItems.get(position).viewType == 1) {
                    return 4;
                }
                return 1;
            }
        });

        // Index 0 becomes the section's first item and the rest become typed items using the icon
        // at the same index. Each icon array must be at least as long as its title array, or this
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < orderTitles.length; i++) {
            if (i == 0) {
                menuItems.add(new MineItemModel(orderTitles[i]));
            } else {
                menuItems.add(new MineItemModel(orderTitles[i], orderIcons[i], MineItemModel.TYPE_ORDER));
            }
        }


        // Booking entries are typed TYPE_ORDER, the same as mall order entries.
        for (int i = 0; i < bookingTitles.length; i++) {
            if (i == 0) {
                menuItems.add(new MineItemModel(bookingTitles[i]));
            } else {
                menuItems.add(new MineItemModel(bookingTitles[i], bookingIcons[i], MineItemModel.TYPE_ORDER));
            }
        }

        // Function entries are typed TYPE_FUNCTION.
        for (int i = 0; i < functionTitles.length; i++) {
            if (i == 0) {
                menuItems.add(new MineItemModel(functionTitles[i]));
            } else {
                menuItems.add(new MineItemModel(functionTitles[i], functionIcons[i], MineItemModel.TYPE_FUNCTION));
            }
        }

        // Other entries are typed TYPE_OTHER.
        for (int i = 0; i < otherTitles.length; i++) {
            if (i == 0) {
                menuItems.add(new MineItemModel(otherTitles[i]));
            } else {
                menuItems.add(new MineItemModel(otherTitles[i], otherIcons[i], MineItemModel.TYPE_OTHER));
            }
        }
        // One refresh after all four sections have been added.
        adapter.notifyDataSetChanged();

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsed once the offset's magnitude reaches the total scroll range; the
                // toolbar title then fades in over 400 ms. The fade restarts on every offset
                // callback received while collapsed.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    //Toolbar 显示动画效果
                    AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
                    animation.setDuration(400);
                    mTvToolbarTitle.setVisibility(View.VISIBLE);
                    mTvToolbarTitle.startAnimation(animation);
                } else {
                    //取消Toolbar title
                    mTvToolbarTitle.setVisibility(View.GONE);
                }

                // Within 20 pixels of fully expanded, the large QR icon shows. Past that, the
                // header copy replaces it, so offset -25 shows the header icon.
                if (Math.abs(verticalOffset) < 20) {
                    //显示二维码 展开状态
                    mIvUserQrcode.setVisibility(View.VISIBLE);
                    mIvUserQrcodeHeader.setVisibility(View.GONE);
                } else {
                    mIvUserQrcode.setVisibility(View.GONE);
                    mIvUserQrcodeHeader.setVisibility(View.VISIBLE);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Dispatch is by title resource id, not by position. The first items of the order
                // and booking sections carry mall_order and booking_order, so those items open the
                // full lists, while -1 items reach default.
                MineItemModel item = menuItems.get(i);
                int titleId = item.titleId;

                // Only About us and Feedback work while logged out. Any other tap shows the login
                // prompt instead, including taps on -1 cells.
                boolean skip = (titleId == R.string.about_us
                        || titleId == R.string.feedback);
                if (!skip && !UserSession.isLoggedIn()) {
                    SnackbarUtils.showLoginPrompt(getActivity());
                    return;
                }

                switch (titleId) {
                    // Opens the mall order list without an extra_current value.
                    case R.string.mall_order:
                        //商城订单
                        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.account_balance:
                        //账户余额
                        intent = new Intent(getActivity(), AccountBalanceActivity.class);
                        startActivity(intent);
                        break;
                    // Mall status entries map in array order to openMyOrders tabs 1 to 5.
                    case R.string.pending_payment:
                        //待付款
                        openMyOrders(1);
                        break;
                    case R.string.to_be_delivered:
                        //待发货
                        openMyOrders(2);
                        break;
                    case R.string.shipped:
                        //已发货
                        openMyOrders(3);
                        break;
                    case R.string.be_self_mention:
                        //自提
                        openMyOrders(4);
                        break;
                    case R.string.be_evaluated:
                        //待评价
                        openMyOrders(5);
                        break;
                    // Mall after-sale uses type 0, and booking after-sale below uses type 2.
                    case R.string.after_sale:
                        //售后
                        openAftermarket(0);
                        break;
                    case R.string.my_distribution:
                        //我的分销
                        intent = new Intent(getActivity(), MyDistributionActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.my_collection:
                        //我的收藏
                        intent = new Intent(getActivity(), MyCollectionActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.my_comment:
                        //我的评论
                        intent = new Intent(getActivity(), MyCommentActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.address_management:
                        //地址管理
                        intent = new Intent(getActivity(), AddressManagementActivity.class);
                        startActivity(intent);
                        break;

                    case R.string.my_card_coupons:
                        //我的卡券
                        intent = new Intent(getContext(), CouponsActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.invoice_management:
                        //管理发票
                        intent = new Intent(getContext(), InvoiceManagementActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.scan_to_pay:
                        //扫码付
                        intent = new Intent(getContext(), ScanToPayActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.vip_buy:
                        //VIP卡充值
                        intent = new Intent(getActivity(), VipCardActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.share_friends:
                        //分享朋友
                        intent = new Intent(getActivity(), InvitedActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.about_us:
                        //关于我们
                        intent = new Intent(getActivity(), AboutUsActivity.class);
                        startActivity(intent);
                        break;
                    case R.string.feedback:
                        //意见反馈
                        intent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(intent);
                        break;
                    // Booking status entries map to openBookingOrders tabs 1 to 3.
                    case R.string.b_pending_payment:
                        //订金订单-待付款
                        openBookingOrders(1);
                        break;
                    case R.string.to_be_used:
                        //订金订单-待使用
                        openBookingOrders(2);
                        break;
                    case R.string.b_be_evaluated:
                        //订金订单-待评价
                        openBookingOrders(3);
                        break;
                    case R.string.b_after_sale:
                        //订金订单-售后
                        openAftermarket(2);
                        break;
                    case R.string.savings_card_recharge:
                        //储蓄卡充值
                        intent = new Intent(getActivity(), VipCardActivity.class);
                        startActivity(intent);
                        break;
                    // The booking section's first item has this title, so tapping it opens booking
                    // orders at tab 0.
                    case R.string.booking_order:
                        //订金订单
                        openBookingOrders(0);
                        break;
                    default:
                        break;
                }
            }
        });


        // Restores the eye state for the logged-in user from a per-user key: user id 42 reads
        // key_eye_status42, and the default is hidden. If the cached user is null, the field keeps
        // its previous value.
        if (UserSession.isLoggedIn()) {
            final UserInfo.User user = UserSession.getUserInfo();
            if (user != null) {
                //读取余额眼睛显示缓存
                balanceHidden = PrefsUtils.getBoolean("key_eye_status" + user.getUserId(), true);
            }
            //balance eye selected status
            mIvActionEye.setSelected(balanceHidden);
        }

        //MVP
        presenter = new UserPresenter(getActivity());
        // The presenter is created and given this view here. onActivityCreated runs before the
        // first onResume, which is what lets onResume call it.
        presenter.setOrderView(this);
    }

    /**
     * The click handler passes type 0 for mall orders and 2 for booking orders through
     * extra_order_type.
     */
    private void openAftermarket(int current) {
        Intent intent = new Intent(getActivity(), AftermarketActivity.class);
        intent.putExtra("extra_order_type", current);
        startActivity(intent);
    }

    /**
     * Tab index goes in extra_current: 0 from the section's first item, 1 to 3 from the status
     * entries.
     */
    private void openBookingOrders(int current) {
        Intent intent = new Intent(getActivity(), BookingOrderActivity.class);
        intent.putExtra("extra_current", current);
        startActivity(intent);
    }

    /**
     * 打开商城订单
     */
    private void openMyOrders(int current) {
        // Uses the same extra_current key as booking orders, with values 1 to 5 from the mall
        // status entries.
        Intent intent = new Intent(getActivity(), MyOrderActivity.class);
        intent.putExtra("extra_current", current);
        startActivity(intent);
    }

    /**
     * One handler serves eight views and switches on the clicked view's id.
     */
    @OnClick({R.id.iv_avatar, R.id.tv_user_name,
            R.id.action_eye, R.id.iv_user_qrcode, R.id.iv_user_qrcode_header,
            R.id.action_balance, R.id.action_commission, R.id.iv_setting_header})
    public void onClick(View view) {
        switch (view.getId()) {
            // Avatar and name share one target: the profile screen when logged in, the login
            // screen otherwise.
            case R.id.iv_avatar:
            case R.id.tv_user_name:
                //头像 用户名 用户信息
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Balance and commission each open their screen only when logged in, and otherwise
            // show the login prompt.
            case R.id.action_balance:
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), AccountBalanceActivity.class);
                    startActivity(intent);
                } else {
                    SnackbarUtils.showLoginPrompt(getActivity());
                }

                break;
            case R.id.action_commission:
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), MyDistributionActivity.class);
                    startActivity(intent);
                } else {
                    SnackbarUtils.showLoginPrompt(getActivity());
                }
                break;
            case R.id.action_eye:
                // Flips the toggle and copies it into balanceHidden so onDestroy saves it. The
                // redraw does nothing until onUserLoaded has set the user field.
                mIvActionEye.setSelected(!mIvActionEye.isSelected());
                balanceHidden = mIvActionEye.isSelected();
                refreshBalanceText();
                break;
            case R.id.iv_setting_header:
                // Settings open whether or not the user is logged in.
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.iv_user_qrcode:
            // Both QR icons lead to the scanner, after a login check and then a camera permission
            // request.
            case R.id.iv_user_qrcode_header:
                //用戶二維碼
                if (!UserSession.isLoggedIn()) {
                    SnackbarUtils.showLoginPrompt(getActivity());
                    return;
                }

                //申请相机权限
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // requestEach emits one result per requested permission. The subscription is added
                // to permissions so onDestroyView disposes it.
                permissions.add(rxPermissions
                        .requestEach(new String[]{Manifest.permission.CAMERA})
                        .subscribe(permission -> {
                            // When granted, the scanner starts with request code 2, which
                            // onActivityResult checks. A denial shows one of two fixed toasts,
                            // picked by whether the system would still show the rationale.
                            if (permission.granted) {
                                // Permission granted
                                startActivityForResult(new Intent(getActivity(), CaptureActivity.class),
                                        2);
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                ToastUtils.showToast(getActivity(), "\u7528\u6237\u62d2\u7edd\u4e86\u8be5\u6743\u9650");
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
                                ToastUtils.showToast(getActivity(),
                                        "\u6743\u9650\u88ab\u62d2\u7edd\uff0c\u8bf7\u5728\u8bbe\u7f6e\u91cc\u9762\u5f00\u542f\u76f8\u5e94\u6743\u9650\uff0c\u82e5\u65e0\u76f8\u5e94\u6743\u9650\u4f1a\u5f71\u54cd\u4f7f\u7528");
                            }
                        })
                );
                break;
            default:
                break;
        }
    }

    /**
     * 刷新显示余额
     */
    private void refreshBalanceText() {
        // Formats the same way as showUserInfo but reads the user field, which only onUserLoaded
        // sets. A balance of 7.0 shows as 7.0, or as ***** while hidden.
        if (user != null) {
            //账户余额
            mTvBalance.setText(mIvActionEye.isSelected() ?
                    "*****" :
                    String.format(Locale.CHINA, "%.1f", user.getBalance()));
            //佣金
            mTvCommission.setText(mIvActionEye.isSelected() ?
                    "*****" :
                    String.format(Locale.CHINA, "%.1f", user.getCanWithdraw()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null until onCreateView binds again. Clearing permissions
        // disposes any pending permission callback.
        unbinder.unbind();
        permissions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves under the id of the user in the field. If onUserLoaded never ran, or the user
        // logged out, nothing is written.
        if (user != null) {
            PrefsUtils.putBoolean("key_eye_status" + user.getUserId(), balanceHidden);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);

        // Once this runs the presenter is null, so a later onResume, event or scan result that
        // calls it would throw NullPointerException.
        presenter.unsubscribe();
        presenter = null;
    }

    public void setPresenter(CouponsContract.Presenter presenter) {
        // onActivityCreated replaces whatever is set here with a new UserPresenter.
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {

    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void showErrorMessage(String errorMsg) {
        // Errors from the presenter are shown as a toast using the message as given.
        ToastUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void onUserLoaded(UserInfo.User user) {
        // Null results are ignored. Otherwise the field is set, which enables refreshBalanceText
        // and the save in onDestroy, and the user is written back to UserSession so the next
        // onResume shows it at once.
        if (user != null) {
            this.user = user;
            UserSession.saveUserInfo(this.user);
            showUserInfo(user);
            refreshBalanceText();
        }
    }

    @Override
    public void onOrderLoaded(MyOrderModel model) {
        // A non-null order opens the QR pay screen, carried as the qrOrder extra; a null order
        // does nothing.
        if (model != null) {
            //同意支付 跳转到二维码支付页面
            Intent intent = new Intent(getActivity(), ScanQrToPayActivity.class);
            intent.putExtra("qrOrder", model);
            startActivity(intent);
        }
    }
}
