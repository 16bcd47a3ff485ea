/*
 * Shows the cart and keeps it in step with the presenter. goodsList is the list the adapter was
 * built on, so refreshes, selection changes and removals edit it in place, then recompute the
 * title count, select-all state and selected total. The presenter reloads the cart on each resume,
 * on pull-to-refresh and on a tag 25 event, and answers through showCartGoods, updateGoodsAmount
 * and the request callbacks. Quantity changes go to the presenter as deltas, deletions as basket
 * ids, and the buy button checks login, membership and selection before passing the selected goods
 * to SubmitOrderActivity. Reloads are skipped while no presenter is bound.
 */
package com.belvitia.app.garden.cart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.BookingContract;
import com.belvitia.app.garden.mall.SubmitOrderActivity;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.MessageEvent;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.ListMergeUtils;
import com.belvitia.app.garden.utils.NoOpUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车视图
 */
public class CartFragment extends Fragment implements BookingContract.CartContractView {

    private static final String TAG = "CartFragment";

    @BindView(R.id.tv_cart_title)
    TextView mTvCartTitle;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_buy_now)
    TextView mTvBuyNow;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private CartAdapter adapter;
    private BookingContract.BookingPresenter presenter;

    private List<GoodsModel> goodsList = new ArrayList<>();// 购物车列表商品数据
    /**
     * Rebuilt on each buy-now press and passed whole to the order screen.
     */
    private ArrayList<GoodsModel> selectedGoods = new ArrayList<>();// 选中的商品数据
    private Unbinder unbinder;
    /**
     * Stays -1 when the fragment comes from newInstance, whose empty bundle carries no id.
     */
    private int initialGoodsId = -1;//标记作用 用来区别是从菜匣直接跳入的还是商品详情进入的
    /**
     * Cached by updateTotalPrice and read by the buy-now check, so it is only as current as the
     * last recalculation.
     */
    private double totalPrice;// 总的价格

    @Override
    public void setPresenter(Object presenter) {
        // Anything other than a BookingPresenter fails the cast, and null is rejected by
        // bindPresenter.
        this.bindPresenter((BookingContract.BookingPresenter) presenter);
    }

    /**
     * 一个新的Fragment实例
     * <p/>
     *
     * @return 没有传数据
     */
    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 新添加一个商品后的一个新的Fragment实例
     * <p/>
     *
     * @param goodsId 商品ID
     * @return 传递商品id
     */
    public static CartFragment newInstanceForGoods(int goodsId) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        // 传递参数
        args.putInt("extra_goods_id", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 接受参数
        if (getArguments() != null) {
            initialGoodsId = getArguments().getInt("extra_goods_id", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIvBack.setOnClickListener(v -> getActivity().onBackPressed());

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // 设置列表默认动画  item的创建与删除的过渡动画。
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 设置适配器
        adapter = new CartAdapter(goodsList);

        mRecyclerView.setAdapter(adapter);
        // The empty view layout is inflated against the bound RecyclerView, so binding has to come
        // before setEmptyView.
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.view_cart_empty);

        // 商品数量显示
        mTvCartTitle.setText(String.format(getString(R.string.cart_num_title), goodsList.size()));
        // 总价格
        updateTotalPrice();

        // 设置Listeners
        try {
            // A failure while attaching listeners is only printed, leaving the screen shown
            // without them.
            setUpListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置listeners
     */
    private void setUpListeners() {

        // 下拉刷新列表
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                if (presenter != null) {
                    presenter.loadCart();
                }
            });
        }

        // 选择或删除或进入某一商品
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {

            // The adapter position indexes goodsList directly because the adapter shows this same
            // list.
            GoodsModel goods = goodsList.get(position);// 当前选取的商品
            switch (view.getId()) {

                case R.id.iv_delete:// 删除
                case R.id.action_delete:// 删除
                    confirmDelete(position); // 确认删除
                    break;

                case R.id.iv_select:// 选择或者取消选择

                    // Zero stock blocks selection here, on top of the adapter disabling the icon
                    // for sold-out or off-shelf rows.
                    if (goods.getStockNum() == 0) {// 库存为0，不可以选择
                        ToastUtils.showToast(getActivity(), R.string.this_item_is_out_of_stock);
                        return;
                    }

                    // 改变选择状态
                    goods.setSelected(!goods.isSelected());
                    adapter.notifyDataSetChanged();
                    // 更新全选状态
                    updateSelectAllState();
                    // 总价的改变
                    updateTotalPrice();
                    break;

                case R.id.container:// 跳转到商品详情

                    // 不是由商品详情进入，直接打开商品详情
                    if (initialGoodsId == -1) {
                        // -1 means the cart was opened without a goods id, so tapping a row opens
                        // that goods' details.
                        IntentHelper.startGoodsDetails(getActivity(), goods);
                        return;
                    }

                    // 是由商品详情进入
                    if (goods.getGoodsId() == initialGoodsId && getActivity() != null) {
                        // 同一商品直接返回
                        getActivity().finish();
                        return;
                    }

                    // 返回并传递所选商品ID
                    if (getActivity() != null) {
                        // A different item was tapped, so its id goes back as RESULT_OK. For
                        // example, started for goods 7, tapping goods 9 returns extra_goods_id 9,
                        // while tapping goods 7 just closes.
                        Intent intent = new Intent();
                        intent.putExtra("extra_goods_id", goods.getGoodsId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }

                    break;

            }
        });

        // 设置数量
        adapter.setAmountChangeListener((amount, item, position) -> {

            // Read before setGoodsNum, since afterwards the model reports the new amount.
            int oldNumber = item.getGoodsNum();// 原商品数量
            item.setGoodsNum(amount);// 数量更改

            // 数量不变或是等于0 不可以修改数量信息
            if (oldNumber == amount || amount == 0) {
                return;
            }

            // For example, 3 to 5 sends addToCart(2, id, true, true), and 5 to 3 sends
            // addToCart(2, id, false, true).
            int Num = Math.abs(amount - oldNumber);// 数量变化

            if (presenter != null) {// 更新数量
                presenter.addToCart(Num,
                        item.getGoodsId(), amount > oldNumber, true);
            }
        });

        // 删除商品
        adapter.setRemoveListener(position -> {
            // An amount view reaching empty removes the row without the confirmation dialog that
            // the delete buttons show.
            CartFragment.this.removeItem(position);
        });

        adapter.notifyDataSetChanged();// 所有的视图改变

    }

    @Override
    public void onResume() {
        super.onResume();

        // Routed through the visibility hint so every return to the screen reloads the cart and
        // closes rows left swiped open.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        NoOpUtils.logMessage(TAG, "CartFragment isVisibleToUser " + isVisibleToUser);

        if (isVisibleToUser && presenter != null) {
            presenter.loadCart();
        }

        // The adapter only exists after onActivityCreated, so an earlier call skips closing rows.
        if (adapter != null) {
            adapter.closeAllItems();// 关闭所有侧滑项
        }
    }

    /**
     * 弹出对话框确认删除
     *
     * @param position 需要删除的商品所在的位置
     */
    private void confirmDelete(final int position) {
        // 删除提示
        DialogUtils.showMessageDialog(getActivity(), R.string.do_you_want_to_delete_this_product,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the position captured when the dialog was opened.
                        removeItem(position);
                    }
                });

        // Opens the row's swipe layout so the row being deleted stays revealed while the dialog is
        // up.
        adapter.openItem(position);
    }

    /**
     * 删除菜匣中的某一商品
     *
     * @param position 商品的索引位置
     */
    private void removeItem(int position) {

        // Taken before the removal so its basket id is still at hand for the presenter call.
        GoodsModel goods = goodsList.get(position);

        goodsList.remove(position);

        // Notified right away so the adapter stays in step with the shrunk list before any
        // layout pass.
        adapter.notifyItemRemoved(position);
        // 商品数量显示
        mTvCartTitle.setText(String.format(getString(R.string.cart_num_title), goodsList.size()));

        // 更新价格
        updateTotalPrice();

        // 通知删除
        int[] integers = {goods.getBasketId()};
        // The presenter gets the basket id in a one-element array after the local list and totals
        // already show the row gone.
        presenter.deleteCartItems(integers);

    }

    /**
     * 更新全选状态
     */
    private void updateSelectAllState() {
        int selectedNum = 0;
        int total = 0;

        for (int i = 0; i < goodsList.size(); i++) {
            GoodsModel goods = goodsList.get(i);

            if (goods.isSelected()) {// 选择商品数量
                selectedNum++;
            }

            if (!goods.isSoldout() && !goods.isUnderTheShelf()) {// 有售商品数量
                total++;
            }
        }

        // Needs at least one selection and as many selections as items on sale. With three items,
        // one sold out and two selected, 2 equals 2 and select-all shows on; an empty cart gives 0
        // and stays off.
        mTvSelectAll.setSelected(selectedNum > 0 && selectedNum == total);// 全部选择
    }

    /**
     * 更新购物车商品总的价格
     */
    private void updateTotalPrice() {
        totalPrice = 0;
        int total = 0;

        for (int i = 0; i < goodsList.size(); i++) {
            GoodsModel goods = goodsList.get(i);

            if (goods.isSelected()) {
                // Adding BigDecimals built from each double's string form avoids binary drift: 0.1
                // plus 0.2 gives 0.3 here, not 0.30000000000000004.
                BigDecimal b1 = new BigDecimal(Double.toString(totalPrice));
                BigDecimal b2 = new BigDecimal(Double.toString(goods.getTotalPrice()));

                totalPrice = b1.add(b2).doubleValue();
                // Counts units, not rows; selected rows with quantities 2 and 3 label the button
                // order_now followed by "(5)".
                total += goods.getGoodsNum();
            }
        }

        if (total > 0) {// 总数量
            mTvBuyNow.setText(getString(R.string.order_now) + "(" + total + ")");
        } else {
            mTvBuyNow.setText(R.string.order_now);
        }

        // 总价格  在总金额的后面添加添加前景色，添加颜色
        SpannableString ss = new SpannableString(String.format(getString(R.string.total_price), totalPrice + ""));
        // Colors from character index 5 to the end of the formatted total_price text; the first
        // five characters keep the default color.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRedText)),
                5, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvTotalPrice.setText(ss);
    }

    @OnClick({R.id.tv_buy_now, R.id.tv_select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 全选
             */
            case R.id.tv_select_all:
                // The toggle is flipped first and applied to every item on sale; sold-out and
                // off-shelf items are always cleared. updateSelectAllState then recomputes the
                // toggle from real selections, so with only sold-out items it falls back to off.
                mTvSelectAll.setSelected(!mTvSelectAll.isSelected());
                for (int i = 0; i < goodsList.size(); i++) {
                    GoodsModel goods = goodsList.get(i);

                    // 商品下架或者进入缺货
                    if (goods.isUnderTheShelf() || goods.isSoldout()) {
                        goods.setSelected(false);
                        continue;
                    }
                    // 选择商品
                    goods.setSelected(mTvSelectAll.isSelected());
                }
                // 选择
                updateSelectAllState();
                adapter.notifyDataSetChanged();
                // 总价格的更改
                updateTotalPrice();
                break;

            /**
             * 立即下单
             */
            case R.id.tv_buy_now:

                // 是否在登录
                if (!UserSession.isLoggedIn()) {
                    // The checks run in this order and the first failing one shows its prompt and
                    // stops: login, membership, empty cart, no selection, then a total not above
                    // zero.
                    SnackbarUtils.showLoginPrompt(getActivity());
                    return;
                }
                //是否是vip

                if (!UserSession.isVip()) {
                    SnackbarUtils.showMembershipPrompt(getActivity());
                    return;
                }
                // 购物车是否有商品
                if (goodsList.isEmpty()) {
                    SnackbarUtils.showSnackbar(getActivity(), R.string.please_add_goods_to_cart);
                    return;
                }
                // 清空选中信息
                selectedGoods.clear();

                for (int i = 0; i < goodsList.size(); i++) {
                    GoodsModel goods = goodsList.get(i);
                    // 添加选中的商品
                    if (goods.isSelected()) {
                        selectedGoods.add(goods);
                    }
                }
                // 选中商品的限定
                if (selectedGoods.isEmpty()) {
                    SnackbarUtils.showSnackbar(getActivity(), R.string.please_select_goods);
                    return;
                }
                // 总价限定
                if (totalPrice <= 0) {
                    // Compares the cached totalPrice, last set by updateTotalPrice.
                    SnackbarUtils.showSnackbar(getActivity(), "商品价格不能小于0");
                    return;
                }
                // 结算
                navigateToSubmitOrder();
                break;
        }
    }

    /**
     * 直接下单处理
     * 类型都是2
     */
    private void navigateToSubmitOrder() {
        // 传递选中的商品
        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
        // 菜匣
        intent.putExtra("key_method", 2);// 默认购物车下单
        // 商品数组集合
        intent.putExtra("extra_goods", selectedGoods);
        // The selected list went in through the Serializable overload of putExtra, so its
        // GoodsModel elements travel serialized with the intent.
        startActivity(intent);

        updateSelectAllState();
        // 更新总价
        updateTotalPrice();
        // Forced off after the recalculation regardless of what updateSelectAllState set; item
        // selections are left as they were.
        mTvSelectAll.setSelected(false);
        // 商品数量显示
        mTvCartTitle.setText(String.format(getString(R.string.cart_num_title), goodsList.size()));// 展示
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so view callbacks arriving later must check for null, as
        // requestComplete does.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for the whole attached lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            // Ends the presenter's work and drops it, so a reattached fragment needs a presenter
            // bound again.
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only tag 25 reloads; other tags, including the tag 1 this fragment posts itself, are
        // ignored, so its own posts cause no reload loop.
        if (event.tag == 25) {
            if (presenter != null) {
                presenter.loadCart();
            }
        }
    }

    public void bindPresenter(BookingContract.BookingPresenter presenter) {
        // Throws on null instead of storing it.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // Has no null check, so it expects the view to still exist.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        // The fields may already be cleared by onDestroyView when a request finishes late.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    public void onCartChanged() {
        // Posts tag 1 so other subscribers can react to the cart change.
        EventBus.getDefault().post(new MessageEvent(1, null));
    }

    @Override
    public void showCartGoods(List<GoodsModel> goodsList) {

        // 添加商品到购物车
        if (goodsList.isEmpty()) {
            // The list object is kept and changed in place, never replaced, because the adapter
            // was built on it.
            this.goodsList.clear();
            BasketUtils.clearBasket();
        } else {
            BasketUtils.addGoodsListToBasket(goodsList);
            ListMergeUtils.keepSelectedGoods(this.goodsList, goodsList);
        }

        // 总价格
        updateTotalPrice();
        // 菜匣商品数量显示
        mTvCartTitle.setText(String.format(getString(R.string.cart_num_title), this.goodsList.size()));// 展示
        updateSelectAllState();// 选择

        adapter.notifyDataSetChanged();// 商品数据的改变

        // Posts the same tag 1 event as onCartChanged after every load.
        EventBus.getDefault().post(new MessageEvent(1, null));
    }

    @Override
    public void updateGoodsAmount(GoodsModel goods) {
        // indexOf relies on GoodsModel's equals; only the quantity is copied onto the stored
        // entry.
        int index = goodsList.indexOf(goods);// 获取商品数据

        GoodsModel updateGoods = goodsList.get(index);
        updateGoods.setGoodsNum(goods.getGoodsNum());// 更新商品数量

        adapter.notifyDataSetChanged();
        // 更新总价格
        updateTotalPrice();
    }

}
