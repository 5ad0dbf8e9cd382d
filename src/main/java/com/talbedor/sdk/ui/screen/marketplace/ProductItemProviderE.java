/*
 * Supplies later MarketAsset pages to a PagedList. getPage delegates to loadItem, which fetches
 * that offset for the fragment's index with fetchItemByRange and returns null on any IO or JSON
 * failure.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class ProductItemProviderE implements PageProvider<MarketAsset> {
    private ProductListTaskE owner;

    ProductItemProviderE(ProductListTaskE owner) {
        this.owner = owner;
    }

    @Override
    public final PageResponse<MarketAsset> getPage(final int offset) {
        return loadItem(offset);
    }

    private ProductPage loadItem(final int offset) {
        ProductPage result;
        try {
            result = owner.fragment.loader.fetchItemByRange(owner.fragment.index, offset);
        } catch (IOException | JSONException e) {
            result = null;
        }
        return result;
    }
}
