/*
 * Applies the first-page result on the fragment. A non-empty page is shown in the list and saved
 * in the cache under key 111, and a null or empty page shows the placeholder only while the
 * progress bar is still visible.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;

final class MarketLoadSuccessTask extends ResultRunnable<ProductPage> {

  private MarketplaceFragment screen;

  MarketLoadSuccessTask(MarketplaceFragment screen) {
    super();
    this.screen = screen;
  }

  @Override
  public final void run() {
    if(this.getResult() != null && this.getResult().getItems().size() > 0) {
      MarketplaceFragment.showList(this.screen);
      MarketplaceFragment.showProducts(this.screen, this.getResult());
      this.screen.cache.save(111, this.getResult());
    }
    else if(this.screen.progressBar.getVisibility() == View.VISIBLE) {
      MarketplaceFragment.showPlaceholder(this.screen);
    }
  }
}
