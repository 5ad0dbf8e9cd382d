package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class CategoryPageBCallable implements Callable {
    private MarketplaceListFragment fragment;

    CategoryPageBCallable(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        // Loads page 1 for fragment.index through fetchItemList, converted with getProductBlock.
        // Exceptions propagate to the caller.
        return fragment.loader.fetchItemList(fragment.index,1).getProductBlock();
    }
}
