/*
 * Shows one theme as a list item: a pattern image, a tinted flag and an apply or clean button.
 * init inflates the layout, binds the views, routes clicks on the image and the button to onClick,
 * and gives the image a fixed size from the screen width. setTheme loads the pattern image from
 * the media folder when the file exists. Otherwise it clears any earlier load, shows progress and
 * starts DownloadThemeService with the image size. A click posts a ThemeSelectedEvent on the Bus.
 * The stored Glide target is cleared when the file is missing and when the view is detached.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.ThemeSelectedEvent;
import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.service.DownloadThemeService;

import java.io.File;

public class ThemeView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ThemeView.class.getName();
    @Bind(R.id.theme_image)
    ImageView themeImage;
    @Bind(R.id.theme_button)
    CHHButton themeButton;
    @Bind(R.id.theme_flag)
    ImageView themeFlag;
    @Bind(R.id.progress)
    ProgressBar progress;

    private CHHTheme theme;
    /**
     * Computed once in init and reused for both the image layout size and the size requested from
     * the download service.
     */
    private Pair<Integer, Integer> imageSize;
    /**
     * Holds the last Glide load started by setTheme so it can be cleared later. It stays null
     * until an existing file is loaded.
     */
    private Target target;

    public ThemeView(Context context) {
        super(context);

        init();
    }

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.row_theme_list_item, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);

        // Both the image and the button report to this view, so clicking either one selects the
        // theme.
        themeButton.setCustomClickListener(this);
        themeImage.setOnClickListener(this);

        imageSize = calculateImageSize();

        // Fixes the image to the size computed above, so every item has the same image box whether
        // or not the picture has loaded.
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(imageSize.first, imageSize.second);
        themeImage.setLayoutParams(rl);
    }

    public void setTheme(CHHTheme theme, boolean isAppliedTheme) {
        Context context = getContext();
        this.theme = theme;

        // Whether this file exists decides between showing the image from disk and starting a
        // download.
        File file = new File(FolderProvider.getMediaFolder(context), theme.getPatternImage());

        if (file.exists()) {

            target = GlideManager.getInstance().loadThumbnailAndCacheWithCallback(file.getAbsolutePath(), 0.3f, new BitmapImageViewTarget(themeImage) {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);

                    // The spinner is hidden only once a bitmap has been delivered into themeImage.
                    progress.setVisibility(View.GONE);
                }

            });


        } else {
            // Clears the earlier load so an image for a theme shown before no longer arrives in
            // themeImage. The image is then blanked and the spinner stays visible while the
            // download runs.
            if (target != null) {
                GlideManager.getInstance().clearTarget(target);
                target = null;
            }
            progress.setVisibility(View.VISIBLE);
            themeImage.setImageDrawable(null);

            //download theme image
            DownloadThemeService.startService(context, theme.getId(), imageSize.first, imageSize.second);

        }

        // The complementary color string goes through Color.parseColor, which throws
        // IllegalArgumentException when it cannot parse the string. SRC_ATOP tints the flag while
        // keeping its shape.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.parseColor(theme.getComplementaryColor()), PorterDuff.Mode.SRC_ATOP);
        themeFlag.setColorFilter(filter);

        // An applied theme gets the clean label and false for the desaturate flag. Any other theme
        // gets the apply label and true.
        themeButton.setText(context.getString(isAppliedTheme ? R.string.clean : R.string.apply));
        themeButton.desataturateFilter(context, !isAppliedTheme);
    }

    @Override
    public void onClick(View v) {
        // Only the image and button IDs trigger the action. Clicks from any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.theme_image:
            case R.id.theme_button:
                onClickAction();
                break;
        }
    }

    private void onClickAction() {
        // Before the first setTheme call theme is null, so a click does nothing.
        if (theme != null) {
            ThemeSelectedEvent event = new ThemeSelectedEvent(theme);
            Bus.getInstance().post(event);
        }
    }

    private void setBitmap(Bitmap bitmao) {
        progress.setVisibility(View.GONE);
        themeImage.setImageBitmap(bitmao);
    }

    /**
     * The width is half the screen, and the height keeps a 1176:680 ratio minus the horizontal
     * margin. For example, with widthPixels of 1080 and a 16 px margin, the width is 540 and the
     * height is round(540 × 1176 / 680 − 16) = round(917.88) = 918.
     */
    private Pair<Integer, Integer> calculateImageSize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        float width = metrics.widthPixels;
        float padding = getResources().getDimension(R.dimen.theme_horizontal_margin);
        float halfWidth = width / 2;
        Integer screenWidth = Math.round(halfWidth);
        Integer screenHeight = Math.round(((halfWidth * 1176) / 680) - padding);

        return new Pair<>(screenWidth, screenHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clears both the stored target and any load on themeImage when the view leaves the
        // window.
        if(target != null){
            GlideManager.getInstance().clearTarget(target);
        }

        if(themeImage != null){
            GlideManager.getInstance().clearView(themeImage);
        }
    }
}
