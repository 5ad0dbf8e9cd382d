/*
 * Row factory for search results. createView makes a MarketplaceItemView, and bindView casts the
 * row and item to MarketplaceItemView and MarketAsset, then binds them with the host URI of the
 * receiver's search fragment. A row or item of another type throws ClassCastException.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ProductPageViewFactory implements ItemViewFactory {

    private ProductResultCallback presenter;

    ProductPageViewFactory(ProductResultCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final RelativeLayout createView(ViewGroup parent) {
        return new MarketplaceItemView(parent.getContext());
    }

    @Override
    public final void bindView(View view, Object marketBlockItem) {
        ((MarketplaceItemView) view).bindItem((MarketAsset) marketBlockItem, presenter.receiver.screen.host.getUri());
    }
}
