/*
 * Shows an image, and optionally its background, through RoundedDrawable wrappers that draw
 * rounded or oval corners, a border and tiled shaders. Each image setter wraps the incoming
 * bitmap, drawable or resource and pushes the stored corner radii, border width and color, oval
 * flag, tile modes and requested scale type into the wrapper with updateDrawable. It then hands
 * the wrapper to ImageView. ImageView's own scale type is kept at FIT_XY, while the requested type
 * lives in scaleType and is applied by the drawable. The XML constructor reads these settings from
 * styled attributes before wrapping. Several setters skip all work when the value is unchanged.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.talbedor.sdk.R;

public class J8RoundedImageView extends ImageView
{
    // Encoded data for the log tag and message
    private static final byte[] encodedStrings = {43, -128, 126, 23, -15, -1, 8, -9, -71, 82, -7, -81, 68, 1, 3, -12,
            -70, 80, -15, 12, -6, 4, -5, -17, 0, -45, -28, -20, 24, 27, 4, -9, -12, -1, -3, -29, 34, -14, 4, -4, -17,
            17, -6, 16};
    // Indexed by the android:scaleType attribute value
    private static final ScaleType[] SCALE_TYPES = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START,
            ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE};

    private final int cornerTopLeft;
    private final int cornerTopRight;
    private final int cornerBottomRight;
    private final int cornerBottomLeft;
    private Drawable imageDrawable;
    private Drawable backgroundDrawable;
    private int imageResource;
    private int backgroundResource;
    /**
     * Radii in pixels, in the order top-left, top-right, bottom-right, bottom-left, which is the
     * order passed to RoundedDrawable.setCornerRadius.
     */
    private final float[] cornerRadii;
    /**
     * Defaults to opaque black (-16777216 is 0xFF000000) whenever no border color attribute is
     * given.
     */
    private ColorStateList borderColor;
    private float borderWidth;
    /**
     * colorFilter reaches the image only after setColorFilter has set colorMod; hasColorFilter
     * records that a filter, possibly null, was supplied.
     */
    private ColorFilter colorFilter;
    private boolean hasColorFilter;
    private boolean colorMod;
    private boolean isOval;
    /**
     * When false, the background is installed as given and is never wrapped or rounded.
     */
    private boolean mutateBackground;
    /**
     * The scale type callers asked for; it is handed to RoundedDrawable, while ImageView itself
     * stays at FIT_XY.
     */
    private ScaleType scaleType;
    private Shader.TileMode tileModeX;
    private Shader.TileMode tileModeY;

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing the id means a later setImageResource with the previously used id is not
        // skipped as unchanged.
        this.imageResource = 0;
        this.imageDrawable = RoundedDrawable.fromDrawable(drawable);
        updateDrawable(this.imageDrawable, this.scaleType);
        super.setImageDrawable(this.imageDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.imageResource = 0;
        this.imageDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawable(this.imageDrawable, this.scaleType);
        super.setImageDrawable(this.imageDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Repeating the current id does nothing, so the drawable is not reloaded or rewrapped.
        if (this.imageResource != resId) {
            this.imageResource = resId;
            this.imageDrawable = loadImageDrawable();
            updateDrawable(this.imageDrawable, this.scaleType);
            super.setImageDrawable(this.imageDrawable);
        }
    }

    private void setTileModeX(Shader.TileMode tileModeX) {
        // Only a real change reconfigures the image and the background; the background wrapper is
        // reused, not rebuilt, because convert is false.
        if (this.tileModeX != tileModeX) {
            this.tileModeX = tileModeX;
            updateDrawable(this.imageDrawable, this.scaleType);
            updateBackground(false);
            invalidate();
        }
    }

    private void setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY != tileModeY) {
            this.tileModeY = tileModeY;
            updateDrawable(this.imageDrawable, this.scaleType);
            updateBackground(false);
            invalidate();
        }
    }

    public J8RoundedImageView(Context context) {
        super(context);
        // Defaults match the XML constructor: square corners, no border, black border color,
        // FIT_CENTER and clamped tiling on both axes.
        this.cornerRadii = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
        this.borderColor = ColorStateList.valueOf(-16777216);
        this.borderWidth = 0.0F;
        this.colorFilter = null;
        this.hasColorFilter = false;
        this.colorMod = false;
        this.isOval = false;
        this.mutateBackground = false;
        this.scaleType = ScaleType.FIT_CENTER;
        this.tileModeX = Shader.TileMode.CLAMP;
        this.tileModeY = Shader.TileMode.CLAMP;
        this.cornerTopLeft = 0;
        this.cornerTopRight = 1;
        this.cornerBottomRight = 2;
        this.cornerBottomLeft = 3;
        // ImageView must not scale the wrapper itself; RoundedDrawable does the scaling according
        // to scaleType.
        super.setScaleType(ScaleType.FIT_XY);
    }

    public J8RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public J8RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cornerRadii = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
        this.borderColor = ColorStateList.valueOf(-16777216);
        this.borderWidth = 0.0F;
        this.colorFilter = null;
        this.hasColorFilter = false;
        this.colorMod = false;
        this.isOval = false;
        this.mutateBackground = false;
        this.scaleType = ScaleType.FIT_CENTER;
        this.tileModeX = Shader.TileMode.CLAMP;
        this.tileModeY = Shader.TileMode.CLAMP;
        this.cornerTopLeft = 0;
        this.cornerTopRight = 1;
        this.cornerBottomRight = 2;
        this.cornerBottomLeft = 3;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.J8RoundedImageView, defStyle, 0);
        // An absent scaleType reads as -1 and falls back to FIT_CENTER; a present value selects
        // the matching entry of SCALE_TYPES.
        int index = a.getInt(R.styleable.J8RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }
        // Every radius defaults to -1, so an unset corner can be told apart from an explicit 0.
        float cornerRadiusOverride = a.getDimensionPixelSize(R.styleable.J8RoundedImageView_j8roundiv_corner_radius, -1);
        this.cornerRadii[0] = a.getDimensionPixelSize(R.styleable.J8RoundedImageView_j8roundiv_corner_radius_top_left, -1);
        this.cornerRadii[1] = a.getDimensionPixelSize(R.styleable.J8RoundedImageView_j8roundiv_corner_radius_top_right, -1);
        this.cornerRadii[2] = a.getDimensionPixelSize(R.styleable.J8RoundedImageView_j8roundiv_corner_radius_bottom_right, -1);
        this.cornerRadii[3] = a.getDimensionPixelSize(R.styleable.J8RoundedImageView_j8roundiv_corner_radius_bottom_left, -1);
        // any records whether at least one per-corner radius was given, and unset corners become
        // 0. If no corner was given, the general corner_radius, or 0, fills all four. For example,
        // top_left=8px alone gives [8,0,0,0] and corner_radius is ignored, while
        // corner_radius=12px alone gives [12,12,12,12].
        boolean any = false;
        for (int i = 0; i < 4; i++) {
            if (this.cornerRadii[i] < 0.0F) {
                this.cornerRadii[i] = 0.0F;
            } else {
                any = true;
            }
        }
        if (!any) {
            if (cornerRadiusOverride < 0.0F) {
                cornerRadiusOverride = 0.0F;
            }
            for (int j = 0; j < 4; j++) {
                this.cornerRadii[j] = cornerRadiusOverride;
            }
        }
        // A missing width reads as -1 and is clamped to 0, which means no border.
        this.borderWidth = a.getDimensionPixelSize(R.styleable.J8RoundedImageView_j8roundiv_border_width, -1);
        if (this.borderWidth < 0.0F) {
            this.borderWidth = 0.0F;
        }
        this.borderColor = a.getColorStateList(R.styleable.J8RoundedImageView_j8roundiv_border_color);
        if (this.borderColor == null) {
            this.borderColor = ColorStateList.valueOf(-16777216);
        }
        // This is read after setScaleType has already run, so that earlier call left the
        // background untouched.
        this.mutateBackground = a.getBoolean(R.styleable.J8RoundedImageView_j8roundiv_mutate_background, false);
        this.isOval = a.getBoolean(R.styleable.J8RoundedImageView_j8roundiv_oval, false);
        // -2 marks an absent attribute. tile_mode sets both axes first, then tile_mode_x and
        // tile_mode_y override their own axis, so the axis-specific attributes win.
        int tileMode = a.getInt(R.styleable.J8RoundedImageView_j8roundiv_tile_mode, -2);
        if (tileMode != -2) {
            setTileModeX(J8RoundedImageView.toTileMode(tileMode));
            setTileModeY(J8RoundedImageView.toTileMode(tileMode));
        }
        tileMode = a.getInt(R.styleable.J8RoundedImageView_j8roundiv_tile_mode_x, -2);
        if (tileMode != -2) {
            setTileModeX(J8RoundedImageView.toTileMode(tileMode));
        }
        tileMode = a.getInt(R.styleable.J8RoundedImageView_j8roundiv_tile_mode_y, -2);
        if (tileMode != -2) {
            setTileModeY(J8RoundedImageView.toTileMode(tileMode));
        }
        // An image stored through the overridden setters while the superclass constructor ran was
        // skipped by updateDrawable, because cornerRadii was still null. This call applies the
        // values read above, and the background is wrapped and reinstalled only when
        // mutateBackground is set.
        updateImageDrawable();
        updateBackground(true);
        if (this.mutateBackground) {
            super.setBackgroundDrawable(this.backgroundDrawable);
        }
        a.recycle();
    }

    /**
     * Maps the attribute values 0, 1 and 2 to CLAMP, REPEAT and MIRROR; any other value gives
     * null.
     */
    private static Shader.TileMode toTileMode(int value) {
        Shader.TileMode tileMode = null;
        switch (value) {
            case 0:
                tileMode = Shader.TileMode.CLAMP;
                break;
            case 1:
                tileMode = Shader.TileMode.REPEAT;
                break;
            case 2:
                tileMode = Shader.TileMode.MIRROR;
                break;
        }
        return tileMode;
    }

    /**
     * Returns null when Resources is unavailable. Otherwise it returns
     * RoundedDrawable.fromDrawable applied to the loaded drawable, or to null if the id is 0 or
     * loading threw.
     */
    private Drawable loadImageDrawable() {
        Resources r = getResources();
        Drawable drawable = null;
        if (r != null) {
            if (this.imageResource != 0) {
                try {
                    drawable = r.getDrawable(this.imageResource);
                } catch (Exception e) {
                    Log.w(decode(encodedStrings[3], encodedStrings[13], encodedStrings[13]).intern(),
                            decode(encodedStrings[5], encodedStrings[24], encodedStrings[24]).intern() + this.imageResource, e);
                    // Resetting the id lets a later setImageResource with the same id try again
                    // instead of being skipped as unchanged.
                    this.imageResource = 0;
                }
            }
            drawable = RoundedDrawable.fromDrawable(drawable);
        }
        return drawable;
    }

    // Builds a string from the running sum over encodedStrings
    private static String decode(int offset, int lengthKey, int startKey) {
        // index is advanced before each read, so the first added byte is data[offset + 4]. The
        // output has 25 - lengthKey * 7 bytes, which must be positive, and the first byte is 85 -
        // startKey * 11. Each later byte adds the next table value plus 2, truncated to a byte,
        // and new String(bytes, 0) turns each byte's low 8 bits into a char.
        byte[] data = encodedStrings;
        int length = 25 - lengthKey * 7;
        byte[] bytes = new byte[length];
        int index = offset + 3;
        int value = 85 - startKey * 11;
        for (int i = 0; ; i++) {
            index++;
            bytes[i] = (byte) value;
            if (i == length - 1) {
                return new String(bytes, 0);
            }
            value = value + data[index] + 2;
        }
    }

    /**
     * Configures a RoundedDrawable with every stored setting, or recurses into each layer of a
     * LayerDrawable; null and other drawable types are left as they are. The cornerRadii check
     * covers calls arriving from the superclass constructor before this class has assigned its
     * fields.
     */
    private void updateDrawable(Drawable drawable, ScaleType scaleType) {
        if (drawable != null && this.cornerRadii != null) {
            if (drawable instanceof RoundedDrawable) {
                ((RoundedDrawable) drawable).setScaleType(scaleType).setBorderWidth(this.borderWidth).setBorderColor(this.borderColor).setOval(this.isOval).setTileModeX(this.tileModeX).setTileModeY(this.tileModeY);
                ((RoundedDrawable) drawable).setCornerRadius(this.cornerRadii[0], this.cornerRadii[1], this.cornerRadii[2], this.cornerRadii[3]);
                // applyColorFilter always acts on imageDrawable, even when the drawable being
                // configured is the background or a layer.
                applyColorFilter();
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) drawable;
                int i = 0;
                for (int n = ld.getNumberOfLayers(); i < n; i++) {
                    updateDrawable(ld.getDrawable(i), scaleType);
                }
            }
        }
    }

    /**
     * convert is true when backgroundDrawable has just been replaced and must be wrapped, and
     * false when only settings changed and the existing wrapper is reconfigured. The background
     * always fills the view with FIT_XY.
     */
    private void updateBackground(boolean convert) {
        if (this.mutateBackground) {
            if (convert) {
                this.backgroundDrawable = RoundedDrawable.fromDrawable(this.backgroundDrawable);
            }
            updateDrawable(this.backgroundDrawable, ScaleType.FIT_XY);
        }
    }

    /**
     * Follows the same flow as loadImageDrawable but for backgroundResource; resetting the id on
     * failure lets the same id be retried.
     */
    private Drawable loadBackgroundDrawable() {
        Resources r = getResources();
        Drawable drawable = null;
        if (r != null) {
            if (this.backgroundResource != 0) {
                try {
                    drawable = r.getDrawable(this.backgroundResource);
                } catch (Exception e) {
                    Log.w(decode(encodedStrings[3], encodedStrings[13], encodedStrings[13]).intern(),
                            decode(encodedStrings[5], encodedStrings[24], encodedStrings[24]).intern() + this.backgroundResource, e);
                    this.backgroundResource = 0;
                }
            }
            drawable = RoundedDrawable.fromDrawable(drawable);
        }
        return drawable;
    }

    private void updateImageDrawable() {
        updateDrawable(this.imageDrawable, this.scaleType);
    }

    /**
     * Does nothing until setColorFilter has set colorMod. mutate() gives the image its own state,
     * so the filter does not reach other drawables that share its constant state.
     */
    private void applyColorFilter() {
        if (this.imageDrawable != null) {
            if (!this.colorMod) {
                return;
            }
            this.imageDrawable = this.imageDrawable.mutate();
            if (this.hasColorFilter) {
                this.imageDrawable.setColorFilter(this.colorFilter);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on every view state change, so drawables that depend on state are repainted.
        invalidate();
    }

    @Override
    public void setBackground(Drawable b) {
        // Routes through setBackgroundDrawable so the background is wrapped when mutateBackground
        // is set.
        setBackgroundDrawable(b);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundDrawable = new ColorDrawable(color);
        setBackgroundDrawable(this.backgroundDrawable);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // Clearing the id lets setBackgroundResource with a previously used id load again.
        this.backgroundResource = 0;
        this.backgroundDrawable = background;
        updateBackground(true);
        super.setBackgroundDrawable(this.backgroundDrawable);
    }

    @Override
    public void setBackgroundResource(int resId) {
        if (this.backgroundResource != resId) {
            this.backgroundResource = resId;
            this.backgroundDrawable = loadBackgroundDrawable();
            updateBackground(true);
            super.setBackgroundDrawable(this.backgroundDrawable);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Only a different filter instance is applied; passing the same object again is ignored.
        if (this.colorFilter != cf) {
            this.colorFilter = cf;
            this.hasColorFilter = true;
            this.colorMod = true;
            applyColorFilter();
            invalidate();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // ImageView loads the URI, and the resulting drawable is passed back through
        // setImageDrawable to be wrapped and configured.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        assert scaleType != null;
        // Runs on every call so that ImageView stays at FIT_XY; the drawables are updated only
        // when the requested type changed.
        super.setScaleType(ScaleType.FIT_XY);
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateImageDrawable();
            updateBackground(false);
            invalidate();
        }
    }
}
