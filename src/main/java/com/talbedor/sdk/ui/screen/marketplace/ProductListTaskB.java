package com.talbedor.sdk.ui.screen.marketplace;

import com.talbedor.sdk.R;

final class ProductListTaskB extends ResultRunnable<ProductPage> {
    final MarketplaceListFragment fragment;

    ProductListTaskB(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A null result and an empty item list are both reported through showPlaceholder, and the list
        // is never set up.
        if (getResult() == null || getResult().getItems().size() <= 0) {
            MarketplaceListFragment.showPlaceholder(fragment);
            return;
        }

        MarketplaceListFragment.showList(fragment);

        fragment.recyclerView.addItemDecoration(new GridSpacingItemDecoration(fragment.getResources()
                .getDimensionPixelSize(R.dimen.jet_8_padding_offet)));
        // Page 1 seeds the PagedList. Later pages come from fetchItem, which takes only the
        // offset and no index or query.
        fragment.recyclerView.setAdapter(new LoadMoreAdapter<>(new PagedList(getResult(), new ProductItemProviderB(this)),
                new ProductViewFactoryB(this)));
    }

}
