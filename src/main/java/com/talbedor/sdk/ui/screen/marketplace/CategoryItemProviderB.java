/*
 * Supplies later MarketSummaryJson pages to a PagedList. getPage delegates to loadItem, which
 * fetches that offset for the fragment's index.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class CategoryItemProviderB implements PageProvider<MarketSummaryJson> {
    private CategoryListTaskB owner;

    /**
     * Loader and index are read from the owner's fragment on each fetch, not captured here.
     */
    CategoryItemProviderB(CategoryListTaskB owner) {
        this.owner = owner;
    }

    @Override
    public final PageResponse getPage(final int offset) {
        return loadItem(offset);
    }

    private CategoryPage loadItem(final int offset) {
        CategoryPage result;
        // The fetchItemList response is converted with getProductBlock. IO or JSON failures
        // return null instead of propagating.
        try {
            result = owner.fragment.loader.fetchItemList(owner.fragment.index,
                    offset).getProductBlock();
        } catch (IOException | JSONException e) {
            result = null;
        }
        return result;
    }
}
