/*
 * Asks the fragment to show its cached content or the progress indicator, and holds no state
 * besides the fragment.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class MarketRefreshTask implements Runnable {

  private MarketplaceFragment screen;

  MarketRefreshTask(MarketplaceFragment screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    MarketplaceFragment.showCachedOrProgress(this.screen);
  }
}
