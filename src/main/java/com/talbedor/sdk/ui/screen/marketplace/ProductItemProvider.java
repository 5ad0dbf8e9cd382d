/*
 * Supplies later MarketAsset pages to a PagedList by fetching each offset for the fragment's query
 * with fetchItemByName. An IO or JSON failure yields null instead of an exception.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class ProductItemProvider implements PageProvider<MarketAsset> {
    private ProductListTask owner;

    ProductItemProvider(ProductListTask owner) {
        this.owner = owner;
    }

    @Override
    public final PageResponse<MarketAsset> getPage(int offset) {
        ProductPage result;
        try {
            result = owner.fragment.loader.fetchItemByName(owner.fragment.query, offset);
        } catch (IOException | JSONException e) {
            result = null;
        }
        return result;
    }
}
