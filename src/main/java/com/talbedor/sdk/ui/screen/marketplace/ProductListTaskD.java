package com.talbedor.sdk.ui.screen.marketplace;

import com.talbedor.sdk.Dimens;

final class ProductListTaskD extends ResultRunnable<ProductPage> {
    final MarketplaceListFragment fragment;

    ProductListTaskD(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A null result and an empty item list both show the error view, and the list is never set
        // up.
        if (getResult() == null || getResult().getItems().size() <= 0) {
            fragment.showError();
            return;
        }

        fragment.setupList();

        fragment.recyclerView.addItemDecoration(new GridSpacingItemDecoration(fragment.getResources()
                .getDimensionPixelSize(Dimens.jet_8_padding_offet)));
        // Page 1 seeds the PagedList. ProductItemProviderD loads later pages from loadProductPage
        // using fragment.index.
        fragment.recyclerView.setAdapter(new LoadMoreAdapter<>(new PagedList(getResult(), new ProductItemProviderD(this)),
                new ProductViewFactoryD(this)));
    }

}
