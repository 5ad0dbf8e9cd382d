/*
 * Creates MarketplaceItemView rows for the vertical fragment and binds each row to a
 * MarketSummaryJson and to the URI taken from the owner's colorSource.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class MarketItemFactory implements ItemViewFactory {
    private MarketplaceVerticalFragment owner;

    MarketItemFactory(MarketplaceVerticalFragment owner) {
        this.owner = owner;
    }

    @Override
    public final RelativeLayout createView(ViewGroup parent) {
        return new MarketplaceItemView(parent.getContext());
    }

    /**
     * The URI is read on every bind, so rows use the owner's current URI, not one fixed at
     * construction. Items must be MarketSummaryJson, or the cast throws.
     */
    @Override
    public final void bindView(View view, Object item) {
        ((MarketplaceItemView) view).bindItem((MarketSummaryJson) item, owner.colorSource.getUri());
    }
}
