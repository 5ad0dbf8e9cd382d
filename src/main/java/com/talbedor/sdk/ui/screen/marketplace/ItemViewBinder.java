/*
 * Item view factory that FeaturedSectionView uses for blocks other than types 202 and 205; it
 * creates AssetItemView cells and binds each object as a MarketItem with the section's uri.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ItemViewBinder implements ItemViewFactory {
    private Uri uri;
    private FeaturedSectionView owner;

    ItemViewBinder(FeaturedSectionView owner, final Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public RelativeLayout createView(final ViewGroup parent) {
        return new AssetItemView(parent.getContext());
    }

    @Override
    public void bindView(final View view, final Object object) {
        ((AssetItemView) view).bind((MarketItem) object, uri);
    }
}
