/*
 * Success step for a featured-asset load: a non-empty ProductList is shown and then stored in the
 * fragment's cache under key 113.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;

final class ListResultRunnable extends ResultRunnable<com.talbedor.sdk.ui.screen.marketplace.ProductList> {

    private FeaturedAssetFragment fragment;

    ListResultRunnable(FeaturedAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ProductList result = getResult();

        if (result != null && result.size() > 0) {
            fragment.showList();

            fragment.showAssets(result);

            fragment.cache.save(113, result);
        } else {
            // A null or empty result brings up the placeholder only while the progress bar is
            // still showing, so a list already on screen stays.
            if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                fragment.showPlaceholder();
            }
        }
    }

}
