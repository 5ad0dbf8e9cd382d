/*
 * Success task of the search chain. A result with at least one item shows the list and installs a
 * new LoadMoreAdapter over a PagedList seeded with this first page, with ProductPageProvider
 * fetching later pages for the same query. A null or empty result shows the placeholder instead.
 * query and receiver are read by ProductPageProvider and ProductPageViewFactory.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class ProductResultCallback extends ResultRunnable<ProductPage> {

    final String query;
    final MarketplaceReceiver receiver;

    ProductResultCallback(MarketplaceReceiver receiver, String query) {
        this.receiver = receiver;
        this.query = query;
    }

    @Override
    public final void run() {
        if (getResult() != null && getResult().getItems().size() > 0) {
            SearchFragment.showList(receiver.screen);
            receiver.screen.adapter = new LoadMoreAdapter<>(new PagedList(getResult(), new ProductPageProvider(this)), new ProductPageViewFactory(this));
            receiver.screen.recyclerView.setAdapter(receiver.screen.adapter);
        } else {
            SearchFragment.showPlaceholder(receiver.screen);
        }
    }
}
