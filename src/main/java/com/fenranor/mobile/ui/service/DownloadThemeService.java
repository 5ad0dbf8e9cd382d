/*
 * Decodes a theme's pattern image at a requested size and stores it through ChatMediaManager under
 * the theme's pattern image name. startService queues a request with the theme id and target
 * dimensions. onHandleIntent handles queued requests one at a time on the IntentService worker
 * thread, skipping ids this service instance has already seen. When the queue drains and the
 * service is destroyed, onDestroy posts a single local broadcast, so listeners hear once per batch
 * rather than once per theme.
 */
package com.fenranor.mobile.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.core.chat.ChatMediaManager;
import com.fenranor.mobile.core.util.ImageUtil;
import com.fenranor.mobile.helper.ThemeQueryWrapper;
import com.fenranor.mobile.utils.CHHUtils;
import com.fenranor.mobile.utils.ThemeUtils;

import java.util.HashSet;
import java.util.Set;

public class DownloadThemeService extends IntentService {
	private static final String TAG = DownloadThemeService.class
			.getSimpleName();
	/**
	 * Ids handled during this service instance's lifetime; entries are never removed, so a
	 * repeated id is ignored until onCreate builds a new set.
	 */
	private Set<Integer> downloadingThemes;
	public static final String THEME_ID = "ThemeId";
	private static final String IMAGE_WIDTH = "ImageWidth";
	private static final String IMAGE_HEIGHT = "ImageHeight";
	public static final String THEME_DOWNLOADED_RECEIVER = "themeDownloadedReceiver";

	public DownloadThemeService() {
		super("DownloadThemeService");
	}

	public static void startService(Context context, int themeId,
			int imageWidth, int imageHeight) {
		Intent intent = new Intent(context, DownloadThemeService.class);
		intent.putExtra(THEME_ID, themeId);
		intent.putExtra(IMAGE_WIDTH, imageWidth);
		intent.putExtra(IMAGE_HEIGHT, imageHeight);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "SERVICE CREATED");
		super.onCreate();
		downloadingThemes = new HashSet<Integer>();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// MIN_VALUE marks a missing id; absent sizes fall back to 680x1176.
		int themeId = intent.getIntExtra(THEME_ID, Integer.MIN_VALUE);
		int imageWidth = intent.getIntExtra(IMAGE_WIDTH, 680);
		int imageHeight = intent.getIntExtra(IMAGE_HEIGHT, 1176);
		if (themeId != Integer.MIN_VALUE
				&& !downloadingThemes.contains(themeId)) {
			downloadingThemes.add(themeId);
			CHHTheme theme = ThemeQueryWrapper.getThemeForId(this, themeId);
			Bitmap imgBitmap = ImageUtil.decodeSampledBitmapFromResourceId(
					getApplicationContext(),
					ThemeUtils.getThemePatternImage(this, theme), imageWidth,
					imageHeight);
			if (imgBitmap != null) {
				ChatMediaManager.getInstance(this).savePicture(
						theme.getPatternImage(),
						CHHUtils.convertBitmapToByteArray(imgBitmap));
			}
		}
	}

	private void sendBroadCastDownloadFinish() {
		Intent i = new Intent(THEME_DOWNLOADED_RECEIVER);
		LocalBroadcastManager.getInstance(this).sendBroadcast(i);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "SERVICE DESTROYED");
		super.onDestroy();
		sendBroadCastDownloadFinish();
	}
}
