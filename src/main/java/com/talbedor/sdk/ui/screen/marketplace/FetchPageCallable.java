/*
 * Background task that MarketplaceReceiver hands to the Dispatcher. It fetches page 1 of the items
 * matching the stored query through the loader of the receiver's search fragment, and lets loader
 * exceptions propagate.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class FetchPageCallable implements Callable {

    private MarketplaceReceiver receiver;
    private String query;

    FetchPageCallable(MarketplaceReceiver receiver, String query) {
        this.receiver = receiver;
        this.query = query;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        return receiver.screen.loader.fetchItemByName(query, 1);
    }
}
