package com.talbedor.sdk.ui.screen.marketplace;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap clipped to rounded corners or an oval, with an optional border, placed in its
 * bounds by the image view's scale type.
 */
final class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bitmapRect;
    private final RectF drawRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final float[] cornerRadii = new float[4];
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float borderWidth;
    private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);
    private boolean oval;
    private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;

    private RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        borderPaint.setStyle(Paint.Style.STROKE);
        updateShader();
    }

    static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * Wraps a drawable that can be drawn to a bitmap; layers are wrapped one by one. A drawable
     * without size, such as a plain colour, is drawn at 2x2.
     */
    static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                layers.setDrawable(i, fromDrawable(layers.getDrawable(i)));
            }
            return layers;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        if (drawable instanceof ColorDrawable) {
            width = 2;
            height = 2;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return new RoundedDrawable(bitmap);
        } catch (RuntimeException e) {
            return drawable;
        }
    }

    RoundedDrawable setScaleType(ScaleType scaleType) {
        if (scaleType != null && this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShader();
        }
        return this;
    }

    RoundedDrawable setBorderWidth(float width) {
        this.borderWidth = width;
        borderPaint.setStrokeWidth(width);
        updateShader();
        return this;
    }

    RoundedDrawable setBorderColor(ColorStateList colors) {
        this.borderColor = colors != null ? colors : ColorStateList.valueOf(0);
        borderPaint.setColor(borderColor.getColorForState(getState(), borderColor.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    RoundedDrawable setTileModeX(Shader.TileMode mode) {
        this.tileModeX = mode;
        updateShader();
        return this;
    }

    RoundedDrawable setTileModeY(Shader.TileMode mode) {
        this.tileModeY = mode;
        updateShader();
        return this;
    }

    /** Radii in the order top left, top right, bottom right, bottom left. */
    RoundedDrawable setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader();
    }

    @Override
    public boolean isStateful() {
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = borderColor.getColorForState(state, borderColor.getDefaultColor());
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            return true;
        }
        return false;
    }

    private void updateShader() {
        RectF bounds = new RectF(getBounds());
        bounds.inset(borderWidth / 2, borderWidth / 2);
        shaderMatrix.reset();
        float scale;
        switch (scaleType) {
            case CENTER:
                shaderMatrix.setTranslate((bounds.width() - bitmapRect.width()) / 2 + bounds.left,
                        (bounds.height() - bitmapRect.height()) / 2 + bounds.top);
                break;
            case CENTER_CROP:
                scale = Math.max(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height());
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate((bounds.width() - bitmapRect.width() * scale) / 2 + bounds.left,
                        (bounds.height() - bitmapRect.height() * scale) / 2 + bounds.top);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, Math.min(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height()));
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate((bounds.width() - bitmapRect.width() * scale) / 2 + bounds.left,
                        (bounds.height() - bitmapRect.height() * scale) / 2 + bounds.top);
                break;
            case FIT_XY:
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.END);
                break;
            default:
                shaderMatrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.CENTER);
                break;
        }
        shaderMatrix.mapRect(drawRect, bitmapRect);
        if (!drawRect.intersect(bounds)) {
            drawRect.setEmpty();
        }
        BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(drawRect, borderPaint);
            }
            return;
        }
        float[] radii = {cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1],
                cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]};
        Path path = new Path();
        path.addRoundRect(drawRect, radii, Path.Direction.CW);
        canvas.drawPath(path, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
