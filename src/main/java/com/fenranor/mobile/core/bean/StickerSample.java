/*
 * Gson-mapped sample image with a long id, a long collection id and a display order.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

public class StickerSample {

    @SerializedName(value = "id")
    public long id;

    @SerializedName(value = "collection_id")
    public long collectionId;

    @SerializedName(value = "image")
    public String image;

    @SerializedName(value = "order")
    public int order;

}
