/*
 * Creates and fills marketplace rows. createView builds a fresh MarketplaceItemView from the
 * parent's context, and bindView passes the asset, together with the URI of the fragment's host
 * asset, to that view.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class MarketItemViewBinder implements ItemViewFactory {

  private MarketplaceFragment screen;

  MarketItemViewBinder(MarketplaceFragment screen) {
    this.screen = screen;
  }

  @Override
  public final RelativeLayout createView(ViewGroup parent) {
    Context context = parent.getContext();
    MarketplaceItemView itemView = new MarketplaceItemView(context);
    return itemView;
  }

  @Override
  public final void bindView(View view, Object model) {
    // The model must be a MarketAsset and the view must come from createView, otherwise the casts
    // throw ClassCastException.
    MarketAsset market = (MarketAsset)model;
    AssetInfo host = this.screen.host;
    android.net.Uri label = host.getUri();
    ((MarketplaceItemView)view).bindItem(market, label);
  }
}
