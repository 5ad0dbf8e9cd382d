/*
 * Parcelable snapshot of a market asset that holds an int id, one string and a list of item
 * titles.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class J8MarketplaceAssetData implements Parcelable {

	public static final Parcelable.Creator<J8MarketplaceAssetData> CREATOR = new AssetDataCreator();
	private final ArrayList tags;
	private final String title;
	private final int assetId;

	J8MarketplaceAssetData(MarketAsset marketAsset) {
		assetId = marketAsset.getId();
		// The field named title receives the asset's image URL.
		title = marketAsset.getImageUrl();
		tags = new ArrayList();
		for (JsonMarketItem marketItem : (ArrayList<JsonMarketItem>) marketAsset.getItems()) {
			tags.add(marketItem.getTitle());
		}
	}

	/**
	 * This reads the int, then the string, then the string list, in the same order writeToParcel
	 * writes them. The two methods must change together.
	 */
	protected J8MarketplaceAssetData(Parcel in) {
		assetId = in.readInt();
		title = in.readString();
		tags = in.createStringArrayList();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(assetId);
		dest.writeString(title);
		dest.writeStringList(tags);
	}

}
