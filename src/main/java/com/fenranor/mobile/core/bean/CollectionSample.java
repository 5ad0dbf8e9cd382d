/*
 * Gson-mapped sample image of a collection with its display order; collectionId has no JSON key
 * and stays null unless set.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

public class CollectionSample {

    @SerializedName(value = "id")
    public int id;

    @SerializedName(value = "asset_collection_id")
    public int assetCollectionId;

    @SerializedName(value = "image")
    public String image;

    @SerializedName(value = "order")
    public int order;

    public Integer collectionId;

}
