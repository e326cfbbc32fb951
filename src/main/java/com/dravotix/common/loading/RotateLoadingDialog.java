/*
 * Shows a RotateLoading inside a transparent dialog that the user cannot cancel. show opens the
 * window and starts the indicator. dismiss does not close the dialog itself; it only stops the
 * indicator, and the indicator's listener calls the superclass dismiss after the scale-out
 * finishes. alignToView moves the window so the indicator is vertically centered on another view.
 */
package com.dravotix.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selsavik.hd.camera.selfie.pro.R;

public final class RotateLoadingDialog extends Dialog {

    private RotateLoading loadingView;

    public RotateLoadingDialog(Context context) {
        super(context, R.style.style_transparent_background_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = LayoutInflater.from(context).inflate( R.layout.dialog_rotate_loading, null, false);
        this.loadingView = view.findViewById(R.id.loading);
        // This is the only path that actually closes the dialog; any exception from closing is
        // swallowed.
        this.loadingView.setLoadingListener(new RotateLoading.LoadingListener() {
            @Override
            public void onStopped() {

                try {
                    RotateLoadingDialog.super.dismiss();
                } catch (Exception ex) { }

            }
        });
        setContentView(view);
        // Back presses and outside touches cannot close the dialog, so it closes only through
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void alignToView(View view) {

        if(view != null) {
            Window window = getWindow();
            if (window != null) {
                int btnHeight = view.getHeight();
                int[] positions = new int[2];
                view.getLocationOnScreen(positions);
                WindowManager.LayoutParams windowAttributes = window.getAttributes();
                if (windowAttributes != null) {
                    windowAttributes.gravity = Gravity.TOP;
                    // Needs a laid-out view and a FrameLayout.LayoutParams height on the
                    // indicator; a view at y 500 with height 100 and a 60 px indicator gives y =
                    // 500 + 50 - 30 = 520, centering both.
                    windowAttributes.y = positions[1] + btnHeight / 2 - ((FrameLayout.LayoutParams) this.loadingView.getLayoutParams()).height / 2;
                    window.setAttributes(windowAttributes);
                }
            }
        }
    }

    @Override
    public final void show() {
        super.show();
        // The running check keeps a second show from restarting the scale-in.
        if (this.loadingView != null  && !this.loadingView.running) {
            this.loadingView.startLoading();
        }
    }

    @Override
    public final void dismiss() {

        // When the indicator is not running, dismiss does nothing and the dialog stays open.
        if (this.loadingView != null && this.loadingView.running) {
            this.loadingView.stopLoading();
        }

    }

}
