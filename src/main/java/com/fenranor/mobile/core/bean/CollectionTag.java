/*
 * Gson-mapped tag with its text and server timestamps, kept as strings rather than parsed dates.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

public class CollectionTag {

    @SerializedName(value = "id")
    public int id;

    @SerializedName(value = "text")
    public String text;

    @SerializedName(value = "created_at")
    public String createdAt;

    @SerializedName(value = "updated_at")
    public String updatedAt;

}
