/*
 * Starts GetCollectionsService once with a fixed parameter map; a static flag blocks later calls
 * until reset clears it.
 */
package com.fenranor.mobile.utils;

import android.content.Context;

import com.fenranor.mobile.core.service.GetCollectionsService;

import java.util.HashMap;

public class StickerCollectionServiceUtil {
	public static StickerCollectionServiceUtil instance;
	private static boolean isServiceStarted = false;

	public static void fetchStickerCollections(Context context) {
		
		// The flag is set before the service is started, so even a start that throws blocks
		// repeats until reset.
		if (isServiceStarted) {
			return;
		} else {
			isServiceStarted = true;
		}
			HashMap<Integer, Integer> collectionParams = new HashMap<Integer, Integer>();

			collectionParams.put(1, -2);
			collectionParams.put(2, -1);
			GetCollectionsService.startService(context, collectionParams);
		}
	
	public static void reset() {
		isServiceStarted = false;
	}

}
