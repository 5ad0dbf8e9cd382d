/*
 * Receives taps from sticker rows; a double tap also passes the row's mark view.
 */
package com.fenranor.mobile.ui.adapter;

import android.widget.ImageView;

import com.fenranor.mobile.core.bean.Sticker;

public interface StickersListAdapter$OnStickerTapListener {
    void onDoubleTapped(ImageView markView, Sticker sticker);

    void onSingleTapped(Sticker sticker);
}
