/*
 * Shows one bundled HTML page in a WebView, chosen by an intent extra, with an optional title bar
 * and a back control. onCreate picks the page and title, wires the views and starts the load. The
 * WebViewClient callbacks drive a single lazily built spinner dialog through showProgress and
 * hideProgress, and onDestroy dismisses that dialog and tears the WebView down. Any failure during
 * setup finishes the activity.
 */
package com.brivolor.library.code.privacy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavik.hd.camera.selfie.pro.R;

/**
 * Opened by the privacy screen's links with "switch_webview_select" 205 or 206: 205 shows the
 * privacy policy page, 206 the terms of service page, both from the APK assets.
 * "show_or_hide_title" 101 shows the title bar with the page's name; any other value hides it.
 */
public class HelpCamSelfie15Activity extends AppCompatActivity {
    /**
     * Only 206 is tested in onCreate, so 205, any other value or a missing extra all fall through
     * to the privacy page.
     */
    public static final int SELECT_PRIVACY_POLICY = 205;
    public static final int SELECT_TERMS_OF_SERVICE = 206;
    public static final int SHOW_TITLE = 101;

    WebView webView = null;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.help_view);
            int select = getIntent().getIntExtra("switch_webview_select", SELECT_PRIVACY_POLICY);
            String page;
            int title;
            if (select == SELECT_TERMS_OF_SERVICE) {
                page = "file:///android_asset/x_terms.html";
                title = R.string.teams_service_text;
            } else {
                page = "file:///android_asset/x_privacy.html";
                title = R.string.privacy_policy;
            }

            View titleLayout = findViewById(R.id.title_layout);
            if (titleLayout != null) {
                // A missing extra defaults to SHOW_TITLE, so callers that send nothing get the
                // title bar.
                titleLayout.setVisibility(getIntent().getIntExtra("show_or_hide_title", SHOW_TITLE) == SHOW_TITLE ? View.VISIBLE : View.GONE);
            }
            TextView titleText = findViewById(R.id.title);
            if (titleText != null) {
                titleText.setText(title);
            }
            View back = findViewById(R.id.back);
            if (back != null) {
                // The on-screen back control and the hardware back key behave the same way: finish
                // with no enter animation and the activity_out exit animation.
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    }
                });
            }

            webView = findViewById(R.id.webview);
            webView.setVisibility(View.VISIBLE);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Each page start shows the spinner and each page finish hides it, and both work on
            // the same progressDialog field.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    showProgress();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    hideProgress();
                }
            });
            webView.loadUrl(page);
            // Clearing the window background leaves only the layout to be drawn behind the page.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            // An exception from inflation, a missing webview view or the load setup closes the
            // screen rather than leaving it half built.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The spinner is dismissed first so that a dialog still showing does not outlive the
        // activity.
        hideProgress();
        super.onDestroy();
        // The WebView is detached from its parent before destroy(). A null parent throws here, and
        // the catch then skips the destroy.
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    private void showProgress() {
        // One dialog is built on first use and reused for later page loads, and the user can
        // cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("loading…");
            progressDialog.setCancelable(true);
        }
        // Any exception from show() is ignored, so the page still loads, just without a spinner.
        try {
            progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
