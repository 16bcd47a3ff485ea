/*
 * Shows headline articles in tabs, with one HeadlineListFragment per article type and a ViewPager
 * kept in step with a TabLayout. onCreate builds a HeadlinePresenter, registers this activity as
 * its view and requests the type list. showHeadlineList prepends a hot type at position zero,
 * creates the tabs and fragments when none exist yet, and sets a pager adapter over the fragment
 * list. A catalog dialog offers the same types, and picking one selects the matching tab. The back
 * key and onPause also stop video playback through JZVideoPlayer.
 */
package com.belvitia.app.garden.main.headline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayer;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HeadlineActivity extends AppCompatActivity implements HeadlineContract.HeadlineView,HeadlineCatalogDialog.OnCatalogSelectListener {
    private static final String TAG="HeadlineActivity";
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private Unbinder mUnbinder;

    private HeadlineContract.Presenter mPresenter;

    /**
     * Created on the first iv_down click and reused after that, so it keeps the type list passed
     * to it at that moment.
     */
    private  HeadlineCatalogDialog catalogDialog;

    /**
     * After the first showHeadlineList call, index i here corresponds to tab i and to fragment i
     * in mFragmentList.
     */
    private List<ArticleType> mTabTitleList=new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Serves both as the type id of the hot entry and as the index where showHeadlineList inserts
     * it, so that entry comes first.
     */
    static final int HOT_TYPE_ID=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_headline);
        mUnbinder = ButterKnife.bind(this);
        mPresenter = new HeadlinePresenter(ServiceFactory.createService(this));
        mPresenter.setHeadlineView(this);
        // The request is sent before the toolbar is set up. showHeadlineList only needs the tab
        // layout and pager, which ButterKnife has already bound above.
        mPresenter.getHeadlineTitleList();

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        initEvent();
    }

    @OnClick({R.id.tv_search_tips,R.id.iv_down})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_search_tips:
                IntentHelper.startSearch(this, 3);
                break;
            case R.id.iv_down:
                if(catalogDialog==null){
                    catalogDialog=HeadlineCatalogDialog.newInstance((ArrayList<ArticleType> )mTabTitleList);
                }
                catalogDialog.setOnCatalogSelectListener(this);
                catalogDialog.show(getSupportFragmentManager(),"BookingCatalog");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every video here stops playback once the activity leaves the foreground, and
        // the catalog dialog is dismissed at the same point.
        JZVideoPlayer.releaseAllVideos();
        if(catalogDialog!=null) catalogDialog.dismiss();
    }

    private void initEvent(){
        // The tab and pager listeners feed each other: selecting a tab moves the pager with smooth
        // scrolling, and a page change selects the matching tab. Whichever one the user touches,
        // the other follows.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos=(int)tab.getPosition();
                mViewPager.setCurrentItem(pos,true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mTabLayout.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void setPresenter(HeadlineContract.Presenter presenter) {
        // Gson's checkNotNull throws NullPointerException for a null presenter, so this setter
        // rejects null instead of storing it.
        mPresenter= $Gson$Preconditions.checkNotNull(presenter);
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
    public void showErrorMessage(String msg) {
        SnackbarUtils.showSnackbar(this, msg);
    }

    @Override
    public void showNetworkState(Status status) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null) {
            mPresenter.unsubscribe();
            mPresenter=null;
        }
        mUnbinder.unbind();
    }

    public boolean isActive() {
        return false;
    }

    @Override
    public void showHeadlineList(List<ArticleType> articleTypes) {
        // The received list is kept as it is and the hot type is inserted into it, so the caller's
        // list gains the extra entry too. For example, three types from the presenter become four
        // tabs, with the hot tab at index 0.
        this.mTabTitleList=articleTypes;

        //添加热点类型
        ArticleType hotType=new ArticleType("");
        hotType.setTypeId(HOT_TYPE_ID);
        mTabTitleList.add(HOT_TYPE_ID,hotType);

        // Tabs and fragments are built only when the tab layout is still empty. Later calls keep
        // the existing ones but still install a new adapter.
        if(mTabLayout.getTabCount()==0) {
            for (int i = 0; i < mTabTitleList.size(); i++) {
                String typeName = mTabTitleList.get(i).getTypeName();
                //默认位置为0
                mTabLayout.addTab(mTabLayout.newTab().setText(typeName), i == 0);
                mFragmentList.add(HeadlineListFragment.newInstance(mTabTitleList.get(i).getTypeId()));

            }
        }
        // The offscreen limit equals the tab count, so every fragment stays alive once created
        // instead of being rebuilt while the user swipes.
        mViewPager.setOffscreenPageLimit(mTabTitleList.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

        });
        // homeGoodsTag picks the starting page: 1 opens page index 2, 2 opens page index 1, and
        // the default 0 or any other value stays on page 0.
        int roomId=getIntent().getIntExtra("homeGoodsTag",0);
        if(roomId==1){
            mTabLayout.setScrollPosition(0,3.0F,true);
            mViewPager.setCurrentItem(2,true);
        }else if(roomId==2){
            mTabLayout.setScrollPosition(0,2.0F,true);
            mViewPager.setCurrentItem(1,true);
        }
    }

    @Override
    public void onCatalogSelect(int selectedIndex) {
        // An index without a tab, such as one past the tab count, is ignored. Selecting a tab
        // moves the pager through the tab listener.
        if(mTabLayout.getTabAt(selectedIndex)!=null) {
            mTabLayout.getTabAt(selectedIndex).select();
        }
    }
}
