/*
 * Background step that asks the fragment's loader for category 301 and returns that result as the
 * task's value; network and JSON failures leave call() as checked exceptions.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class DataLoadCallable implements Callable<Object> {

    private com.talbedor.sdk.ui.screen.marketplace.FeaturedAssetFragment fragment;

    DataLoadCallable(FeaturedAssetFragment FeaturedAssetFragment) {
        this.fragment = FeaturedAssetFragment;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        return fragment.loader.fetchCategory(301);
    }
}
