/*
 * Gson wrapper for a JSON object holding a "collections" array.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllCollections {

    @SerializedName("collections")
    public List<Collection> collections;

}
