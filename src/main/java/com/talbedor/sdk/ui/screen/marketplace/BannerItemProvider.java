/*
 * Supplies later pages of category-block items to a PagedList. Each getPage call fetches that
 * offset for the fragment's index through fetchItemList and converts the response with
 * getCategoryBlock. It returns null instead of throwing when IO or JSON parsing fails.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class BannerItemProvider implements PageProvider<AssetCollectionItem> {
    private BannerListTask owner;

    BannerItemProvider(BannerListTask owner) {
        this.owner = owner;
    }

    @Override
    public final PageResponse getPage(final int offset) {
        return loadItem(offset);
    }

    private CategoryJson loadItem(final int offset) {
        CategoryJson result;
        try {
            result = owner.fragment.loader.fetchItemList(owner.fragment.index,
                    offset).getCategoryBlock();
        } catch (IOException | JSONException e) {
            result = null;
        }
        return result;
    }
}
