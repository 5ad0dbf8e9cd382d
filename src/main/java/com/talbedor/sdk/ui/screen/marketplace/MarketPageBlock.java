/*
 * Holds a page response read from JSON text whose parseItem override turns each item's JSON into a
 * CategoryItem.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class MarketPageBlock extends PageResponse {

  public MarketPageBlock(String json) throws JSONException {
    super(json);
  }

  @Override
  protected final JSONObject parseItem(String json) throws JSONException {
    return new CategoryItem(json);
  }
}
