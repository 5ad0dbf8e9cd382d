/*
 * Samples a MediaRecorder's peak amplitude every 100 ms against a baseline taken when sampling
 * starts, and reports the difference to a listener as high, medium, low or no pitch. setRecorder
 * stores the recorder and starts sampling. myTimer reschedules itself and posts updateUi, which
 * picks the callback. done removes both pending runnables.
 */
package com.fenranor.mobile.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SoundRecognizer {

	/**
	 * These thresholds double as the pitchLevel values that updateUi compares against.
	 */
	public static final int AMPLITUDE_DIFF_HIGH = 10000;
	public static final int AMPLITUDE_DIFF_MED = 5000;
	public static final int AMPLITUDE_DIFF_LOW = 3000;
	public static final int DEF_STARTING_AMPLITUDE = 1000;

	// sampling interval in ms
	private static final long DEFAULT_CLIP_TIME = 100L;

	static final String TAG = SoundRecognizer.class.getName();

	// listener that we report back to
	OnRecognizeListener onRecognizeListener;

	// reported amplitude diff
	int pitchLevel = 0;

	private boolean isTaskCanceled = false;

	private Timer timer;
	private TimerTask timerTask;

	private Handler handler;
	private int amplitudeThreshold;
	Handler timerHandler;

	/**
	 * Both Handlers bind to the constructing thread's Looper, so construction needs a thread that
	 * has one, and all callbacks run there.
	 */
	public SoundRecognizer(OnRecognizeListener listener) {
		onRecognizeListener = listener;
		handler = new Handler();
		timerHandler = new Handler();
	}

	// recorder whose amplitude is sampled
	MediaRecorder recorder;

	int startAmplitude;

	public interface OnRecognizeListener {
		public void onHighPitch();
		public void onMediumPitch();
		public void onLowPitch();
		public void onNoPitch();
	}
	// takes the baseline amplitude and starts sampling the recorder
	public void startRecognition() {
		if (recorder != null) {
			int firstAmplitude = recorder.getMaxAmplitude();
			// getMaxAmplitude reports the peak since its previous call, so a first reading of 0 is
			// replaced by 1000 to give a usable baseline.
			startAmplitude = firstAmplitude == 0 ? DEF_STARTING_AMPLITUDE
					: firstAmplitude;

			timerHandler.post(myTimer);
		}
	}

	Runnable updateUi = new Runnable() {
		@Override
		public void run() {

			if (pitchLevel == AMPLITUDE_DIFF_HIGH) {
				onRecognizeListener.onHighPitch();
			} else if (pitchLevel == AMPLITUDE_DIFF_MED) {
				onRecognizeListener.onMediumPitch();
			} else if (pitchLevel == AMPLITUDE_DIFF_LOW) {
				onRecognizeListener.onLowPitch();
			}
			else{
				onRecognizeListener.onNoPitch();
			}
		}
	};

	// called after each amplitude sample to report the pitch level
	final void callPitchReconized() {
		handler.post(updateUi);
	}

	public void stopRecognition() {

		done();
	}

	Runnable myTimer = new Runnable() {
		
		@Override
		public void run() {

			if (recorder != null) {
				// Example: a baseline of 1000 and a reading of 7000 give a diff of 6000, which is
				// at least 5000 but below 10000, so onMediumPitch fires.
				int currentAmp = recorder.getMaxAmplitude();
				// check we have noteworthy amplitude diff
				int currentPitch = Math.abs(currentAmp - startAmplitude);

				// map the diff to a pitch level
				if (currentPitch >= AMPLITUDE_DIFF_HIGH) {
					Log.d(TAG, "heard a pitch!");
					pitchLevel = AMPLITUDE_DIFF_HIGH;
				} else if (currentPitch >= AMPLITUDE_DIFF_MED) {
					Log.d(TAG, "heard a pitch!");
					pitchLevel = AMPLITUDE_DIFF_MED;
				} else if (currentPitch >= AMPLITUDE_DIFF_LOW) {
					Log.d(TAG, "heard a pitch!");
					pitchLevel = AMPLITUDE_DIFF_LOW;
				} else {
					pitchLevel = 0;
				}

				callPitchReconized();

				Log.d(TAG, "finishing amplitude: " + currentAmp + " diff: "
						+ currentPitch);
			}
			// The loop reschedules even with no recorder and keeps running until done removes it.
			timerHandler.postDelayed(this, DEFAULT_CLIP_TIME);
		}
	};

	public void done() {
		// Removing myTimer ends the self-rescheduling loop; removing updateUi drops any report not
		// yet delivered.
		timerHandler.removeCallbacks(myTimer);

		handler.removeCallbacks(updateUi);
	}

	/**
	 * Only read through isRecording; changing it does not affect the sampling loop.
	 */
	private boolean continueRecording = true;

	public boolean isRecording() {
		return continueRecording;
	}

	public void stopRecording() {
		this.continueRecording = false;
	}

	public void setRecorder(MediaRecorder recorder) {
		this.recorder = recorder;
		startRecognition();
	}
}
