package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class CategoryItemProvider implements PageProvider<MarketAsset> {
    private CategoryListTask owner;

    CategoryItemProvider(CategoryListTask owner) {
        this.owner = owner;
    }

    /**
     * getPage is raw-typed and returns the ProductPage built by loadItem.
     */
    @Override
    public final PageResponse getPage(final int offset) {
        return loadItem(offset);
    }

    private ProductPage loadItem(final int offset) {
        ProductPage result;
        // The fetchDetail response is converted to a ProductPage. IO or JSON failures return
        // null instead of throwing.
        try {
            result = owner.fragment.loader.fetchDetail(owner.fragment.index,
                    offset).getBlock();
        } catch (IOException | JSONException e) {
            result = null;
        }
        return result;
    }
}
