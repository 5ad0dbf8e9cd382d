/*
 * Fetches page 1 through the fragment's MarketplaceApiClient on whatever thread runs it. IO and
 * JSON failures propagate to the caller instead of being caught.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class MarketPageCallable implements Callable {

  private MarketplaceFragment screen;

  MarketPageCallable(MarketplaceFragment screen) {
    this.screen = screen;
  }

  @Override
  public final Object call() throws IOException, JSONException {
    MarketplaceApiClient service = this.screen.loader;
    return service.fetchItem(1);
  }
}
