/*
 * Supplies later MarketAsset pages by calling fetchItem with only the offset, reading the loader
 * from the owner's fragment each time. It returns null when IO or JSON parsing fails.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class ProductItemProviderB implements PageProvider<MarketAsset> {
    private ProductListTaskB owner;

    ProductItemProviderB(ProductListTaskB owner) {
        this.owner = owner;
    }

    @Override
    public final PageResponse<MarketAsset> getPage(int offset) {
        ProductPage result;
        try {
            result = owner.fragment.loader.fetchItem(offset);
        } catch (IOException | JSONException e) {
            result = null;
        }
        return result;
    }
}
