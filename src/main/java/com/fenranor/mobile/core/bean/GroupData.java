/*
 * Gson-mapped group id and avatar read from the "group_id" and "avatar" keys, exposed only through
 * getters.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

public class GroupData {
    @SerializedName(value = "group_id")
    private String id;
    @SerializedName(value = "avatar")
    private String avatar;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }
}
