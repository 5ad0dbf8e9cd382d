/*
 * Pairs a sticker id with tag text; the field named tag maps to the JSON key "tags".
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

public class StickersTag {

    @SerializedName(value = "stickerId")
    private int stickerId;

    @SerializedName(value = "tags")
    private String tag;

    /**
     * Leaves stickerId at 0 and tag null.
     */
    public StickersTag() {
    }

    public StickersTag(int stickerId, String tag) {
        this.stickerId = stickerId;
        this.tag = tag;
    }

    public int getStickerId() {
        return stickerId;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
