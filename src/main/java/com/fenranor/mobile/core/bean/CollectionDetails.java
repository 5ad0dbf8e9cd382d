/*
 * Gson-mapped descriptive details of a sticker collection, with URLs for images and an archive,
 * size and count figures, and nested sample and tag lists.
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionDetails {

    @SerializedName(value = "id")
    public int id;

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "slug")
    public String slug;

    @SerializedName(value = "description")
    public String description;

    @SerializedName(value = "image")
    public String image;

    @SerializedName(value = "image_mini")
    public String imageMini;

    @SerializedName(value = "cover_picture")
    public String coverPicture;

    @SerializedName(value = "cover_picture_mini")
    public String coverPictureMini;

    @SerializedName(value = "cover_picture_small")
    public String coverPictureSmall;

    @SerializedName(value = "cover_picture_medium")
    public String coverPictureMedium;

    @SerializedName(value = "zip")
    public String zip;

    /**
     * Read as doubles, so fractional JSON numbers keep their fraction.
     */
    @SerializedName(value = "compressed_size")
    public double compressedSize;

    @SerializedName(value = "uncompressed_size")
    public double uncompressedSize;

    /**
     * An int rather than a boolean, so the JSON must give a number here.
     */
    @SerializedName(value = "animated")
    public int animated;

    @SerializedName(value = "stickers_count")
    public int stickersCount;

    @SerializedName(value = "version")
    public int version;

    @SerializedName(value = "type")
    public String type;

    /**
     * No SerializedName, so it has no explicit JSON key and stays 0 unless set in code.
     */
    public int collectionId;

    /**
     * Null when the JSON has no samples key, not an empty list; the same holds for tags.
     */
    @SerializedName(value = "samples")
    public List<CollectionSample> samples;

    @SerializedName(value = "tags")
    public List<CollectionTag> tags;

    @Override
    public String toString() {
        return "CollectionDetails{" +
                " id=" + id +
                ", title='" + title + '\'' +
                ", slug='" + slug + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", imageMini='" + imageMini + '\'' +
                ", coverPicture='" + coverPicture + '\'' +
                ", coverPictureMini='" + coverPictureMini + '\'' +
                ", coverPictureSmall='" + coverPictureSmall + '\'' +
                ", coverPictureMedium='" + coverPictureMedium + '\'' +
                ", zip='" + zip + '\'' +
                ", compressedSize=" + compressedSize +
                ", uncompressedSize=" + uncompressedSize +
                ", animated=" + animated +
                ", stickersCount=" + stickersCount +
                ", version=" + version +
                ", type='" + type + '\'' +
                ", samples=" + samples +
                ", tags=" + tags +
                '}';
    }
}
