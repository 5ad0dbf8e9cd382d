/*
 * Page response whose items are parsed from JSON strings into MarketAsset objects through the
 * parseItem hook.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductPage extends PageResponse {
    @Override
    protected final JSONObject parseItem(String json) throws JSONException {
        return new MarketAsset(json);
    }

    public ProductPage(String raw) throws JSONException {
        super(raw);
    }
}
