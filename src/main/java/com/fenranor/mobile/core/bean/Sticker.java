/*
 * Gson-mapped sticker, which can also be rebuilt from a chat message whose content is a JSON
 * object naming the collection, the sticker and the image URL.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Sticker {

    @SerializedName(value = "id")
    public int id;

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

    @SerializedName(value = "details")
    public StickerDetails details;

    @SerializedName(value = "is_branded")
    public boolean isBranded;

    /**
     * Set only by the no-arg constructor, as the current time in milliseconds written as text.
     */
    public String time;
    public Long collectionId;

    public Sticker() {
        time = String.valueOf(System.currentTimeMillis());
    }

    public Sticker(ChatMessage message) {
        // Any JSONException, such as a missing key or content that is not JSON, is swallowed,
        // leaving the fields set before the failure and the rest at their defaults.
        try {
            JSONObject mainObject = new JSONObject(message.content);
            // Each id is read from the prefixed key when present, otherwise from the plain key.
            if (mainObject.has("jet8CollectionID")) {
                collectionId = mainObject.getLong("jet8CollectionID");
            } else {
                collectionId = mainObject.getLong("collectionID");
            }
            if (mainObject.has("jet8StickerID")) {
                id = mainObject.getInt("jet8StickerID");
            } else {
                id = mainObject.getInt("stickerID");
            }
            details = new StickerDetails();
            details.image = mainObject.getString("stickerURL");
            if (details.image != null) {
                // The extension is everything after the last dot: "a/b.png" gives "png"; with no
                // dot, lastIndexOf gives -1, start becomes 0 and the whole URL is kept.
                int start = details.image.lastIndexOf('.') + 1;
                details.extension = details.image.substring(start, details.image.length());
            }
        } catch (JSONException e) {
        }
    }

}
