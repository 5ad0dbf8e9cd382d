/*
 * Creates and binds list rows for a page section: each row is a CategoryItemView bound to a
 * CategoryItem and to the URI given at construction.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ListItemFactory implements ItemViewFactory {
    private AssetSectionView section;
    private Uri uri;

    ListItemFactory(AssetSectionView section, Uri uri) {
        this.section = section;
        this.uri = uri;
    }

    @Override
    public final RelativeLayout createView(ViewGroup parent) {
        return new CategoryItemView(parent.getContext());
    }

    /**
     * The item must be a CategoryItem, or the cast throws ClassCastException.
     */
    @Override
    public final void bindView(View view, Object item) {
        ((CategoryItemView) view).bind((CategoryItem) item, this.uri);
    }
}
