/*
 * Runs after the interstitial started by InterstitialClickListener closes: it clears the toast and
 * countdown text, then toggles the activity's more menu unless PackageFilter marks the package.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import com.blankj.utilcode.util.AppUtils;
import com.brivolor.library.code.util.PackageFilter;
import com.util.AdmobHelp;

class InterstitialCloseListener implements AdmobHelp.AdCloseListener {
	final InterstitialClickListener clickListener;

	InterstitialCloseListener(InterstitialClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onAdClosed() {
		clickListener.activity.cancelToast();
		clickListener.activity.hideCountdownText();
		if (PackageFilter.isFiltered(AppUtils.getAppPackageName())) {
			return;
		}
		// When modeButton is unselected, the menu is hidden, the ad-then-reveal helper runs and
		// the floating button is refreshed 100 ms later; when it is selected, the menu is just
		// reset.
		if (!clickListener.activity.modeButton.isSelected()) {
			clickListener.activity.hideMoreMenuLayout();
			CameraMainSelfie15Activity.showAdThenRevealMore(clickListener.activity);
			clickListener.activity.modeButton.postDelayed(new PostCloseRunnable(this), 100);
		} else {
			clickListener.activity.resetMoreMenu();
		}
	}
}
