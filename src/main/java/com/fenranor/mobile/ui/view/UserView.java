/*
 * Draws a circular avatar. An image or the user's initials are drawn over a color or drawable
 * background into an offscreen bitmap, masked to a circle, and onDraw paints only that bitmap.
 * Each name, image or background setter records a mode and calls generateAvatar, and so does
 * onSizeChanged. generateAvatar recycles the old bitmap and builds a new one only when the view
 * has a measured size. onDraw does not call super, so ImageView's normal drawing is replaced by
 * the avatar bitmap.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.utils.CHHUtils;

public class UserView extends ImageView  {


    /**
     * Shrinks the computed text size to 80% of the size that would exactly fill the square inside
     * the circle.
     */
    private final static float FONT_SIZE_FACTOR = 0.8f;
    private String fullName;
    private int backgroundColor;
    /**
     * Defaults to opaque black. It is read only when the initials are drawn.
     */
    private int textColor = 0xff000000;
    private String initials;
    private Drawable background;
    /**
     * Stays null until a content setter runs. In that case generateAvatar draws only the
     * background before masking.
     */
    private Mode mode;
    private Paint xferPaint;
    private Paint paint;
    private Bitmap avatar;
    private BackgroundMode backgroundMode;


    public UserView(Context context) {
        super(context);
        init();
    }

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layer saved with this paint is composited using DST_IN. When it is restored, the
        // avatar pixels survive only where the layer is opaque, that is, inside the drawn circle.
        xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xferPaint.setColor(0xffff0000);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Fills the circle in the mask layer. DST_IN uses only its coverage, so the color never
        // appears in the result.
        paint.setColor(0xffff0000);

    }

    public String getFullName() {
        return fullName;
    }

    /* USER VIEW ATTRIBUTES*/

    /**
     * Sets full name and initials of user
     *
     * @param fullName
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
        // The initials are stored before text mode is set, because setMode immediately redraws
        // them.
        this.initials = CHHUtils.getInitials(fullName);

        setMode(Mode.text);
    }

    /**
     * Set source for image view
     *
     * @param resId Resource ID.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setMode(Mode.image);
    }

    /**
     * Set source for image view URI
     *
     * @param uri URI form media content.
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setMode(Mode.image);
    }

    /**
     * Set source for image view drawable
     *
     * @param drawable drawable object used as image
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null drawable is ignored, so the view keeps its previous image and mode.
        if (drawable != null) {
            super.setImageDrawable(drawable);
            setMode(Mode.image);
        }
    }

    /**
     * Set bitmap source for image view
     *
     * @param bitmap bitmap object used as image
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored in the same way as a null drawable.
        if (bitmap != null) {
            super.setImageBitmap(bitmap);
            setMode(Mode.image);
        }
    }

    /**
     * Set background color of user view
     *
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the color is never set as the view's real background. It is
        // painted only into the avatar bitmap.
        backgroundColor = color;
        setBackgroundMode(BackgroundMode.color);
    }

    /**
     * Set the drawable background for user view
     *
     * @param drawableId
     */
    @Override
    public void setBackgroundResource(int drawableId) {
        // The drawable is kept for drawing into the avatar rather than being set on the view
        // itself.
        background = getResources().getDrawable(drawableId);
        setBackgroundMode(BackgroundMode.drawable);
    }

    /**
     * Sets drable as background for user view
     *
     * @param drawable
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable drawable) {
        // Like the other background setters, this stores the drawable for the avatar without
        // calling super.
        this.background = drawable;
        setBackgroundMode(BackgroundMode.drawable);
    }

    private void setMode(Mode mode) {
        this.mode = mode;
        generateAvatar();
    }

    private void setBackgroundMode(BackgroundMode backgroundMode) {
        this.backgroundMode = backgroundMode;
        generateAvatar();
    }

    /* GENERATING AVATAR */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The avatar bitmap matches the measured size, so it has to be rebuilt whenever the size
        // changes.
        super.onSizeChanged(w, h, oldw, oldh);
        generateAvatar();
    }

    /**
     * The old bitmap is recycled first. The layers are drawn in order: background, then image or
     * initials, then the circular mask. If either measured side is zero, avatar stays null and
     * onDraw draws nothing.
     */
    private void generateAvatar() {
        if (avatar != null) {
            avatar.recycle();
            avatar = null;
        }
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            avatar = Bitmap.createBitmap(
                    getMeasuredWidth(),
                    getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(avatar);

            drawBackground(canvas);

            if (mode == Mode.image) {
                Drawable drawable = getDrawable();
                if (drawable == null) {
                    //Drawable placeholder
                    drawable = getResources().getDrawable(R.drawable.user_thumbnail);
                }
                drawDrawable(drawable, canvas);
            } else if (mode == Mode.text) {
                drawText(initials, canvas);
            }

            maskCanvas(canvas);
            invalidate();
        }
    }

    /**
     * Call this method if you want to change initials individually
     */
    public void drawText(String text, Canvas canvas) {
        Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textpaint.setColor(textColor);

        Rect bounds = new Rect();

        adjustTextSize(textpaint);
        textpaint.getTextBounds(text, 0, text.length(), bounds);

        int x = (this.getMeasuredWidth() / 2);   // Center X for start of text
        int y = (int) ((this.getMeasuredHeight() / 2) - ((textpaint.getFontMetrics().descent + textpaint.getFontMetrics().ascent) / 2)); // Center Y for baseline

        canvas.drawText(text, x, y, textpaint);

    }

    /**
     * Resizes the text so that it will fit on the image
     */
    private void adjustTextSize(Paint paint) {
        paint.setTextSize(100);
        paint.setTextScaleX(1);

        paint.setTextAlign(Paint.Align.CENTER);

        Rect bounds = new Rect();
        int textLenghtSampleText = 2;
        paint.getTextBounds("MM", 0, textLenghtSampleText, bounds);

        int bHeight = bounds.bottom - bounds.top;
        int bWidth = bounds.right - bounds.left;

        double canvasSide = Math.min(getMeasuredWidth(), getMeasuredHeight());
        double imageDiagonal = Math.sqrt(Math.pow(canvasSide, 2) / 2);

        float proportion = (float) (imageDiagonal / Math.max(bHeight, bWidth)) * 100;
        proportion *= FONT_SIZE_FACTOR;

        paint.setTextSize(proportion);
    }

    /**
     * A null background mode draws nothing, which leaves the bitmap transparent under the content.
     */
    private void drawBackground(Canvas canvas) {
        if (backgroundMode == BackgroundMode.color) {
            canvas.drawColor(backgroundColor);
        } else if (backgroundMode == BackgroundMode.drawable) {
            drawDrawable(background, canvas);
        }
    }

    /**
     * Scales the drawable to cover the whole canvas while keeping its aspect ratio, and centers it
     * so the overflow is cut off. For example, a 100×50 drawable on a 200×200 canvas has ratio 2,
     * which is at least 1. It gets a height of 200 and a width of 400, with bounds from −100 to
     * 300.
     */
    private void drawDrawable(Drawable drawable, Canvas canvas) {
        int height, width;
        double proportion = (double) drawable.getIntrinsicWidth() / (double) drawable.getIntrinsicHeight();
        if (proportion < (double) canvas.getWidth() / canvas.getHeight()) {
            width = canvas.getWidth();
            height = (int) (canvas.getWidth() / proportion);
        } else {
            width = (int) (canvas.getHeight() * proportion);
            height = canvas.getHeight();
        }

        Rect bounds = new Rect();
        bounds.left = (canvas.getWidth() - width) / 2;
        bounds.top = (canvas.getHeight() - height) / 2;
        bounds.right = (canvas.getWidth() + width) / 2;
        bounds.bottom = (canvas.getHeight() + height) / 2;

        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    private void maskCanvas(Canvas canvas) {
        canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), xferPaint, Canvas.ALL_SAVE_FLAG);
        // Uses half the shorter side with integer division, so a 201 px side gives a radius of
        // 100.
        float radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        canvas.drawCircle((int) getMeasuredWidth() / 2, (int) getMeasuredHeight() / 2, radius, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the cached bitmap, and only when it exists and the mode is not none.
        if (mode != Mode.none && avatar != null) {
            canvas.drawBitmap(avatar, 0, 0, null);
        }
    }

    /**
     * Chooses which content generateAvatar draws over the background.
     */
    enum Mode {
        none, text, image
    }

    enum BackgroundMode {
        color, drawable
    }


    public int getTextColor() {
        return textColor;
    }

    /**
     * Does not redraw. The new color appears at the next generateAvatar, for example after
     * setFullName.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

}
