/*
 * Success task for the featured list load. A non-empty result is shown and then saved through the
 * fragment's featuredSource with the argument 114. A null or empty result shows the placeholder
 * only while the progress bar is still visible; otherwise the screen is left as it is.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;

final class ProductListSuccess extends ResultRunnable<ProductList> {

    private FeaturedFragment fragment;

    ProductListSuccess(FeaturedFragment screen) {
        fragment = screen;
    }

    @Override
    public final void run() {
        if (getResult() != null && getResult().size() > 0) {
            FeaturedFragment.showList(fragment);
            FeaturedFragment.showAssets(fragment, getResult());
            fragment.featuredSource.save(114, getResult());
        } else {
            if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                FeaturedFragment.showPlaceholder(fragment);
            }
        }
    }
}
