/*
 * Delayed task posted by InterstitialCloseListener that refreshes the floating camera button,
 * skipping the refresh while the activity's mainUi is null.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

class PostCloseRunnable implements Runnable {
	final InterstitialCloseListener closeListener;

	PostCloseRunnable(InterstitialCloseListener listener) {
		this.closeListener = listener;
	}

	@Override
	public final void run() {
		if (closeListener.clickListener.activity.mainUi != null) {
			closeListener.clickListener.activity.mainUi.refreshFloatingCameraButton();
		}
	}
}
