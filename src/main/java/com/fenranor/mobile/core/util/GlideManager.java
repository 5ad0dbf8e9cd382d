package com.fenranor.mobile.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.g.b.g;
import com.bumptech.glide.g.b.k;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;

/**
 * Process-wide holder for one RequestManager. init must run before getInstance is used.
 */
public class GlideManager {
	private static GlideManager instance = null;
	
	Context context;
	private RequestManager requestManager;
	private CircleTransformation glideCircleTransform;
	
	private GlideManager (Context context) {
		this.context = context;
		// One CircleTransformation is built here and shared by both loadCircleImage overloads.
		glideCircleTransform = new CircleTransformation(this, context);
		// Glide.with binds the RequestManager to the lifecycle of the context given to init.
		requestManager = Glide.with(context);
	}
		
	public static void init (Context context) {
		// Only the first call creates the instance, and later calls and their contexts are
		// ignored. The first context is kept for the instance's whole life.
		if (null == instance) {
			instance = new GlideManager(context);
		}
	}
	
	public static GlideManager getInstance () {
		// Returns null if init has not been called.
		return instance;
	}
		
	public void loadImage (String url, ImageView imageView) {
		requestManager
			.load(url)
			.d()
			.a(DiskCacheStrategy.ALL)
			.a(imageView);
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
			.d()
			.a(resourceId)
			.a(DiskCacheStrategy.ALL)
			.a(imageView);
	}
	
	/**
	 * Similar to the usual loadImage, except it caches the image 
	 * under a key made from the URL.
	 * @param url The image URL
	 * @param imageView The target ImageView
	 * @param resourceId The placeholder resource
	 */
	public void loadImageAndCache (String url, ImageView imageView, int resourceId) {
		requestManager
			.d()
			.a(url)
			.d()
			.a(new com.bumptech.glide.h.b_2(url))
			.a(DiskCacheStrategy.ALL)
			.a(resourceId)
			.a(imageView);
	}
	
	/**
	 * The absolute path is passed along with the file, so two File objects naming the same path
	 * are handled alike.
	 */
	public void loadFromFileAndCache (File f, ImageView target, int defaultResourceId) {
        requestManager
            .e()
            .a(f)
            .d()
            .a(new com.bumptech.glide.h.b_2(f.getAbsolutePath()))
            .a(DiskCacheStrategy.ALL)
            .a(defaultResourceId)
            .a(target);
    }
	
		
	/**
	 * The returned handle can be given to clearTarget to cancel or release the load.
	 */
	public k loadThumbnailAndCacheWithCallback (String url, 
			float thumbnailSizeMultiplier,
			com.bumptech.glide.g.b.b_2 callback) {
		return requestManager
            .load(url)
            .j()
            .a(thumbnailSizeMultiplier)
            .a(DiskCacheStrategy.ALL)
            .c()
            .b(callback);
	}
	
	public k loadImageWithCallback (String url, com.bumptech.glide.g.b.b_2 callback) {
		return requestManager
				.load(url)
				.j()
				.c()
				.b(callback);
	}
	
	public void loadBitmap (String url, g<Bitmap> callback) {
		requestManager
            .load(url)
            .j()
            .c()
            .a(DiskCacheStrategy.ALL)
            .b(callback);
	}
	
	public void loadCroppedBitmap (String url, g<Bitmap> callback) {
		requestManager
            .load(url)
            .j()
            .a(DiskCacheStrategy.ALL)
            .a()
            .b(callback);
	}
	
	public void loadCircleImage (String url, ImageView view) {
		requestManager
			.load(url)
			.a(new BitmapTransformation[] {glideCircleTransform})
			.a(DiskCacheStrategy.ALL)
			.d()
			.a(view);
	}
	
	public void loadCircleImage (String url, g<Bitmap> callback) {
		requestManager
			.load(url)
			.j()
			.a(new BitmapTransformation[] {glideCircleTransform})
			.a(DiskCacheStrategy.ALL)
			.c()
			.b(callback);
	}
	
	public void loadGif (String url, ImageView view, int errorResource) {
		requestManager
			.load(url)
			.k()
			.a(errorResource)
			.d()
			.a(view);
	}
	
	/**
	 * DiskCacheStrategy.RESULT stores the final transformed image, so every distinct mask, name
	 * and size gets its own cache entry.
	 */
	public void loadImageAndMask (File file, int placeholder, int drawableMask, 
			int width, int height, String name, com.bumptech.glide.g.b.d_2 callback) {
        requestManager
            .e()
            .a(file)
            .d()
            .a(DiskCacheStrategy.RESULT)
            .a(placeholder)
            .a(width, height)
            .a(new Transformation[] {
            		new com.bumptech.glide.d.d.a.e_2(context),
            		new MessageMaskTransformation(name, context, drawableMask)
            })
            .b(callback);
	}
	
	/**
	 * Same as the File overload, but without an explicit width and height.
	 */
	public void loadImageAndMask (String url, int placeHolderRes, int mask, String name, com.bumptech.glide.g.b.d_2 callback) {
		requestManager
            .d()
            .a(url)
            .d()
            .a(DiskCacheStrategy.RESULT)
            .a(placeHolderRes)
            .a(new Transformation[] {
            		new com.bumptech.glide.d.d.a.e_2(context),
            		new MessageMaskTransformation(name, context, mask)})
            .b(callback);
	}
	
	public void loadGif (String url, g callback) {
		requestManager.load(url).a(callback);
	}
	
	public void loadGifAsBytes (String url, k callback) {
		requestManager.load(url)
			.k()
			.j()
			.b(new com.bumptech.glide.h.b_2(url))
			.h()
			.b(DiskCacheStrategy.ALL)
			.b(callback);
	}
	
	
	// Utility methods
	
	public BitmapPool getBitmapPool () {
		return Glide.get(context).getBitmapPool();
	}
	
	public void clearMemory() {
		// Touches Glide's shared instance, so every user of Glide in the process is affected, not
		// only this manager.
		Glide.get(context).h();
	}
	
	public void clearDiskCache() {
		// Runs on the shared thread pool instead of the serial AsyncTask queue. The method returns
		// before the work finishes.
		new ClearDiskCacheTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public void clearTarget(k callback) {
		Glide.clear(callback);
	}

	public void clearView (View view) {
		Glide.clear(view);
	}
	
	public void clearImageCache (String url) {
		// Uses the URL as the cache directory name passed to getPhotoCacheDir.
		Glide.getPhotoCacheDir(context, url).delete();
	}
	
	public void clearAllImageCache () {
		Glide.getPhotoCacheDir(context).delete();
	}
	
	
}
