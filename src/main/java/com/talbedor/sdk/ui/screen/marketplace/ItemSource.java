/*
 * Page provider for the vertical marketplace list; it asks the owner's loader for page i.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class ItemSource implements PageProvider<MarketSummaryJson> {
    private MarketplaceVerticalFragment owner;

    ItemSource(MarketplaceVerticalFragment owner) {
        this.owner = owner;
    }

    @Override
    public final PageResponse<MarketSummaryJson> getPage(int i) {
        // Fetch and parse failures are swallowed and returned as null, so callers must treat a
        // null page as a failed load.
        try {
            return owner.loader.fetchItemInfo(i);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
