/*
 * Fetches page 1 of the fetchItemByName results for the fragment's query, and IO or JSON failures
 * propagate to whoever runs it. ProductItemProvider reads later pages from the same source.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class SecondProductPageCallable implements Callable {
    private MarketplaceListFragment fragment;

    SecondProductPageCallable(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        return fragment.loader.fetchItemByName(fragment.query, 1);
    }
}
