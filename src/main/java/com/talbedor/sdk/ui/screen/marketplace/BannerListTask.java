/*
 * Handles the first banner page result. A null or empty result shows the fragment's placeholder.
 * Otherwise it shows the list, adds grid spacing to the RecyclerView and installs a load-more
 * adapter seeded with that page, with cells bound through BannerViewFactory.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import com.talbedor.sdk.R;

final class BannerListTask extends ResultRunnable<CategoryJson> {
    final MarketplaceListFragment fragment;

    BannerListTask(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A size of zero or less treats an empty first page the same as a failed load.
        if (getResult() == null || getResult().getItems().size() <= 0) {
            MarketplaceListFragment.showPlaceholder(fragment);
            return;
        }

        MarketplaceListFragment.showList(fragment);

        fragment.recyclerView.addItemDecoration(new GridSpacingItemDecoration(fragment.getResources()
                .getDimensionPixelSize(R.dimen.jet_8_padding_offet)));
        // Page 1 seeds the PagedList. BannerItemProvider loads later pages through
        // fetchItemList, converted with getCategoryBlock.
        fragment.recyclerView.setAdapter(new LoadMoreAdapter<>(new PagedList(getResult(), new BannerItemProvider(this)),
                new BannerViewFactory(this)));
    }

}
