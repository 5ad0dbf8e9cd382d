/*
 * Callable that fetches page 1 of item info through the owner fragment's loader; IOException and
 * JSONException propagate to whatever runs it.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class InitialLoadCall implements Callable {
    private MarketplaceVerticalFragment owner;

    @Override
    public final Object call() throws IOException, JSONException {
        return owner.loader.fetchItemInfo(1);
    }

    InitialLoadCall(MarketplaceVerticalFragment owner) {
        this.owner = owner;
    }
}
