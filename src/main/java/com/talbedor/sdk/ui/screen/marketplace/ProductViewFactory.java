/*
 * Row factory for the featured list. Each row is an AssetSectionView, and bindView binds a
 * MarketBlockItem to it with the FeaturedFragment's host URI. A row or item of another type throws
 * ClassCastException.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ProductViewFactory implements ItemViewFactory {

    private FeaturedFragment fragment;

    ProductViewFactory(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final RelativeLayout createView(ViewGroup parent) {
        return new AssetSectionView(parent.getContext());
    }

    @Override
    public final void bindView(View view, Object marketItem) {
        ((AssetSectionView) view).bindSection((MarketBlockItem) marketItem, fragment.host.getUri());
    }
}
