package com.brinelin.imageeditlibrary;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.dravotix.common.loading.RotateLoadingDialog;

/**
 * Base of the photo editor's screens. It only adds the shared loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A new rotating loading dialog on the given context. The caller shows and dismisses it; it
     * cannot be cancelled by the user.
     */
    public static RotateLoadingDialog createLoadingDialog(Context context) {
        return new RotateLoadingDialog(context);
    }
}
