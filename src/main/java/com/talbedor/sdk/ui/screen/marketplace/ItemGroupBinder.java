/*
 * Item view factory that FeaturedSectionView uses for type 202 blocks; it creates one
 * AssetItemView per cell and binds each one with the section's image uri.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ItemGroupBinder implements ItemViewFactory {
    private FeaturedSectionView owner;
    private Uri uri;

    public ItemGroupBinder(FeaturedSectionView owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public RelativeLayout createView(final ViewGroup parent) {
        return new AssetItemView(parent.getContext());
    }

    /**
     * Each object is cast to AssetCollectionItem, so any other type in the block throws
     * ClassCastException.
     */
    @Override
    public void bindView(final View view, final Object object) {
        ((AssetItemView) view).bind((AssetCollectionItem) object, uri);
    }
}
