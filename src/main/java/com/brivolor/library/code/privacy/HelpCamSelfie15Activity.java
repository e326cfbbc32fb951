package com.brivolor.library.code.privacy;

import android.app.ProgressDialog;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the privacy screen's links with "switch_webview_select" 205 or 206.
 */
public class HelpCamSelfie15Activity extends AppCompatActivity {
    WebView webView = null;
    private ProgressDialog progressDialog;

}
