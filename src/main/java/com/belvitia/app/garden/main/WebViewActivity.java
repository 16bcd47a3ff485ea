/*
 * Shows the web page of one Events item in an embedded WebView. onCreate reads the Events from the
 * launching intent, puts its activity content in the toolbar title and loads its main URL. A
 * chrome client turns JavaScript alert and confirm calls into app dialogs and feeds the progress
 * bar. A view client shows that bar only while a page is loading. The WebView is paused and
 * resumed together with the activity, and it is detached and destroyed before the view bindings
 * are released.
 */
package com.belvitia.app.garden.main;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

public class WebViewActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        // The intent must carry a serializable Events under the key extra_model. Without it,
        // events is null and the next line throws.
        Events events = (Events) getIntent().getSerializableExtra("extra_model");
        UiUtils.addToolbarTitle(this, mToolbar, events.getActivityContent());

        // 允许使用javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置网页自适应
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // 加载网页
        if (!TextUtils.isEmpty(events.getActivityMainUrl())) {
            // A null or empty main URL skips loading, which leaves the WebView blank while the
            // toolbar still shows the title.
            mWebView.loadUrl(events.getActivityMainUrl());
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true tells the WebView that this code handles the dialog. The JsResult
                // must then be resolved by one of the two buttons, the first cancelling and the
                // second confirming, or the page script stays blocked waiting for it.
                DialogUtils.showTwoButtonDialog(WebViewActivity.this, message, (dialog, which) -> result.cancel(), (dialog, which) -> result.confirm());
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Handled the same way as alerts: the first button cancels and the second
                // confirms, which the page sees as confirm() returning false or true.
                DialogUtils.showTwoButtonDialog(WebViewActivity.this, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is written straight into the bar, so the
                // bar's maximum must stay at 100 for it to fill completely.
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted, so the bar is visible only between the start and the
                // finish of a page load.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback also fires for failed subresource requests, not only for the main
                // page, so one page can raise several toasts.
                ToastUtils.showToast(WebViewActivity.this, "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding the activity lifecycle lets the WebView suspend and resume its own processing
        // together with the screen.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy() so that no live view
            // hierarchy still holds the destroyed WebView. Unbinding comes last, after
            // super.onDestroy.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
        unbinder.unbind();
    }
}
