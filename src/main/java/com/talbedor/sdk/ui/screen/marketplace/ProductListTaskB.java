package com.talbedor.sdk.ui.screen.marketplace;

import com.talbedor.sdk.Dimens;

final class ProductListTaskB extends ResultRunnable<ProductPage> {
    final MarketplaceListFragment fragment;

    ProductListTaskB(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A null result and an empty item list are both reported through showError, and the list
        // is never set up.
        if (getResult() == null || getResult().getItems().size() <= 0) {
            fragment.showError();
            return;
        }

        fragment.setupList();

        fragment.recyclerView.addItemDecoration(new GridSpacingItemDecoration(fragment.getResources()
                .getDimensionPixelSize(Dimens.jet_8_padding_offet)));
        // Page 1 seeds the PagedList. Later pages come from loadAllProducts, which takes only the
        // offset and no index or query.
        fragment.recyclerView.setAdapter(new LoadMoreAdapter<>(new PagedList(getResult(), new ProductItemProviderB(this)),
                new ProductViewFactoryB(this)));
    }

}
