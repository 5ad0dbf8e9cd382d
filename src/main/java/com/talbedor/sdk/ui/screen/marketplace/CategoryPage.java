/*
 * Page response whose items are parsed from JSON strings into MarketSummaryJson objects through
 * the parseItem hook.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryPage extends PageResponse {
    @Override
    protected final JSONObject parseItem(String json) throws JSONException {
        return new MarketSummaryJson(json);
    }

    public CategoryPage(String raw) throws JSONException {
        super(raw);
    }
}
