/*
 * Handles the first CategoryPage result. A null or empty page shows the placeholder. Otherwise it
 * shows the list, adds grid spacing and installs a LoadMoreAdapter whose cells
 * CategoryViewFactoryB binds as MarketSummaryJson items.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import com.talbedor.sdk.R;

final class CategoryListTaskB extends ResultRunnable<CategoryPage> {
    final MarketplaceListFragment fragment;

    CategoryListTaskB(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Checking null before size keeps getItems from being called on a missing result.
        if (getResult() == null || getResult().getItems().size() <= 0) {
            MarketplaceListFragment.showPlaceholder(fragment);
            return;
        }

        MarketplaceListFragment.showList(fragment);

        fragment.recyclerView.addItemDecoration(new GridSpacingItemDecoration(fragment.getResources()
                .getDimensionPixelSize(R.dimen.jet_8_padding_offet)));
        // Page 1 seeds the PagedList. CategoryItemProviderB loads later pages through
        // fetchItemList, converted with getProductBlock.
        fragment.recyclerView.setAdapter(new LoadMoreAdapter<>(new PagedList(getResult(), new CategoryItemProviderB(this)),
                new CategoryViewFactoryB(this)));
    }

}
