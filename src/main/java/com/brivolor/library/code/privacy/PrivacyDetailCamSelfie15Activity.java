/*
 * Shows the bundled privacy page in a software-rendered WebView with JavaScript enabled. The
 * webViewClient field is created when the activity object is built, so it is ready before onCreate
 * uses it. It drives a spinner through the static showProgress and hideProgress helpers, and on a
 * load error it retries the failing URL once, preferring the cache. The back key finishes with the
 * exit animation, and onDestroy detaches and destroys the WebView.
 */
package com.brivolor.library.code.privacy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavik.hd.camera.selfie.pro.R;

public class PrivacyDetailCamSelfie15Activity extends AppCompatActivity {
    private WebView webView;
    private ProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_privacy_detail);
            webView = findViewById(R.id.webview);
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            webView.setVisibility(View.VISIBLE);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);
            webView.loadUrl("file:///android_asset/x_privacy.html");

            this.getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            PrivacyDetailCamSelfie15Activity.this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        super.onDestroy();
        try {

            // The WebView is removed from its parent and emptied before destroy(). A null parent
            // throws, and the catch then skips the remaining steps.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }catch (Exception e){

        }
    }

    /**
     * Both static helpers take the activity explicitly and share its single progressDialog field.
     * Hiding does nothing when no dialog is showing.
     */
    static void hideProgress(PrivacyDetailCamSelfie15Activity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    static void showProgress(PrivacyDetailCamSelfie15Activity activity) {

        // The dialog is created once, on first use, and a failing show() is ignored.
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.setMessage("loading…");
            activity.progressDialog.setCancelable(true);
        }

        try {
            activity.progressDialog.show();
        } catch (Exception e) {
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner appears only while the cache mode is still LOAD_DEFAULT, so the cache
            // retry loads without it.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                showProgress(PrivacyDetailCamSelfie15Activity.this);
            }
        }

        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Switching the mode away from LOAD_DEFAULT before reloading means this branch runs at
            // most once per WebView; a second error only hides the spinner.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // Retry the failed page from the cache
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            hideProgress(PrivacyDetailCamSelfie15Activity.this);
        }

        public void onPageFinished(WebView view, String url) {
            hideProgress(PrivacyDetailCamSelfie15Activity.this);
        }
    };
}
