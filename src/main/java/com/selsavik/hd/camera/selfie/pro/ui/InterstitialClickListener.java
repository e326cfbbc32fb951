/*
 * Click handler that routes a button press through AdmobHelp's interstitial flow; the button's
 * real work runs later in InterstitialCloseListener.onAdClosed, which reaches the activity through
 * this object.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.view.View;

class InterstitialClickListener implements View.OnClickListener {
	final CameraMainSelfie15Activity activity;

	InterstitialClickListener(CameraMainSelfie15Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		com.util.AdmobHelp.getInstance().loadInterstitialAd(activity, new InterstitialCloseListener(this));
	}
}
