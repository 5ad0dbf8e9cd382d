/*
 * Declares what a marketplace asset exposes: its URI, item count, view type, id and span sizes.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.net.Uri;

interface AssetInfo {
    Uri getUri();

    int getItemCount();

    int getViewType();

    int getItemId();

    int[] getSpanSizes();
}
