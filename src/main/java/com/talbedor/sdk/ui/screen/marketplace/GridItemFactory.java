/*
 * Creates and binds the grid cells of a banner section: each cell is a SearchTagView bound to a
 * JsonMarketItem and to the URI given at construction.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class GridItemFactory implements ItemViewFactory {
    private AssetSectionView section;
    private Uri uri;

    GridItemFactory(AssetSectionView section, Uri uri) {
        this.section = section;
        this.uri = uri;
    }

    @Override
    public final RelativeLayout createView(ViewGroup parent) {
        return new SearchTagView(parent.getContext());
    }

    /**
     * The item must be a JsonMarketItem, and the view must come from createView, or the casts
     * throw ClassCastException.
     */
    @Override
    public final void bindView(View view, Object item) {
        ((SearchTagView) view).bind((JsonMarketItem) item, this.uri);
    }
}
