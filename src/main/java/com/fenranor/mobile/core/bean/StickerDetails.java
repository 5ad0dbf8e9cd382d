/*
 * Gson-mapped image URLs in several sizes, the file extension, the animated flag and the
 * timestamps of one sticker; the message-based Sticker constructor fills only image and extension.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

public class StickerDetails {

    @SerializedName(value = "id")
    public int id;

    @SerializedName(value = "image")
    public String image;

    @SerializedName(value = "image_mini")
    public String imageMini;

    @SerializedName(value = "image_small")
    public String imageSmall;

    @SerializedName(value = "image_medium")
    public String imageMedium;

    @SerializedName(value = "extension")
    public String extension;

    /**
     * An int flag, so the JSON must give a number.
     */
    @SerializedName(value = "animated")
    public int animated;

    @SerializedName(value = "created_at")
    public String createdAt;

    @SerializedName(value = "updated_at")
    public String updatedAt;

    @SerializedName(value = "deleted_at")
    public String deletedAt;

}
