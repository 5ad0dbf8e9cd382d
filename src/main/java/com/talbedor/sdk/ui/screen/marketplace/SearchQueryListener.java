/*
 * Forwards search text to the activity: every submit is broadcast, while typing is broadcast only
 * when the field becomes empty.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

    private com.talbedor.sdk.ui.screen.marketplace.J8MarketPlaceActivity activity;

    SearchQueryListener(J8MarketPlaceActivity J8MarketPlaceActivity) {
        this.activity = J8MarketPlaceActivity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        activity.broadcastAction(query);
        // Returning false leaves the SearchView to carry out its default submit handling.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        if (query.equalsIgnoreCase("")) {
            activity.broadcastAction(query);
        }
        return false;
    }
}
