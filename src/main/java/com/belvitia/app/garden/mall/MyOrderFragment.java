/*
 * Shows the user's orders as tabs over a ViewPager, one MyOrderListFragment per title in the
 * order_status_title array, with the tab index passed to each list. Tab taps and page swipes are
 * mirrored both ways through two listeners. The tab index given to newInstance is the one shown
 * first.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.user.MyOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFragment extends Fragment {

	private static final String TAG = "MyOrderFragment";

	@BindView(R.id.tabLayout)
	TabLayout mTabLayout;
	@BindView(R.id.vp)
	ViewPager mViewPager;

	private Unbinder unbinder;
	private String[] tabTitles;
	private List<Fragment> orderFragments = new ArrayList<>();

	/**
	 * Index of the tab to open first, read from the arguments; it stays 0 when the arguments are
	 * absent.
	 */
	private int initialTab;

	public static MyOrderFragment newInstance(int orderType) {
		Bundle arguments = new Bundle();
		arguments.putInt("extra_current", orderType);
		MyOrderFragment fragment = new MyOrderFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.initialTab = getArguments().getInt("extra_current");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_order, container, false);
		this.unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		tabTitles = getResources().getStringArray(R.array.order_status_title);
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mViewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// The list lives on the fragment across view re-creation; clearing it keeps a second
		// onActivityCreated from doubling the pages.
		this.orderFragments.clear();
		for (int i = 0; i < tabTitles.length; i++) {
			mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
			// The list index matches the tab index, so tab i and page i always show the same order
			// status.
			this.orderFragments.add(MyOrderListFragment.newInstance(i));
		}
		// The limit equals the page count, so every order page stays alive once built.
		mViewPager.setOffscreenPageLimit(tabTitles.length);
		mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				return orderFragments.get(i);
			}

			@Override
			public int getCount() {
				return orderFragments.size();
			}
		});

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab indicator in step with swipes; the resulting tab selection calls
				// setCurrentItem with the page already shown.
				mTabLayout.getTabAt(position).select();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Moves the indicator first and then the pager, for example to the third tab for an
		// argument of 2; the value must be a valid tab index.
		mTabLayout.setScrollPosition(initialTab, 0f, true);
		mViewPager.setCurrentItem(initialTab);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.unbinder.unbind();
	}

}
