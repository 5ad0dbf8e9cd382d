/*
 * Click handler that asks the marketplace activity to hide its preview, passing the activity's own
 * sourceView as the view argument.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    private J8MarketPlaceActivity activity;

    ActivityClickListener(J8MarketPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hidePreview((View) this.activity.sourceView);
    }
}
