/*
 * Process-wide wrapper around one Glide RequestManager, giving the app a single place to load
 * URLs, files and GIFs into views or callback targets with fixed caching and animation settings.
 * init must be called before getInstance, which otherwise returns null. Later init calls are
 * ignored, so the first Context passed is kept for the life of the process. The context and the
 * shared CircleTransformation feed the circle and mask loads. The utility methods clear memory,
 * disk and per-URL cache files through the Glide singleton for that context.
 */
package com.fenranor.mobile.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideManager {
	private static GlideManager instance = null;
	
	Context context;
	private RequestManager requestManager;
	private CircleTransformation glideCircleTransform;
	
	private GlideManager (Context context) {
		this.context = context;
		glideCircleTransform = new CircleTransformation(this, context);
		// Every load method reuses this manager, so requests follow the lifecycle of the Context
		// given to init.
		requestManager = Glide.with(context);
	}
		
	public static void init (Context context) {
		if (null == instance) {
			instance = new GlideManager(context);
		}
	}
	
	public static GlideManager getInstance () {
		return instance;
	}
		
	public void loadImage (String url, ImageView imageView) {
		// DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
		// so loading the same URL at another size needs no new download.
		requestManager
			.load(url)
			.crossFade()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.into(imageView);
	}
	
	/**
	 * Similar to the usual loadImage, except allows for a placeholder resource
	 * @param url The image URL
	 * @param imageView The target ImageView
	 * @param resourceId The placeholder resource
	 */
	public void loadImageWithPlaceHolder (String url, ImageView imageView, int resourceId) {
		requestManager
			.load(url)
			.crossFade()
			.placeholder(resourceId)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.into(imageView);
	}
	
	/**
	 * Similar to the usual loadImage, except it caches the image 
	 * under a key made from the URL.
	 * @param url The image URL
	 * @param imageView The target ImageView
	 * @param resourceId The placeholder resource
	 */
	public void loadImageAndCache (String url, ImageView imageView, int resourceId) {
		// The StringSignature built from the URL becomes part of the cache key, so the same URL
		// always maps to the same cache entry.
		requestManager
			.fromString()
			.load(url)
			.crossFade()
			.signature(new com.bumptech.glide.signature.StringSignature(url))
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.placeholder(resourceId)
			.into(imageView);
	}
	
	public void loadFromFileAndCache (File f, ImageView target, int defaultResourceId) {
        // Keying on the absolute path means that a file overwritten at the same path keeps showing
        // its cached image until the cache is cleared.
        requestManager
            .fromFile()
            .load(f)
            .crossFade()
            .signature(new com.bumptech.glide.signature.StringSignature(f.getAbsolutePath()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(defaultResourceId)
            .into(target);
    }
	
		
	public Target loadThumbnailAndCacheWithCallback (String url, 
			float thumbnailSizeMultiplier,
			com.bumptech.glide.request.target.BaseTarget callback) {
		// thumbnailSizeMultiplier must lie between 0 and 1; e.g. 0.1 shows a tenth-size preview
		// until the full bitmap arrives. The returned Target lets the caller cancel the load
		// through clearTarget.
		return requestManager
            .load(url)
            .asBitmap()
            .thumbnail(thumbnailSizeMultiplier)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .into(callback);
	}
	
	public Target loadImageWithCallback (String url, com.bumptech.glide.request.target.BaseTarget callback) {
		return requestManager
				.load(url)
				.asBitmap()
				.dontAnimate()
				.into(callback);
	}
	
	public void loadBitmap (String url, SimpleTarget<Bitmap> callback) {
		requestManager
            .load(url)
            .asBitmap()
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(callback);
	}
	
	public void loadCroppedBitmap (String url, SimpleTarget<Bitmap> callback) {
		requestManager
            .load(url)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(callback);
	}
	
	public void loadCircleImage (String url, ImageView view) {
		requestManager
			.load(url)
			.transform(new BitmapTransformation[] {glideCircleTransform})
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.crossFade()
			.into(view);
	}
	
	public void loadCircleImage (String url, SimpleTarget<Bitmap> callback) {
		requestManager
			.load(url)
			.asBitmap()
			.transform(new BitmapTransformation[] {glideCircleTransform})
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.dontAnimate()
			.into(callback);
	}
	
	/**
	 * errorResource is shown if the load fails, including when the resource cannot be decoded as a
	 * GIF.
	 */
	public void loadGif (String url, ImageView view, int errorResource) {
		requestManager
			.load(url)
			.asGif()
			.error(errorResource)
			.crossFade()
			.into(view);
	}
	
	public void loadImageAndMask (File file, int placeholder, int drawableMask, 
			int width, int height, String name, com.bumptech.glide.request.target.GlideDrawableImageViewTarget callback) {
        // RESULT caches only the final masked bitmap at the override size. CenterCrop runs before
        // the mask, so the mask is applied to an image already fitted to width by height.
        requestManager
            .fromFile()
            .load(file)
            .crossFade()
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .placeholder(placeholder)
            .override(width, height)
            .bitmapTransform(new Transformation[] {
            		new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
            		new MessageMaskTransformation(name, context, drawableMask)
            })
            .into(callback);
	}
	
	public void loadImageAndMask (String url, int placeHolderRes, int mask, String name, com.bumptech.glide.request.target.GlideDrawableImageViewTarget callback) {
		// Without override, the measured size of the callback's view sets the crop size.
		requestManager
            .fromString()
            .load(url)
            .crossFade()
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .placeholder(placeHolderRes)
            .bitmapTransform(new Transformation[] {
            		new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
            		new MessageMaskTransformation(name, context, mask)})
            .into(callback);
	}
	
	public void loadGif (String url, SimpleTarget callback) {
		// downloadOnly fetches the raw source into the disk cache and hands the callback a File
		// rather than a decoded image.
		requestManager.load(url).downloadOnly(callback);
	}
	
	public void loadGifAsBytes (String url, Target callback) {
		// toBytes gives the callback the encoded GIF bytes instead of a drawable, cached under the
		// URL signature.
		requestManager.load(url)
			.asGif()
			.toBytes()
			.signature(new com.bumptech.glide.signature.StringSignature(url))
			.dontAnimate()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.into(callback);
	}
	
	
	// Utility methods
	
	public BitmapPool getBitmapPool () {
		return Glide.get(context).getBitmapPool();
	}
	
	public void clearMemory() {
		Glide.get(context).clearMemory();
	}
	
	public void clearDiskCache() {
		// Runs on the shared thread pool so the disk work stays off the calling thread.
		new ClearDiskCacheTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public void clearTarget(Target callback) {
		Glide.clear(callback);
	}

	public void clearView (View view) {
		Glide.clear(view);
	}
	
	public void clearImageCache (String url) {
		// File.delete removes only empty folders, so the folder named by the url is removed only
		// when it holds no files.
		Glide.getPhotoCacheDir(context, url).delete();
	}
	
	public void clearAllImageCache () {
		File cacheDir = Glide.getPhotoCacheDir(context);
		deleteContents(cacheDir);
		cacheDir.delete();
	}
	
	/**
	 * Works depth-first, emptying each subfolder before deleting it, because File.delete fails on
	 * non-empty folders. listFiles returns null for a non-directory or on an I/O error.
	 */
	private static void deleteContents (File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}
	
	
}
