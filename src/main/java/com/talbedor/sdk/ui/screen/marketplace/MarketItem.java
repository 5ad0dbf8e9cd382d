/*
 * Read-only view of a marketplace entry: its id, title, subtitle and image url.
 */
package com.talbedor.sdk.ui.screen.marketplace;

interface MarketItem {
    int getId();

    String getTitle();

    String getSubtitle();

    String getImageUrl();
}
