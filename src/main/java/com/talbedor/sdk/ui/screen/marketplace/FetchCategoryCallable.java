/*
 * Background task that asks the fragment's loader for a category fetch with the fixed argument
 * 302. IOException and JSONException from the loader propagate to whoever calls it.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;

final class FetchCategoryCallable implements Callable {

    private FeaturedFragment fragment;

    FetchCategoryCallable(FeaturedFragment screen) {
        fragment = screen;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        return fragment.loader.fetchCategory(302);
    }
}
