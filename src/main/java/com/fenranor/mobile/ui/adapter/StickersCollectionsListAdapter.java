/*
 * Displays sticker collections from a database cursor as StickerCollectionView rows. A row is
 * highlighted when its id or app asset id equals the selected collection id. The selection starts
 * from the value StickerCollectionManager last stored, and setSelectedCollectionId changes and
 * saves it. Each such change, and each download event posted on the Otto bus, invalidates the list
 * so bindView runs again with the new state.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.fenranor.mobile.bus.StickerCollectionDonwloadingEvent;
import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.database.cursor.AllCollectionsDataCursorHelper;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.ui.view.StickerCollectionView;
import com.squareup.otto.Subscribe;

public class StickersCollectionsListAdapter extends CursorAdapter {

    private static String TAG = StickersCollectionsListAdapter.class.getName();

    private final static AllCollectionsDataCursorHelper allCollectionsDataCursorHelper = new AllCollectionsDataCursorHelper();

    private Context context;

    private int selectedCollectionId = -1;

    private Collection stickerCollection;

    public StickersCollectionsListAdapter(Context context) {
        // Starts with no cursor. With auto-requery set to true, a cursor given later is requeried
        // when its content changes.
        super(context, null, true);
        this.context = context;
        int collectionId = StickerCollectionManager.getInstance(context).getLastSelectedCollection();
        // Integer.MIN_VALUE from the manager means no stored choice, and it maps to -1, the value
        // used for no selection.
        if (collectionId != Integer.MIN_VALUE) {
            selectedCollectionId = collectionId;
        } else {
            selectedCollectionId = -1;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new StickerCollectionView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The helper turns the cursor's current row into a Collection. The field keeps only the
        // last row that was bound.
        stickerCollection = allCollectionsDataCursorHelper.readCursor(context, cursor);
        ((StickerCollectionView) view).setCollection(stickerCollection);
        // Either identifier can match. For example, with selectedCollectionId 7, a row whose id is
        // 7 or whose appAssetId is 7 is shown selected.
        view.setSelected(selectedCollectionId == stickerCollection.id.intValue()
                || selectedCollectionId == stickerCollection.appAssetId);
    }

    public void setSelectedCollectionId(int selectedCollectionId) {
        this.selectedCollectionId = selectedCollectionId;
        // The choice is saved through the manager, so a new adapter's constructor starts from it.
        StickerCollectionManager.getInstance(context).setLasSelectedCollection(selectedCollectionId);
        notifyDataSetInvalidated();
    }

    @Subscribe
    public void onStickerCollectionDonwloadingEvent(StickerCollectionDonwloadingEvent event) {
        notifyDataSetInvalidated();
    }
}
