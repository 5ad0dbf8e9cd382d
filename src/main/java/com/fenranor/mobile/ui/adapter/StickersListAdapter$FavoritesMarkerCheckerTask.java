/*
 * Looks up, off the main thread, whether a favorite sticker with the same image is stored, then
 * shows the given mark view if one was found and hides it (GONE) otherwise. The row holder cancels
 * a pending check before starting a new one.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.database.cursor.FavoriteStickerCursorHelper;

// Shows the favorite mark when the sticker is stored among the favorites.
class StickersListAdapter$FavoritesMarkerCheckerTask extends AsyncTask<Void, Void, Sticker> {

    final StickersListAdapter adapter;
    ImageView imageView;
    Context context;
    Sticker sticker;

    public StickersListAdapter$FavoritesMarkerCheckerTask(StickersListAdapter adapter, Context context, ImageView imageView, Sticker sticker) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.sticker = sticker;
        this.context = context;
    }

    @Override
    protected Sticker doInBackground(Void... params) {
        FavoriteStickerCursorHelper favoriteStickerCursorHelper = new FavoriteStickerCursorHelper();

        // Matching is by details.image alone; a null result means the sticker is not a favorite.
        return favoriteStickerCursorHelper.getStickerByImage(context, sticker.details.image);
    }

    @Override
    protected void onPostExecute(Sticker favorite) {
        super.onPostExecute(favorite);

        // Runs on the main thread, and only if the task was not cancelled first, so a stale lookup
        // cannot touch a reused row.
        if (favorite != null) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
