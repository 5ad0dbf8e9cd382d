package com.fenranor.mobile.core.bean;

import com.fenranor.mobile.core.contact.model.ContactMetaData;
import com.google.gson.annotations.SerializedName;

/**
 * Public profile of a user found by user name.
 */
public class UserPreview implements ContactMetaData {

    @SerializedName(value = "id", alternate = {"uuid"})
    private String userID;

    @SerializedName(value = "username")
    private String userName;

    @SerializedName(value = "name")
    private String fullName;

    @SerializedName(value = "avatar")
    private String avatar;

    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "location")
    private String location;

    @SerializedName(value = "phone")
    private String phoneNumber;

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getUserID() {
        return userID;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void updateLocation(String location) {
        this.location = location;
    }
}
