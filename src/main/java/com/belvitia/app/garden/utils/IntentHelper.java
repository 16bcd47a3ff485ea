package com.belvitia.app.garden.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingDetailsActivity;
import com.belvitia.app.garden.booking.VacationDetailsActivity;
import com.belvitia.app.garden.customviews.ShareDialogFragment;
import com.belvitia.app.garden.main.ImageDetailsActivity;
import com.belvitia.app.garden.main.WebViewActivity;
import com.belvitia.app.garden.mall.GoodsDetailsActivity;
import com.belvitia.app.garden.mall.SearchActivity;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.model.GoodsAndCatalog;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.OrderGoodsModel;
import com.belvitia.app.garden.model.UserInfo;

/**
 * Opens the screens that several places lead to.
 */
public final class IntentHelper {

    /**
     * The int extra SearchActivity reads: 2 searches the shop's goods, 3 the booking items.
     */
    public static final String EXTRA_SEARCH_TYPE = "EXTRA_SEARCH_TYPE";

    private IntentHelper() {
    }

    /**
     * A booking item opens its booking page ("0" in isSubcribe), any other its holiday page.
     */
    public static void startCatalogDetails(Activity activity, GoodsCatalogModel catalog) {
        if (catalog == null) {
            return;
        }
        Class<?> page = catalog.isSubcribe() ? BookingDetailsActivity.class : VacationDetailsActivity.class;
        Intent intent = new Intent(activity, page);
        intent.putExtra("EXTRA_MODEL", catalog);
        intent.putExtra("goodsid", String.valueOf(catalog.getCatalogId()));
        activity.startActivity(intent);
    }

    public static void startGoodsDetails(Activity activity, GoodsModel goods) {
        if (goods == null) {
            return;
        }
        Intent intent = GoodsDetailsActivity.newIntent(activity, String.valueOf(goods.getGoodsId()));
        intent.putExtra("extra_goods", goods);
        activity.startActivity(intent);
    }

    public static void startGoodsDetailsFromOrder(Activity activity, OrderGoodsModel goods) {
        if (goods == null) {
            return;
        }
        activity.startActivity(GoodsDetailsActivity.newIntent(activity, String.valueOf(goods.getGoodsId())));
    }

    /**
     * The search screen for the given type (2 goods, 3 booking items).
     */
    public static void startSearch(Activity activity, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Opens what a banner or activity leads to, by its activityType: "0" its web page, "1" its
     * pictures, "2" the goods skipId, "3" the booking item skipId (its holiday page when the item
     * is not a booking one). Other types open nothing.
     */
    public static void handleEvent(Context context, Events event) {
        if (event == null) {
            return;
        }
        Intent intent = null;
        if (event.isWeb()) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("extra_model", event);
        } else if (event.isImage()) {
            intent = new Intent(context, ImageDetailsActivity.class);
            intent.putExtra("extra_model", event);
        } else if (event.isGoods()) {
            intent = GoodsDetailsActivity.newIntent(context, String.valueOf(event.getSkipId()));
        } else if (event.isBooking()) {
            GoodsAndCatalog detail = event.getSkipDetail();
            boolean holiday = detail != null && !"0".equals(detail.getIsSubcribe());
            intent = holiday
                    ? VacationDetailsActivity.newIntent(context, String.valueOf(event.getSkipId()))
                    : BookingDetailsActivity.newIntent(context, String.valueOf(event.getSkipId()));
        }
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shares the download page with the user's invitation code (path=4 opens registration with
     * it), through the share dialog.
     */
    public static void shareInvite(Activity activity) {
        UserInfo.User user = UserSession.getUserInfo();
        String inviteCode = user == null || user.getInviteCode() == null ? "" : user.getInviteCode();
        String url = UiUtils.getShareLink() + "?invitation_code=" + inviteCode + "&path=4";
        ShareDialogFragment.newInstance(url,
                activity.getString(R.string.utils_invite_share_title),
                activity.getString(R.string.utils_invite_share_desc),
                null)
                .show(activity.getFragmentManager(), "ShareDialog");
    }

    /**
     * The dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
}
