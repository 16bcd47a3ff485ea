/*
 * Provides a search screen that takes a keyword from the search box, a hot-search label or a
 * history label, asks a presenter to run the search, and lists the results in one RecyclerView.
 * The search mode comes from the fragment arguments set by newInstance. A searchType of 3 uses a
 * BookingAdapter over the catalogs list and calls searchGoodsCatalog; any other value uses a
 * GoodsAdapter over the goods list and calls searchGoods. onActivityCreated builds the adapter and
 * the presenter, registers this fragment for both callback interfaces, then requests history and
 * hot searches. From then on the presenter drives the screen through the callback methods, which
 * refill the shared lists in place.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingAdapter;
import com.belvitia.app.garden.customviews.LabelsView;
import com.belvitia.app.garden.main.BookingContract;
import com.belvitia.app.garden.main.HomePresenter;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.HotSearchModel;
import com.belvitia.app.garden.utils.AppUtils;
import com.belvitia.app.garden.utils.EmojiInputFilter;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.PrefsUtils;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both callback interfaces so the single presenter can report search results and
 * add-to-cart success back to the same fragment.
 */
public class SearchFragment extends Fragment implements BookingContract.GoodsDetailCallback, BookingContract.SearchResultCallback {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE";
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_history)
    TextView mTvHistory;
    @BindView(R.id.action_trash)
    ImageView mIvTrash;

    @BindView(R.id.labels_history)
    LabelsView mLabelsHistory;

    @BindView(R.id.view_line)
    View mViewLine;

    @BindView(R.id.tv_hot_search)
    TextView mTvHotSearch;

    @BindView(R.id.labels_hot)
    LabelsView mLabelsHot;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;


    /**
     * Stays 0 when no arguments were set, which falls into the goods branch because only 3 selects
     * catalog mode. It is also appended to the history preference key, so each type keeps its own
     * history.
     */
    private int searchType;

    private BookingContract.BookingPresenter presenter;
    private BookingAdapter bookingAdapter;
    private GoodsAdapter goodsAdapter;
    /**
     * These lists are shared by reference with the adapters, so the show callbacks must clear and
     * refill them rather than assign new lists. Only one of the two is used, chosen by searchType.
     */
    private List<GoodsCatalogModel> catalogs = new ArrayList<>();
    private List<GoodsModel> goods = new ArrayList<>();

    private Unbinder unbinder;

    /**
     * Passing the type through arguments instead of a constructor lets the framework restore it
     * when it recreates the fragment.
     */
    public static SearchFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SEARCH_TYPE, type);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchType = getArguments().getInt(EXTRA_SEARCH_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binds the @BindView fields and the @OnClick handler; the returned Unbinder is released
        // in onDetach, after which those fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each click listener indexes into the same list its adapter shows, so the clicked
        // position maps directly to a model.
        if (searchType == 3) {
            bookingAdapter = new BookingAdapter(catalogs);
            bookingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    IntentHelper.startCatalogDetails(getActivity(), catalogs.get(position));
                }
            });
            mRecyclerView.setAdapter(bookingAdapter);
        } else {
            goodsAdapter = new GoodsAdapter(goods);
            goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    IntentHelper.startGoodsDetails(getActivity(), goods.get(position));
                }
            });
            goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();

                    if (id == R.id.iv_add_cart) {
                        GoodsModel goodsModel = goods.get(position);
                        // Success comes back through showGoodsItem, which only shows a toast.
                        presenter.addToCart(1, goodsModel.getGoodsId(), true, false);
                    }

                }
            });
            mRecyclerView.setAdapter(goodsAdapter);
        }

        // The callbacks are registered before the history and hot-search requests below, so those
        // results reach this fragment.
        presenter = new HomePresenter(getActivity());

        mEtSearch.setFilters(new InputFilter[]{new EmojiInputFilter()});
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search and consumes the event;
                // returning false for any other action leaves the default editor handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });

        mLabelsHot.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                // Puts the label text into the box and moves the cursor to its end, so
                // performSearch reads it exactly like a typed keyword.
                mEtSearch.setText(labelText);
                mEtSearch.setSelection(mEtSearch.getText().length());
                performSearch();
            }
        });

        mLabelsHistory.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                // History labels follow the same flow as hot-search labels.
                mEtSearch.setText(labelText);
                mEtSearch.setSelection(mEtSearch.getText().length());
                performSearch();
            }
        });

        presenter.setGoodsDetailCallback(this);
        presenter.setSearchResultCallback(this);
        // Both loads are scoped by searchType; the results arrive through showHistory and
        // showHotSearch.
        presenter.getSearchHistory(searchType);
        presenter.loadHotSearch(searchType);
    }

    @OnClick({R.id.action_back, R.id.action_search, R.id.action_trash})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                UiUtils.hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.action_search: {
                performSearch();
                break;
            }
            case R.id.action_trash: {
                // Hides the whole history section, then deletes the stored history for this search
                // type only.
                mTvHistory.setVisibility(View.GONE);
                mIvTrash.setVisibility(View.GONE);

                mLabelsHistory.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);

                // The key is the user id, or the device code when logged out, with searchType
                // appended directly; for example, user id 42 with searchType 3 gives the key
                // "423".
                if (UserSession.isLoggedIn()) {
                    PrefsUtils.remove("" + UserSession.getUserInfo().getUserId() + searchType);
                } else {
                    PrefsUtils.remove(AppUtils.getDeviceCode() + searchType);
                }
                break;
            }
        }
    }

    /**
     * An empty box shows a prompt toast and sends no request. Otherwise the keyboard is hidden and
     * searchType picks the catalog or goods search.
     */
    private void performSearch() {
        String key = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast(getActivity(), "请输入关键字搜索");
            return;
        }

        UiUtils.hideKeyboard(getActivity());

        if (searchType == 3) {
            presenter.searchGoodsCatalog(key);
        } else {
            presenter.searchGoods(key);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Views are unbound first, then the presenter is unsubscribed and dropped, so later clicks
        // or callbacks find both views and presenter null.
        unbinder.unbind();
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    public void setSearchPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if the object is not a BookingPresenter.
        setSearchPresenter((BookingContract.BookingPresenter) presenter);
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        // The null check covers a completion that arrives after unbinding has cleared the view
        // fields.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        SnackbarUtils.showSnackbar(getActivity(), msg);
    }

    @Override
    public void showHotSearch(List<HotSearchModel> models) {
        // Keeps the server order and uses each model's search content as the label text.
        ArrayList<String> hotSearchs = new ArrayList<>();
        for (HotSearchModel model : models) {
            hotSearchs.add(model.getSearchContent());
        }

        mLabelsHot.setLabels(hotSearchs);
    }

    @Override
    public void showHistory(ArrayList<String> history) {
        // Makes the history section visible again after a trash action hid it, then replaces its
        // labels.
        mTvHistory.setVisibility(View.VISIBLE);
        mIvTrash.setVisibility(View.VISIBLE);

        mLabelsHistory.setVisibility(View.VISIBLE);
        mViewLine.setVisibility(View.VISIBLE);

        mLabelsHistory.setLabels(history);
    }

    @Override
    public void showGoods(List<GoodsModel> goodsModels) {
        // An empty result still clears old rows and hides the list, so stale results do not
        // remain; the toast only informs. The divider background is set only when rows exist.
        if (goodsModels.isEmpty()) {
            ToastUtils.showToast(getActivity(), "没有结果,换个关键词试试吧!");
        }
        goods.clear();
        goods.addAll(goodsModels);

        mRecyclerView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
        mRecyclerView.setBackgroundColor(goods.isEmpty() ? ContextCompat.getColor(getActivity(), android.R.color.transparent)
                : ContextCompat.getColor(getActivity(), R.color.colorDividingLine2));
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCatalogs(List<GoodsCatalogModel> catalogModels) {
        // Mirrors showGoods for catalogs; bookingAdapter exists only in catalog mode, so this
        // callback belongs to searchType 3.
        if (catalogModels.isEmpty()) {
            ToastUtils.showToast(getActivity(), "没有结果,换个关键词试试吧!");
        }

        catalogs.clear();
        catalogs.addAll(catalogModels);

        mRecyclerView.setVisibility(catalogs.isEmpty() ? View.GONE : View.VISIBLE);
        mRecyclerView.setBackgroundColor(catalogs.isEmpty() ? ContextCompat.getColor(getActivity(), android.R.color.transparent)
                : ContextCompat.getColor(getActivity(), R.color.colorDividingLine2));
        bookingAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGoodsItem(GoodsModel goodsModel) {
        // The passed model is not used; only a success toast is shown.
        ToastUtils.showToast(getActivity(), R.string.add_to_cart_success);
    }
}
