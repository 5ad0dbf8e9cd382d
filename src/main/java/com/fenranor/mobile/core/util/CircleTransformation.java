/*
 * A Glide bitmap transformation that GlideManager uses to crop images into circles. It delegates
 * to ImageUtil.getCircularBitmapImage and ignores the pool and the requested size.
 */
package com.fenranor.mobile.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

class CircleTransformation extends BitmapTransformation {
	final GlideManager manager;

	public CircleTransformation(GlideManager glideManager, Context context) {
		super(context);
		manager = glideManager;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return ImageUtil.getCircularBitmapImage(toTransform);
	}

	@Override
	public String getId() {
		// Glide puts this id into the cache key, so it must stay stable and differ from other
		// transformations' ids.
		return "Glide_Circle_Transformation";
	}
}
