package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class CategoryPageCallable implements Callable {
    private MarketplaceListFragment fragment;

    CategoryPageCallable(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        // Loads page 1 for fragment.index from fetchDetail, converted with getBlock.
        // Exceptions propagate to the caller.
        return fragment.loader.fetchDetail(fragment.index,1).getBlock();
    }
}
