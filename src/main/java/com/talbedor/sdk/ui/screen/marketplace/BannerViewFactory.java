package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Creates MarketplaceItemView cells and binds each item as AssetCollectionItem with the fragment's uri.
 * Other types fail the cast.
 */
final class BannerViewFactory implements ItemViewFactory {
    private BannerListTask owner;

    BannerViewFactory(BannerListTask owner) {
        this.owner = owner;
    }

    @Override
    public final RelativeLayout createView(ViewGroup parent) {
        return new MarketplaceItemView(parent.getContext());
    }

    @Override
    public final void bindView(View view, Object item) {
        ((MarketplaceItemView) view).bindItem((AssetCollectionItem) item, owner.fragment.uri);
    }
}
