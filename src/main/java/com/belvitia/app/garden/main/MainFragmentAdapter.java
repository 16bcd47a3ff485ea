/*
 * Supplies the five main pages to the ViewPager. Each time getItem creates a page's fragment, it
 * also registers that fragment with the shared HomePresenter as the matching view, so the
 * presenter can only reach a page once that page has been created. The page count and titles come
 * from one resource array.
 */
package com.belvitia.app.garden.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingFragment;
import com.belvitia.app.garden.cart.CartFragment;
import com.belvitia.app.garden.mall.MallFragment;
import com.belvitia.app.garden.user.UserFragment;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Its length fixes getCount at 5, and MainActivity's icon and title arrays are indexed by the
     * same positions.
     */
    private static int[] titleResIds = {R.string.title_home,
            R.string.title_shop,
            R.string.title_order,
            R.string.title_cart,
            R.string.title_me};
    private Context context;
    private HomePresenter presenter;

    public MainFragmentAdapter(FragmentManager fm, Context context, HomePresenter presenter) {
        super(fm);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // The casts require HomeFragment to implement all three home views, or page 0
        // fails with ClassCastException.
        if (position == 0) {
            fragment = HomeFragment.newInstance();
            // the home fragment serves as all three home views of the presenter
            presenter.setStoreView((BookingContract.PostCommentPresenter) fragment);
            presenter.setMessageView((BookingContract.MessageView) fragment);
            presenter.setEventsCallback((BookingContract.HomeView) fragment);
        } else if (position == 1) {
            fragment = MallFragment.newInstance();
            presenter.setSellWellView((MallFragment) fragment);
        } else if (position == 2) {
            fragment = BookingFragment.newInstance();
            presenter.setBookingView((BookingFragment) fragment);
        } else if (position == 3) {
            fragment = CartFragment.newInstance();
            presenter.setCartView((CartFragment) fragment);
        } else if (position == 4) {
            // The user page is not registered with the presenter, and any position above 4 returns
            // null.
            fragment = UserFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titleResIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0 to 4.
        return context.getString(titleResIds[position]);
    }
}
