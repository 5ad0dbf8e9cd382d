/*
 * Shows one sticker collection as a list row. Each constructor builds a grayscale color filter,
 * inflates the row layout into this view and binds its child views. setCollection stores the
 * collection and tracks it through Jet8. It then creates the image view inside the container on
 * first use. After that it calls loadImage to fetch the picture through GlideManager and
 * changeCollectionData to update the download label, grayscale, download overlay and badges.
 * loadImage and changeCollectionData both read the collection and stickerCollectionImage fields,
 * so they depend on setCollection having set them first.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.identity.CollectionDownloadState;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.util.GlideManager;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class StickerCollectionView extends RelativeLayout {

    private static final String GIF_EXTENSION = ".gif";
	/**
	 * Holds the collection currently shown. setCollection sets it, and loadImage and
	 * changeCollectionData read it.
	 */
	Collection collection;
    /**
     * The matrix is given zero saturation in every constructor. The filter built from it draws the
     * image in gray while the collection is not downloaded.
     */
    private final ColorMatrix cm = new ColorMatrix();
    private final ColorMatrixColorFilter filter;

    @Bind(R.id.sticker_collection_download)
    TextView stickerCollectionDownload;
    @Bind(R.id.sticker_collection_selected)
    ImageView stickerCollectionSelected;
    @Bind(R.id.sticker_collection_image_container)
    LinearLayout stickerCollectionImageContainer;
    @Bind(R.id.animated_collection_image)
    ImageView animatedCollectionImage;
    @Bind(R.id.new_collection_image)
    ImageView newCollectionImage;

    /**
     * Created on the first setCollection call and reused on later calls, so this class adds only
     * one image view to the container.
     */
    ImageView stickerCollectionImage;

    public StickerCollectionView(Context context) {
        super(context);

        // Saturation is set before the filter is built so that the final filter is made from the
        // grayscale matrix.
        cm.setSaturation(0);
        this.filter = new ColorMatrixColorFilter(cm);

        init();
    }

    public StickerCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cm.setSaturation(0);
        this.filter = new ColorMatrixColorFilter(cm);

        init();
    }

    public StickerCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        cm.setSaturation(0);
        this.filter = new ColorMatrixColorFilter(cm);

        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout.
        // ButterKnife.bind can find them only after this inflate.
        LayoutInflater.from(getContext()).inflate(R.layout.row_sticker_collection_list_item, this, true);
        ButterKnife.bind(this);
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
        Jet8.getInstance().trackCollection(collection);

        // The image view is built once here with padding and FIT_CENTER scaling. Later calls skip
        // this block and reuse the same view.
        if (stickerCollectionImage == null) {
            stickerCollectionImage = new DownloadingImageView(getContext());
            int padding = (int) getResources().getDimension(R.dimen.sticker_collection_image_padding);
            stickerCollectionImage.setPadding(padding, padding, padding, padding);
            stickerCollectionImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            stickerCollectionImageContainer.addView(stickerCollectionImage);
        }

        // The image view has to exist before these two calls, because both of them use it and cast
        // it.
        loadImage();

        changeCollectionData();
    }

    /**
     * super.setSelected is not called, so this override only shows or hides the check image. The
     * view's own selected state is left unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            stickerCollectionSelected.setVisibility(VISIBLE);
        } else {
            stickerCollectionSelected.setVisibility(GONE);
        }
    }

    private void loadImage() {

        if (stickerCollectionImage instanceof DownloadingGifImageView) {

            // In the GIF path the file is loaded, wrapped in a GifDrawable, set on the view and
            // started. If an IOException occurs, the stack trace is printed and the view keeps its
            // previous image.
            GlideManager.getInstance().loadGif(collection.details.image, new SimpleTarget<File>() {
                @Override
                public void onResourceReady(final File resource,
                                            GlideAnimation<? super File> glideAnimation) {
                    GifDrawable gifFromFile;
                    try {
                        gifFromFile = new GifDrawable(resource);
                        stickerCollectionImage.setImageDrawable(gifFromFile);
                        gifFromFile.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });


        } else {
            // In the bitmap path, the BitmapImageViewTarget bound to stickerCollectionImage
            // receives the loaded bitmap, which is then also set directly on the same view.
            GlideManager.getInstance().loadImageWithCallback(collection.details.image, new BitmapImageViewTarget(stickerCollectionImage) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);

                    stickerCollectionImage.setImageBitmap(resource);
                }
            });
        }


    }

    /**
     * For a collection that is not downloaded, the image is grayed and the label follows the
     * manager's state. DOWNLOADING shows the progress, for example 42 becomes "42%" and
     * setDownloadPercentage(42). WAITING shows the waiting string, and any other state clears the
     * label. A downloaded collection gets an empty label and full color.
     */
    private void changeCollectionData() {

        Log.d("changeCollectionData", "Entered changeCollectionData....");

        // This is true only in the DOWNLOADING branch. Every other state therefore passes false to
        // setImageAsDownloading below, which turns the overlay off.
        boolean isDownloading = false;

        if (!collection.downloaded) {

            stickerCollectionImage.setColorFilter(filter);

            CollectionDownloadState state = StickerCollectionManager.getInstance(getContext()).getCollectionState(collection.id);

            if (state == CollectionDownloadState.DOWNLOADING) {

                isDownloading = true;
                stickerCollectionDownload.setText(collection.downloadProgress + "%");

                // The cast follows the runtime type. The view created in setCollection is a
                // DownloadingImageView, so that view takes the else branch.
                if (stickerCollectionImage instanceof DownloadingGifImageView) {
                    ((DownloadingGifImageView) stickerCollectionImage).setDownloadPercentage(collection.downloadProgress);
                } else {
                    Log.d("changeCollectionData", "collection.downloadProgress = "+collection.downloadProgress);
                    ((DownloadingImageView) stickerCollectionImage).setDownloadPercentage(collection.downloadProgress);
                }

            } else if (state == CollectionDownloadState.WAITING) {
                stickerCollectionDownload.setText(getResources().getString(R.string.waiting));
            } else {
                stickerCollectionDownload.setText("");
            }

        } else {
            stickerCollectionDownload.setText("");
            stickerCollectionImage.clearColorFilter();
        }

        if (stickerCollectionImage instanceof DownloadingGifImageView) {
            ((DownloadingGifImageView) stickerCollectionImage).setImageAsDownloading(isDownloading);
        } else {
            ((DownloadingImageView) stickerCollectionImage).setImageAsDownloading(isDownloading);
        }

        // Only the value 1 shows the animated badge. Any other value hides it.
        if (collection.details.animated == 1) {
            animatedCollectionImage.setVisibility(VISIBLE);
        } else {
            animatedCollectionImage.setVisibility(GONE);
        }

        // The new badge shows only when the collection is flagged new and is not yet downloaded.
        if (collection.newCollection && !collection.downloaded) {
            newCollectionImage.setVisibility(VISIBLE);
        } else {
            newCollectionImage.setVisibility(GONE);
        }
    }


}
