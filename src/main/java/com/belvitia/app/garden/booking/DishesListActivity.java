/*
 * Hosts dish picking for one booking. The intent supplies a form id, a date, a part id and the
 * dishes already chosen, split into single goods and packages. Two DishesListFragment tabs are
 * built from these, index 0 for goods and index 1 for packages. Text typed in the search box
 * reaches both tabs as SearchEvent posts on the default EventBus. The activity keeps its own
 * goodsList and packageList as the current cart, refreshed from the tabs through syncFromFragments
 * or from FoodCartDialog callbacks, and shows their summed counts on a badge. The selection goes
 * back to the caller as a RESULT_OK intent with the same two list extras.
 */
package com.belvitia.app.garden.booking;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.SearchEvent;
import com.belvitia.app.garden.utils.EmojiInputFilter;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DishesListActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.action_back)
    ImageView mIvBack;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.action_search)
    TextView mTvSearch;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_dishes_kind_number)
    TextView mTvFoodCartNumber;
    /**
     * Holds the two tab fragments; the callbacks below reach each tab by index through
     * getFragments, so index 0 must stay the goods tab and index 1 the packages tab.
     */
    private FragmentAdapter pagerAdapter;
    /**
     * The current cart; these initial lists are overwritten in onCreate by the intent extras, and
     * later replaced wholesale by syncFromFragments or rebuilt by the cart callbacks.
     */
    private ArrayList<GoodsModel> goodsList = new ArrayList<>();
    private ArrayList<GoodsModel> packageList = new ArrayList<>();
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishes_list);
        unbinder = ButterKnife.bind(this);

        mEtSearch.setFilters(new InputFilter[]{new EmojiInputFilter()});
        // The keyboard's search action runs the same check-and-post path as the search button.
        mEtSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
                return true;
            }
            return false;
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit is posted at once: an emptied box posts code -1, which the tabs treat
                // as show-all, and any other text posts its trimmed form with code 0, which
                // filters by name, so typing "rice " posts ("rice", 0).
                if (editable.length() == 0) {
                    EventBus.getDefault().post(new SearchEvent("", -1));
                } else {
                    EventBus.getDefault().post(new SearchEvent(editable.toString().trim(), 0));
                }
            }
        });

        // Missing int extras default to 0, and the date is null when absent.
        int formId = getIntent().getIntExtra("EXTRA_FORM_ID", 0);
        String date = getIntent().getStringExtra("EXTRA_DATE");
        int partId = getIntent().getIntExtra("EXTRA_PART_ID", 0);
        // Both list extras must be present, because updateCartCount and the cart button use these
        // lists without a null check.
        goodsList = (ArrayList<GoodsModel>) getIntent().getSerializableExtra("EXTRA_GOODS_LIST");
        packageList = (ArrayList<GoodsModel>) getIntent().getSerializableExtra("EXTRA_PACKAGE_LIST");

        updateCartCount();

        List<Fragment> fragments = new ArrayList<>();
        // Each tab gets the previously chosen items of its own kind so it can restore their counts
        // once its stock list loads.
        fragments.add(DishesListFragment.newInstance(0, formId, date, partId, goodsList));
        fragments.add(DishesListFragment.newInstance(1, formId, date, partId, packageList));
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // The cart icon is not among the @OnClick ids, so its clicks are routed to onClick here by
        // hand.
        findViewById(R.id.iv_dishes_kind).setOnClickListener(this);
    }

    /**
     * Sums counts, not entries: goods with counts 2 and 1 plus a package with count 3 show 6, and
     * a total of 0 hides the badge.
     */
    private void updateCartCount() {
        int totalCount = 0;
        for (GoodsModel goodsModel : goodsList) {
            totalCount += goodsModel.getGoodsNum();
        }
        for (GoodsModel goodsModel : packageList) {
            totalCount += goodsModel.getGoodsNum();
        }
        mTvFoodCartNumber.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
        mTvFoodCartNumber.setText(String.valueOf(totalCount));
    }

    @OnClick({R.id.action_back, R.id.et_search, R.id.action_search})
    @Override
    public void onClick(View view) {
        // et_search is bound to this method but has no case here, so its clicks take no action.
        switch (view.getId()) {
            case R.id.action_back:
                UiUtils.hideKeyboard(this);
                onBackPressed();
                break;
            case R.id.action_search:
                submitSearch();
                break;
            case R.id.iv_dishes_kind:
                // With both lists empty the dialog is not opened and a snackbar asks the user to
                // add dishes first.
                if (goodsList.size() == 0 && packageList.size() == 0) {
                    SnackbarUtils.showSnackbar(this, "请先添加菜品");
                    return;
                }
                FoodCartDialog foodCartDialog = FoodCartDialog.newInstance(goodsList, packageList);
                foodCartDialog.showWithListener(getSupportFragmentManager(), new FoodCartDialog.OnCartChangeListener() {
                    @Override
                    public void onCartChanged(List<GoodsModel> selectedGoods) {
                        // The dialog's list mixes both kinds, so it is split back by isPackage and
                        // entries whose count fell to 0 are dropped; package A×2, goods B×0 and
                        // goods C×1 give packageList [A] and goodsList [C].
                        goodsList.clear();
                        packageList.clear();
                        for (GoodsModel mGoods : selectedGoods) {
                            if (mGoods.getGoodsNum() > 0) {
                                if (mGoods.isPackage()) packageList.add(mGoods);
                                else goodsList.add(mGoods);
                            }
                        }
                        ((DishesListFragment) pagerAdapter.getFragments().get(0)).applySelection(goodsList);
                        ((DishesListFragment) pagerAdapter.getFragments().get(1)).applySelection(packageList);
                        updateCartCount();
                    }

                    @Override
                    public void onCartEmpty() {
                        // Zeroes every count in both tabs before the lists are cleared; the badge
                        // is hidden directly because the total is then 0.
                        for (Fragment fragment : pagerAdapter.getFragments()) {
                            ((DishesListFragment) fragment).resetAmounts();
                        }
                        mTvFoodCartNumber.setVisibility(View.GONE);
                        goodsList.clear();
                        packageList.clear();
                        foodCartDialog.dismiss();
                    }

                    @Override
                    public void onCartConfirmed(List<GoodsModel> selectedGoods) {
                        Intent intent = new Intent();
                        goodsList.clear();
                        packageList.clear();
                        // Same split as onCartChanged, but the result goes straight back to the
                        // caller and the activity closes without updating the tabs.
                        for (GoodsModel mGoods : selectedGoods) {
                            if (mGoods.getGoodsNum() > 0) {
                                if (mGoods.isPackage()) packageList.add(mGoods);
                                else goodsList.add(mGoods);
                            }
                        }
                        intent.putExtra("EXTRA_GOODS_LIST", goodsList);
                        intent.putExtra("EXTRA_PACKAGE_LIST", packageList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Called by a tab after any count change. The fields become the tabs' own selectedGoods lists,
     * which each tab clears and refills on every getSelectedGoods call, so from then on clearing
     * goodsList or packageList here empties those lists too.
     */
    public void syncFromFragments() {
        goodsList = ((DishesListFragment) pagerAdapter.getFragments().get(0)).getSelectedGoods();
        packageList = ((DishesListFragment) pagerAdapter.getFragments().get(1)).getSelectedGoods();
        updateCartCount();
    }

    /**
     * A blank keyword only shows a toast; otherwise the keyboard is hidden and the trimmed keyword
     * is posted with code 0, the same event the text watcher already sent for that text.
     */
    private void submitSearch() {
        String keyword = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(this, "请输入关键字搜索");
            return;
        }
        UiUtils.hideKeyboard(this);
        EventBus.getDefault().post(new SearchEvent(keyword, 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return true;
    }

    /**
     * Every menu item returns the selection; no item id is checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        returnSelection();
        return true;
    }

    /**
     * Reads the selection fresh from the tabs rather than from goodsList and packageList, so index
     * 0's counts go out as EXTRA_GOODS_LIST and index 1's as EXTRA_PACKAGE_LIST.
     */
    private void returnSelection() {
        DishesListFragment packageFragment = (DishesListFragment) pagerAdapter.getItem(0);
        ArrayList<GoodsModel> gList = packageFragment.getSelectedGoods();
        DishesListFragment setMealFragment = (DishesListFragment) pagerAdapter.getItem(1);
        ArrayList<GoodsModel> sList = setMealFragment.getSelectedGoods();
        Intent intent = new Intent();
        intent.putExtra("EXTRA_GOODS_LIST", gList);
        intent.putExtra("EXTRA_PACKAGE_LIST", sList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only a non-empty cart asks for confirmation: the negative button closes without setting
        // a result, and the positive button returns the selection as the menu does. The back arrow
        // also arrives here through onClick.
        if (goodsList.size() > 0 || packageList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认要放弃所选菜品吗?");
            builder.setNegativeButton("放弃", (d, which) -> {
                finish();
            });
            builder.setPositiveButton("不放弃", (d, which) -> {
                returnSelection();
            });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * Serves a fixed list of fragments instead of creating them in getItem; getCount is fixed at
     * 2, so the list must hold at least two fragments.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the single-dish title and every other position gets the set-meal
            // title.
            if (position == 0) {
                return "单点";
            } else {
                return "套餐";
            }
        }

        public List<Fragment> getFragments() {
            return fragments;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields and removes their click listeners, so no view
        // field may be used after this.
        unbinder.unbind();
    }
}
