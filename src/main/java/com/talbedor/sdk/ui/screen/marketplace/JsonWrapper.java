package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page response whose items are each parsed as a JsonMarketItem.
 */
final class JsonWrapper extends PageResponse {
    @Override
    protected final JSONObject parseItem(String s) throws JSONException {
        return new JsonMarketItem(s);
    }
    public JsonWrapper(String json) throws JSONException {
        super(json);
    }
}
