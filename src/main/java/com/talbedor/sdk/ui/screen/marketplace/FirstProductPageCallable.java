package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

/**
 * Fetches page 1 of the fetchItemByRange listing for fragment.index. IO and JSON failures
 * propagate to whoever runs it.
 */
final class FirstProductPageCallable implements Callable {
    private MarketplaceListFragment fragment;

    FirstProductPageCallable(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        return fragment.loader.fetchItemByRange(fragment.index, 1);
    }
}
