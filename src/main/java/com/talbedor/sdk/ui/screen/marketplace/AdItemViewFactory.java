/*
 * Supplies item views for a featured-asset list. createView builds a FeaturedSectionView from the
 * parent's context, and bindView fills it from a MarketBlockItem plus the URI taken from the
 * fragment's listener.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class AdItemViewFactory implements com.talbedor.sdk.ui.screen.marketplace.ItemViewFactory {

    private com.talbedor.sdk.ui.screen.marketplace.FeaturedAssetFragment fragment;

    AdItemViewFactory(com.talbedor.sdk.ui.screen.marketplace.FeaturedAssetFragment FeaturedAssetFragment) {
        this.fragment = FeaturedAssetFragment;
    }

    @Override
    public final RelativeLayout createView(ViewGroup parent) {
        return new com.talbedor.sdk.ui.screen.marketplace.FeaturedSectionView(parent.getContext());
    }

    /**
     * The view must be one made by createView and the data must be a MarketBlockItem, since both
     * are cast. The URI is read from the listener again on every bind.
     */
    @Override
    public final void bindView(View view, Object data) {
        ((com.talbedor.sdk.ui.screen.marketplace.FeaturedSectionView) view).bind((com.talbedor.sdk.ui.screen.marketplace.MarketBlockItem) data, fragment.listener.getUri());
    }
}
