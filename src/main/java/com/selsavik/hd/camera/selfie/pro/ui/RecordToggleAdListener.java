/*
 * Carries out the record button's action after the interstitial closes, choosing a branch from
 * activity state. When isFrontCamera is set, it pauses or resumes the current recording. When
 * galleryPulsePaused is set, it stops recording, but only if canStartRecording allows. Otherwise
 * it shows a bottom toast saying that a video or an image is being generated.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p062c.ToastCompat;
import com.brivolor.library.code.glessential.CameraView;
import com.brivolor.library.code.glessential.GLRender;
import com.brivolor.library.code.p183b.MediaMuxerWrapper;
import com.brivolor.library.code.util.ScreenUtils2;
import com.util.AdmobHelp;

class RecordToggleAdListener implements AdmobHelp.AdCloseListener {
	final RecordButtonClickListener clickListener;

	RecordToggleAdListener(RecordButtonClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onAdClosed() {
		// In this branch isGridEnabled records whether the recording is paused, and each call
		// flips it.
		if (CameraMainSelfie15Activity.isFrontCamera) {
			if (!CameraMainSelfie15Activity.isGridEnabled) {
				CameraMainSelfie15Activity.isGridEnabled = true;
				if (clickListener.activity.cameraView != null) {
					CameraView cameraView = clickListener.activity.cameraView;
					// While paused, recordTime holds the moment the pause began.
					cameraView.recordTime = System.currentTimeMillis();
					// The encoders are reached only when both a renderer and a muxer exist; video
					// and audio are each paused only if present.
					if (!(cameraView.renderer == null || cameraView.renderer.muxerWrapper == null)) {
						GLRender glRender = cameraView.renderer;
						MediaMuxerWrapper mediaMuxerWrapper = glRender.muxerWrapper;
						if (mediaMuxerWrapper.videoEncoder != null) {
							mediaMuxerWrapper.videoEncoder.pauseRecording();
						}
						if (mediaMuxerWrapper.audioEncoder != null) {
							mediaMuxerWrapper.audioEncoder.pauseRecording();
						}
					}
				}
				clickListener.activity.galleryThumbnail.setImageResource(R.drawable.ic_video_pause);
				View videoTimeView = clickListener.activity.findViewById(R.id.ll_video_time);
				if (clickListener.activity.loadingAnimator == null) {
					// Built once and then reused: alpha goes 0→1→0 over 1000 ms with repeat mode 1
					// (RESTART) and count -1 (INFINITE), so the time display blinks until it is
					// cancelled.
					clickListener.activity.loadingAnimator = ObjectAnimator.ofFloat(videoTimeView, "alpha", new float[]{0.0f, 1.0f, 0.0f});
					clickListener.activity.loadingAnimator.setRepeatMode(1);
					clickListener.activity.loadingAnimator.setRepeatCount(-1);
					clickListener.activity.loadingAnimator.setDuration(1000);
				}
				clickListener.activity.loadingAnimator.start();
			} else {
				CameraMainSelfie15Activity.isGridEnabled = false;
				if (clickListener.activity.cameraView != null) {
					CameraView cameraView2 = clickListener.activity.cameraView;
					// recordTime becomes the length of the pause and is added to recordStartTime
					// so elapsed time skips it; e.g. paused at 10,000 and resumed at 13,000 gives
					// 3,000, moving a start of 2,000 to 5,000.
					cameraView2.recordTime = System.currentTimeMillis() - cameraView2.recordTime;
					cameraView2.recordStartTime += cameraView2.recordTime;
					if (!(cameraView2.renderer == null || cameraView2.renderer.muxerWrapper == null)) {
						GLRender glRender2 = cameraView2.renderer;
						MediaMuxerWrapper mediaMuxerWrapper2 = glRender2.muxerWrapper;
						if (mediaMuxerWrapper2.videoEncoder != null) {
							mediaMuxerWrapper2.videoEncoder.resumeRecording();
						}
						if (mediaMuxerWrapper2.audioEncoder != null) {
							mediaMuxerWrapper2.audioEncoder.resumeRecording();
						}
					}
				}
				clickListener.activity.galleryThumbnail.setImageResource(R.drawable.ic_video_play);
				View videoTimeView2 = clickListener.activity.findViewById(R.id.ll_video_time);
				// Alpha is reset to 1 because cancelling the animator leaves the view at whatever
				// value the blink had reached.
				videoTimeView2.setAlpha(1.0f);
				if (clickListener.activity.loadingAnimator != null) {
					clickListener.activity.loadingAnimator.cancel();
				}
			}
		} else if (clickListener.activity.galleryPulsePaused) {
			// Without canStartRecording, this branch does nothing.
			if (CameraMainSelfie15Activity.canStartRecording) {
				clickListener.activity.stopVideoRecording();
				clickListener.activity.enableMoreButton();
				CameraMainSelfie15Activity.onCaptureFinished(clickListener.activity);
			}
		} else {
			// Any failure while building or showing the toast is swallowed.
			try {
				int screenHeight = ScreenUtils2.getScreenHeight();
				ToastCompat toast = ToastCompat.m5887a(clickListener.activity, "");
				View toastView = View.inflate(clickListener.activity, R.layout.toast_generating_view, null);
				TextView textView = toastView.findViewById(R.id.text);
				// captureBusy selects the literal video message; otherwise the image string
				// resource is used.
				if (clickListener.activity.captureBusy) {
					textView.setText("Generating video");
				} else {
					textView.setText(clickListener.activity.getResources().getString(R.string.generating_image));
				}
				toast.setView(toastView);
				// 0 is Toast.LENGTH_SHORT and gravity 80 is Gravity.BOTTOM; e.g. a 1920 px screen
				// lifts the toast 640 px from the bottom.
				toast.setDuration(0);
				toast.setGravity(80, 0, screenHeight / 3);
				toast.show();
			} catch (Exception ignored) {
			}
		}
	}
}
