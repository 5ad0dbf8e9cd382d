/*
 * Click handler tied to one MarketAsset: a tap passes that asset and the activity to
 * J8MarketPlaceActivity.finishWithAsset, so each row needs its own listener instance.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private com.talbedor.sdk.ui.screen.marketplace.J8MarketPlaceActivity activity;
    private com.talbedor.sdk.ui.screen.marketplace.MarketAsset asset;

    ItemClickListener(J8MarketPlaceActivity J8MarketPlaceActivity, com.talbedor.sdk.ui.screen.marketplace.MarketAsset MarketAsset) {
        this.activity = J8MarketPlaceActivity;
        this.asset = MarketAsset;
    }

    @Override
    public final void onClick(View v) {
        J8MarketPlaceActivity.finishWithAsset(activity, asset);
    }
}
