/*
 * Handles the first ProductPage result. A null or empty page shows the placeholder. Otherwise it
 * shows the list with grid spacing and a LoadMoreAdapter seeded with that page.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import com.talbedor.sdk.R;

final class ProductListTask extends ResultRunnable<ProductPage> {
    final MarketplaceListFragment fragment;

    ProductListTask(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (getResult() == null || getResult().getItems().size() <= 0) {
            MarketplaceListFragment.showPlaceholder(fragment);
            return;
        }

        MarketplaceListFragment.showList(fragment);

        fragment.recyclerView.addItemDecoration(new GridSpacingItemDecoration(fragment.getResources()
                .getDimensionPixelSize(R.dimen.jet_8_padding_offet)));
        // Later pages are fetched by fragment.query through ProductItemProvider, not by
        // fragment.index.
        fragment.recyclerView.setAdapter(new LoadMoreAdapter<>(new PagedList(getResult(), new ProductItemProvider(this)),
                new ProductListViewFactory(this)));
    }

}
