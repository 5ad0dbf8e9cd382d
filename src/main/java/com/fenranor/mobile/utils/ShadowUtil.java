/*
 * Decodes a drawable resource, paints a blurred, coloured shadow from its alpha, draws the image
 * over it, and sets the result on an ImageView as its image or its background. Both entry points
 * call addShadow at the image's own size, in black, with blur radius 2 and zero offset.
 */
package com.fenranor.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class ShadowUtil {
	private ShadowUtil() {
	}

	public static void addShadowToView(Context context, ImageView view, int id) {
		Bitmap originalImage = BitmapFactory.decodeResource(
				context.getResources(), id);
		Bitmap bit = addShadow(originalImage, originalImage.getHeight(),
				originalImage.getWidth(), Color.BLACK, 2, 0.0f, 0.0f);
		view.setImageBitmap(bit);
	}

	public static void addShadowToBackgroundView(Context context,
			ImageView view, int id) {
		Bitmap originalImage = BitmapFactory.decodeResource(
				context.getResources(), id);
		Bitmap bit = addShadow(originalImage, originalImage.getHeight(),
				originalImage.getWidth(), Color.BLACK, 2, 0.0f, 0.0f);
		view.setBackground(new BitmapDrawable(context.getResources(), bit));
	}

	private static Bitmap addShadow(Bitmap originalImage, int outHeight,
			int outWidth, int brushColor, int shadowSize, float offsetX,
			float offsetY) {

		Bitmap mask = Bitmap.createBitmap(outWidth, outHeight,
				Bitmap.Config.ALPHA_8);

		Matrix scaleToFit = new Matrix();
		RectF src = new RectF(0, 0, originalImage.getWidth(),
				originalImage.getHeight());
		// The image is fitted into the output shrunk by the offset, keeping its aspect and
		// centred. For example, a 200x100 image in a 200x100 output with offset 10,10 gets dst
		// 190x90 and scale min(0.95, 0.9) = 0.9, so it is drawn at 180x90, 5 px in from the left.
		RectF dst = new RectF(0, 0, outWidth - offsetX, outHeight - offsetY);
		scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

		Matrix dropShadow = new Matrix(scaleToFit);
		dropShadow.postTranslate(offsetX, offsetY);

		Canvas maskCanvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskCanvas.drawBitmap(originalImage, scaleToFit, paint);

		// SRC_OUT keeps the offset copy's alpha only where the first drawing left the mask
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		maskCanvas.drawBitmap(originalImage, dropShadow, paint);

		BlurMaskFilter filter = new BlurMaskFilter(shadowSize,
				BlurMaskFilter.Blur.NORMAL);
		// Resetting drops SRC_OUT so the blurred mask draws normally in the brush colour.
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(brushColor);
		paint.setMaskFilter(filter);
		paint.setFilterBitmap(true);

		Bitmap ret = Bitmap.createBitmap(outWidth, outHeight,
				Bitmap.Config.ARGB_8888);
		Canvas retCanvas = new Canvas(ret);
		retCanvas.drawBitmap(mask, 0, 0, paint);
		// Drawing the image after the mask puts it on top of its shadow.
		retCanvas.drawBitmap(originalImage, scaleToFit,
				(Paint) null);
		// The mask is only an intermediate, so its memory is freed before returning.
		mask.recycle();
		return ret;
	}
}
