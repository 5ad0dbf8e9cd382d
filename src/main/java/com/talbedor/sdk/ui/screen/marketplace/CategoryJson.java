/*
 * Parses a paged JSON response in which PageResponse's constructor hands every item element to
 * this parseItem, which builds an AssetCollectionItem.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryJson extends PageResponse {

    public CategoryJson(String json) throws JSONException {
        super(json);
    }

    @Override
    protected final JSONObject parseItem(String json) throws JSONException {
        // Each page item is parsed as a AssetCollectionItem.
        return new AssetCollectionItem(json);
    }
}
