package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class ProductPageDCallable implements Callable {
    private MarketplaceListFragment fragment;

    ProductPageDCallable(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        // Loads page 1 from fetchItemByPair for fragment.index, the same source
        // ProductItemProviderD uses later. Exceptions propagate.
        return fragment.loader.fetchItemByPair(fragment.index, 1);
    }
}
