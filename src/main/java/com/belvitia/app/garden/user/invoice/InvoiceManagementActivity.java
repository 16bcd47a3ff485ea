/*
 * Hosts the invoice screens as two tabs, the request form and the invoice list, in a ViewPager
 * linked to a TabLayout. Both fragments are wired to one presenter built over the network service.
 * Pages the fragment manager already holds are reused, so the presenter is attached to the
 * fragments actually shown.
 */
package com.belvitia.app.garden.user.invoice;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.ServiceFactory;
import com.belvitia.app.garden.utils.UiUtils;

public class InvoiceManagementActivity extends AppCompatActivity {
  private String[] mTitles;
  private InvoiceContract.Presenter mPresenter;
  private Unbinder mUnbinder;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.tabLayout) TabLayout mTabLayout;
  @BindView(R.id.viewPager) ViewPager mViewPager;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invoice_management);
    mUnbinder = ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    UiUtils.setToolbarTitle(this, mToolbar, R.string.invoice_management);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    mTitles = new String[] { getString(R.string.invoice_request), getString(R.string.invoice_list) };
    // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so findPage
    // returns fragments recreated from saved state; a new fragment is made only when no matching
    // one exists.
    Fragment restoredForm = findPage(0);
    Fragment restoredList = findPage(1);
    final InvoiceFragment invoiceFragment = restoredForm instanceof InvoiceFragment
        ? (InvoiceFragment) restoredForm : InvoiceFragment.newInstance();
    final InvoiceListFragment listFragment = restoredList instanceof InvoiceListFragment
        ? (InvoiceListFragment) restoredList : InvoiceListFragment.newInstance();
    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) {
        if (position == 0) {
          return invoiceFragment;
        }
        return listFragment;
      }

      @Override public int getCount() {
        // Two titles mean two pages; getItem returns the list for every position other than 0.
        return mTitles.length;
      }

      @Override public CharSequence getPageTitle(int position) {
        return mTitles[position];
      }
    });
    mTabLayout.setupWithViewPager(mViewPager);
    // The presenter is created after the pager is set up, and both fragments are attached to the
    // same instance, so either fragment's onDestroy unsubscribes it.
    mPresenter = new InvoicePresenter(ServiceFactory.createService(this));
    mPresenter.attachInvoiceView(listFragment);
    mPresenter.attachSubmitView(invoiceFragment);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
  }

  private Fragment findPage(int position) {
    return getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
  }
}
