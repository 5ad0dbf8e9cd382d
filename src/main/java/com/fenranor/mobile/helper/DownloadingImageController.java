package com.fenranor.mobile.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v4.util.Pair;
import android.view.View;

import com.fenranor.mobile.R;

/**
 * Measures a chat image and draws it with its not yet downloaded part in grayscale.
 */
public class DownloadingImageController {

    private Paint paint;
    private int downloadedPercentage;
    private boolean downloading = false;

    public DownloadingImageController() {
        // Saturation 0 makes anything drawn with this paint grayscale.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        paint = new Paint();
        paint.setColorFilter(cf);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public void setDownloadPercentage(int percentage) {
        this.downloadedPercentage = percentage;
    }

    public void setImageAsDownloading(boolean downloading) {
        this.downloading = downloading;
        // Clearing the flag also resets progress to 0, so the next download starts from an empty
        // bar.
        if (!downloading) this.downloadedPercentage = 0;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Method that calculates on measure, measure for downloading bitmap
     *
     * @param context context used to read dimensions
     * @param widthMeasureSpec horizontal measure spec
     * @param heightMeasureSpec vertical measure spec
     * @return pair of measured width and height
     */
    public Pair<Integer, Integer> calculateMesureSize(Context context, int widthMeasureSpec, int heightMeasureSpec) {
        // Both defaults read chat_image_width, so without constraints the view is square.
        int desiredWidth = Math.round(context.getResources().getDimension(R.dimen.chat_image_width));
        int desiredHeight = Math.round(context.getResources().getDimension(R.dimen.chat_image_width));

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == View.MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == View.MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        return Pair.create(width, height);
    }

    /**
     * Method that draw loading bitmap.
     * The not yet downloaded part is drawn in grayscale.
     *
     * @param context context used to read dimensions
     * @param canvas canvas to draw on
     * @param image bitmap to draw
     */
    public void paintCanvas(Context context, Canvas canvas, Bitmap image) {
        float margin = context.getResources().getDimension(R.dimen.bubble_border_corner_radious);
        int imageSize = Math.round(context.getResources().getDimension(R.dimen.chat_image_width));
        // The image is inset by margin on every side. With size 200 and margin 10 it fills the
        // rect from 10 to 190.
        int imageSizeWithMargin = Math.round(imageSize - margin);
        // The first pass draws the whole image in color over the full square.
        canvas.clipRect(0, 0, imageSize, imageSize, Region.Op.REPLACE);
        canvas.drawBitmap(image, null, new RectF(margin, margin, imageSizeWithMargin, imageSizeWithMargin), null);
        // The second pass clips to the top band and redraws it in grayscale, so only the bottom
        // downloadedPercentage of the image stays in color.
        canvas.clipRect(0, 0, imageSize, getPercentageCanvasHeight(imageSize), Region.Op.REPLACE);
        canvas.drawBitmap(image, null, new RectF(margin, margin, imageSizeWithMargin, imageSizeWithMargin), paint);
    }

    private float getPercentageCanvasHeight(float height) {
        // Height of the band not yet downloaded. At height 200 and 30% this is 200 - 60 = 140. The
        // percentage is not clamped to 0–100.
        return height - (downloadedPercentage * height / 100f);
    }
}
