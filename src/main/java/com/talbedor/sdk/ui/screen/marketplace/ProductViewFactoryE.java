/*
 * Creates a MarketplaceItemView for each cell and binds each item as a MarketAsset with the
 * fragment's uri. The uri is read through the owning task at bind time, and items of any other
 * type fail the cast.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ProductViewFactoryE implements ItemViewFactory {
    private ProductListTaskE owner;

    ProductViewFactoryE(ProductListTaskE owner) {
        this.owner = owner;
    }

    @Override
    public final RelativeLayout createView(ViewGroup parent) {
        return new MarketplaceItemView(parent.getContext());
    }

    @Override
    public final void bindView(View view, Object item) {
        ((MarketplaceItemView) view).bindItem((MarketAsset) item, owner.fragment.uri);
    }
}
