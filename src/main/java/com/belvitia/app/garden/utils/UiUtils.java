package com.belvitia.app.garden.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitia.app.garden.R;

/**
 * Screen helpers: fragments in a container, the centred toolbar title, the status bar, the soft
 * keyboard, and the base address of share links.
 */
public final class UiUtils {

    /**
     * Tag of the title view that addToolbarTitle puts into a toolbar.
     */
    private static final String TITLE_TAG = "toolbar_title";

    /**
     * Base page of the links the app shares, until the server's "ShareLinks" constant is loaded.
     */
    private static final String DEFAULT_SHARE_LINK = "http://www.host.example/app/activity/download/index.html";

    private UiUtils() {
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction()
                .add(containerId, fragment)
                .commit();
    }

    /**
     * Shows the title centred in the toolbar (the action bar's own title is turned off by the
     * screens); a second call on the same toolbar changes the text.
     */
    public static void addToolbarTitle(Activity activity, Toolbar toolbar, String title) {
        titleView(toolbar).setText(title);
    }

    public static void setToolbarTitle(Activity activity, Toolbar toolbar, @StringRes int titleId) {
        titleView(toolbar).setText(titleId);
    }

    public static void setToolbarTitleText(Toolbar toolbar, @StringRes int titleId) {
        titleView(toolbar).setText(titleId);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The page the share links point at; the links add "?goodsid=..&path=..".
     */
    public static String getShareLink() {
        String link = PrefsUtils.getString("ShareLinks", null);
        return TextUtils.isEmpty(link) ? DEFAULT_SHARE_LINK : link;
    }

    private static TextView titleView(Toolbar toolbar) {
        TextView title = toolbar.findViewWithTag(TITLE_TAG);
        if (title == null) {
            title = new TextView(toolbar.getContext());
            title.setTag(TITLE_TAG);
            TextViewCompat.setTextAppearance(title, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            toolbar.addView(title, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return title;
    }
}
