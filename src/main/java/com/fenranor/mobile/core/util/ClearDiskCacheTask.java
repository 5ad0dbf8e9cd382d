/*
 * Clears Glide's disk cache on a background thread for GlideManager.clearDiskCache, since Glide's
 * clearDiskCache must not run on the main thread.
 */
package com.fenranor.mobile.core.util;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;

class ClearDiskCacheTask extends AsyncTask<Void, Void, Void> {
	final GlideManager manager;

	ClearDiskCacheTask(GlideManager glideManager) {
		manager = glideManager;
	}

	@Override
	protected Void doInBackground(Void... args) {
		Glide.get(manager.context).clearDiskCache();
		return null;
	}
}
