/*
 * Holds one sticker row: bindSticker stores the sticker, reports it for tracking, starts an async
 * favorite check that toggles favIcon, and shows the image from its local file. Row touches feed a
 * GestureDetector that reports single and double taps, with the bound sticker, to the adapter's
 * listener. Since holders are reused, each bind replaces the earlier check and clears the old
 * image.
 */
package com.fenranor.mobile.ui.adapter;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.utils.CHHUtils;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class StickersListAdapter$StickerViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

    @Bind(R.id.sticker_image_view)
    GifImageView stickerView;
    @Bind(R.id.editor_sticker_favorite_mark)
    ImageView favIcon;
    final StickersListAdapter adapter;
    Sticker mSticker;
    View mView;
    private File image;
    private String path;
    private GestureDetector gestureDetector;
    private StickersListAdapter$FavoritesMarkerCheckerTask favoritesMarkerCheckerTask;

    public StickersListAdapter$StickerViewHolder(StickersListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);

        this.mView = itemView;
        this.mView.setOnTouchListener(this);

        gestureDetector = new GestureDetector(adapter.context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // Looked up by id in the row on each double tap and passed on with the bound
                // sticker.
                ImageView imageView = (ImageView) mView.findViewById(R.id.stickerFavMarker);

                StickersListAdapter$StickerViewHolder.this.adapter.onStickerTapListener.onDoubleTapped(imageView, mSticker);

                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                StickersListAdapter$StickerViewHolder.this.adapter.onStickerTapListener.onSingleTapped(mSticker);

                return super.onSingleTapConfirmed(e);
            }

        });
    }

    public void bindSticker(Sticker sticker) {

        mSticker = sticker;
        Jet8.getInstance().trackSticker(sticker);


        // The file name is derived from the image URL and the file sits in the collection's
        // sticker folder; nothing is downloaded here, so a missing file leaves the view empty.
        path = CHHUtils.getHashFromUrl(mSticker.details.image);

        image = new File(FolderProvider.getStickersFolder(adapter.context, mSticker.collectionId), path);

        // Cancelling stops the old task's onPostExecute, so a late result for the previous sticker
        // cannot toggle this reused row's mark.
        if (favoritesMarkerCheckerTask != null) {
            favoritesMarkerCheckerTask.cancel(false);
        }
        favoritesMarkerCheckerTask = new StickersListAdapter$FavoritesMarkerCheckerTask(adapter, adapter.context, favIcon, mSticker);
        favoritesMarkerCheckerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Cleared first so a reused row never keeps the previous sticker's image, even when the
        // new file is missing.
        stickerView.setImageDrawable(null);
        if (image.exists()) {

            // GIFs are decoded directly so they animate. A decode failure is only logged, and the
            // view is left empty.
            if (sticker.details.extension.equalsIgnoreCase("GIF")) {
                try {
                    GifDrawable gifFromFile = new GifDrawable(image);
                    stickerView.setImageDrawable(gifFromFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                GlideManager.getInstance().loadImage(image.getAbsolutePath(), stickerView);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning true claims the whole gesture, including the down event, so the following
        // events keep reaching the detector.
        return true;
    }
}
