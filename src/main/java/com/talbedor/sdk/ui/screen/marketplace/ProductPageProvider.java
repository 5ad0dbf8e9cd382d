/*
 * Supplies later search pages to PagedList. getPage fetches the given page index for the
 * callback's query through the search fragment's loader. IOException and JSONException are
 * swallowed and getPage returns null.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class ProductPageProvider implements PageProvider<MarketAsset> {

    private ProductResultCallback presenter;

    ProductPageProvider(ProductResultCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final PageResponse<MarketAsset> getPage(int index) {
        ProductPage page = null;
        try {
            page = presenter.receiver.screen.loader.fetchItemByName(presenter.query, index);
        } catch (IOException | JSONException ignore) {
            // a failed load yields no page
        }
        return page;
    }
}
