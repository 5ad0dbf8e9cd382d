package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class ProductPageCCallable implements Callable {
    private MarketplaceListFragment fragment;

    ProductPageCCallable(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        // Loads page 1 for fragment.index through fetchSubItem, converted with getDetail.
        // Exceptions propagate to the caller.
        return fragment.loader.fetchSubItem(fragment.index, 1).getDetail();
    }
}
