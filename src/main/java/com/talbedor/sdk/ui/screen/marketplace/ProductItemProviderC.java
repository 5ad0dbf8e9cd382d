package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class ProductItemProviderC implements PageProvider<MarketAsset> {
    private ProductListTaskC owner;

    ProductItemProviderC(ProductListTaskC owner) {
        this.owner = owner;
    }

    @Override
    public final PageResponse<MarketAsset> getPage(int offset) {
        ProductPage result;
        try {
            // The fetchSubItem response is converted to a ProductPage. IO or JSON failures
            // return null instead of throwing.
            result = owner.fragment.loader.fetchSubItem(owner.fragment.index, offset)
                    .getDetail();
        } catch (IOException | JSONException e) {
            result = null;
        }
        return result;
    }
}
