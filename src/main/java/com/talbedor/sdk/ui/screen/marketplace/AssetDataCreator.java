/*
 * Parcelable creator that rebuilds J8MarketplaceAssetData from a Parcel and allocates typed arrays
 * of it for Android's unparceling.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.os.Parcel;
import android.os.Parcelable;

final class AssetDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new J8MarketplaceAssetData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new J8MarketplaceAssetData[size];
    }
}
