/*
 * Runs when a marketplace load fails and switches the fragment to its placeholder. The exception
 * result is not inspected.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class MarketLoadErrorTask extends ResultRunnable<Exception> {

  private MarketplaceFragment screen;

  MarketLoadErrorTask(MarketplaceFragment screen) {
    super();
    this.screen = screen;
  }

  @Override
  public final void run() {
    MarketplaceFragment.showPlaceholder(this.screen);
  }
}
