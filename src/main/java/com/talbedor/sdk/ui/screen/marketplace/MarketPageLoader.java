/*
 * Supplies marketplace pages by index. Each call fetches through the fragment's client and returns
 * the ProductPage as a PageResponse of MarketAsset.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;

import org.json.JSONException;

final class MarketPageLoader implements PageProvider<MarketAsset> {

  private MarketplaceFragment screen;

  MarketPageLoader(MarketplaceFragment screen) {
    this.screen = screen;
  }

  @Override
  public final PageResponse<MarketAsset> getPage(int index) {
    ProductPage page;
    try {
      MarketplaceApiClient service = this.screen.loader;
      page = service.fetchItem(index);
    }
    catch(IOException | JSONException e) {
      page = null;
    }

    return page;
  }
}
