package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class ProductPageBCallable implements Callable {
    private MarketplaceListFragment fragment;

    ProductPageBCallable(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        // Loads page 1 for fragment.index through fetchItemList, then converts it with
        // getListBlock. Exceptions propagate.
        return fragment.loader.fetchItemList(fragment.index, 1).getListBlock();
    }
}
