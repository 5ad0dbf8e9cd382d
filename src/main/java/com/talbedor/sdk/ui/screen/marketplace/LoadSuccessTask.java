/*
 * Applies a loaded category page to the owner fragment.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class LoadSuccessTask extends ResultRunnable<CategoryPage> {

    LoadSuccessTask(MarketplaceVerticalFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A non-empty page shows the list, binds the catalog and saves the page to the data source
        // under key 112. A null or empty page shows the placeholder only while the progress bar is
        // visible (0 is View.VISIBLE); otherwise the current content stays as it is.
        if (getResult() != null && getResult().getItems().size() > 0) {
            MarketplaceVerticalFragment.showList(owner);
            MarketplaceVerticalFragment.bindCatalog(owner, getResult());
            owner.dataSource.save(112, getResult());
        } else {
            if (owner.progressBar.getVisibility() == 0) {
                MarketplaceVerticalFragment.showPlaceholder(owner);
                return;
            }

            return;
        }
    }

    private MarketplaceVerticalFragment owner;
}
