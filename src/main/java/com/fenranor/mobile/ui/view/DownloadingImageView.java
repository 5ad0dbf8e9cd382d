package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.support.v4.util.Pair;
import android.widget.ImageView;

import com.fenranor.mobile.helper.DownloadingImageController;

/**
 * Shows a picture of a sticker collection. While the collection downloads, the part not yet
 * downloaded is drawn in grey.
 */
public class DownloadingImageView extends ImageView {

    private final DownloadingImageController controller = new DownloadingImageController();

    public DownloadingImageView(Context context) {
        super(context);
    }

    public DownloadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownloadPercentage(int percentage) {
        controller.setDownloadPercentage(percentage);
        invalidate();
    }

    public void setImageAsDownloading(boolean downloading) {
        controller.setImageAsDownloading(downloading);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Pair<Integer, Integer> size = controller.calculateMesureSize(getContext(), widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size.first, size.second);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (controller.isDownloading() && drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap image = ((BitmapDrawable) drawable).getBitmap();
            controller.paintCanvas(getContext(), canvas, image);
        } else {
            super.onDraw(canvas);
        }
    }
}
