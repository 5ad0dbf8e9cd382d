/*
 * Gson-mapped sticker collection from a JSON response, with its stickers, details and purchase
 * flags, plus fields tracking local download state.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Collection {

    /**
     * A boxed Integer, so a missing or null id stays null, where the int fields default to 0.
     */
    @SerializedName(value = "id")
    public Integer id;

    @SerializedName(value = "app_asset_id")
    public int appAssetId;

    @SerializedName(value = "text")
    public String text;

    @SerializedName(value = "on_register")
    public int onRegister;

    @SerializedName(value = "order")
    public int order;

    @SerializedName(value = "date_from")
    public String dateFrom;

    @SerializedName(value = "date_to")
    public String dateTo;

    @SerializedName(value = "created_at")
    public String createdAt;

    @SerializedName(value = "updated_at")
    public String updatedAt;

    /**
     * Each entry maps as a Sticker, with its own nested details object.
     */
    @SerializedName(value = "stickers")
    public List<Sticker> stickers;

    /**
     * Starts at 0 and has no explicit JSON key.
     */
    public int downloadProgress;

    @SerializedName(value = "is_purchased")
    public boolean purchased;

    @SerializedName(value = "is_branded")
    public boolean branded;

    @SerializedName(value = "details")
    public CollectionDetails details;

    /**
     * Local flags without JSON keys: a new instance starts as not downloaded and new.
     */
    public boolean downloaded = false;
    public boolean newCollection = true;

    @Override
    public String toString() {
        return "Collection{" +
                "id=" + id +
                ", appAssetId=" + appAssetId +
                ", text='" + text + '\'' +
                ", onRegister=" + onRegister +
                ", order=" + order +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", downloadProgress=" + downloadProgress +
                ", purchased=" + purchased +
                ", branded=" + branded +
                ", details=" + details +
                ", downloaded=" + downloaded +
                ", newCollection=" + newCollection +
                '}';
    }
}
