/*
 * Feeds sticker rows from a cursor into a RecyclerView: each bind reads the cursor's current row
 * into a Sticker and hands it to a new or reused holder, which loads it and sends taps to the
 * listener given here. The base adapter starts with a null cursor. Every holder is inflated from
 * the same itemLayout whatever the view type.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.database.cursor.StickerCursorHelper;

public class StickersListAdapter extends CursorRecyclerAdapter<StickersListAdapter$StickerViewHolder> {

    private static final int TYPE_GIF = 0;
    private static final int TYPE_OTHER = 1;

    private static final String EXTENSION_GIF = "GIF";

    final StickersListAdapter$OnStickerTapListener onStickerTapListener;
    final Context context;
    private final StickerCursorHelper stickerCursorHelper;
    private Sticker stickerTemp;
    private int itemLayout;

    public StickersListAdapter(Context context, StickersListAdapter$OnStickerTapListener onStickerTapListener, int itemLayout) {
        super(null);

        this.context = context;
        this.onStickerTapListener = onStickerTapListener;
        this.stickerCursorHelper = new StickerCursorHelper();
        this.itemLayout = itemLayout;
    }


    @Override
    public void onBindViewHolder(StickersListAdapter$StickerViewHolder holder, Cursor cursor) {
        holder.bindSticker(stickerCursorHelper.readCursor(context, cursor));
    }

    @Override
    public StickersListAdapter$StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new StickersListAdapter$StickerViewHolder(this, view);
    }

    @Override
    public int getItemViewType(int position) {
        // GIF when the row's extension matches GIF ignoring case (gif, Gif), OTHER otherwise; a
        // position the cursor cannot move to falls back to GIF. Each call overwrites stickerTemp.
        if (mCursor.moveToPosition(position)) {
            stickerTemp = stickerCursorHelper.readCursor(context, getCursor());

            if (EXTENSION_GIF.equalsIgnoreCase(stickerTemp.details.extension))
                return TYPE_GIF;

            return TYPE_OTHER;
        }

        return TYPE_GIF;
    }

}
