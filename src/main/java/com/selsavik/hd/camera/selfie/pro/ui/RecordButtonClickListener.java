/*
 * Record button handler that first goes through AdmobHelp's interstitial flow and leaves the
 * recording action to RecordToggleAdListener once the ad closes.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.view.View;

class RecordButtonClickListener implements View.OnClickListener {
	final CameraMainSelfie15Activity activity;

	RecordButtonClickListener(CameraMainSelfie15Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		com.util.AdmobHelp.getInstance().loadInterstitialAd(activity, new RecordToggleAdListener(this));
	}
}
