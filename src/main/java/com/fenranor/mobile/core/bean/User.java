package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile as the server returns it. It is also kept in the profile prefs as
 * JSON.
 */
public class User {

    @SerializedName(value = "id", alternate = {"uuid"})
    public String id;

    @SerializedName(value = "username")
    public String userName;

    @SerializedName(value = "name")
    public String fullName;

    @SerializedName(value = "avatar")
    public String avatar;

    @SerializedName(value = "phone")
    public String phone;

    @SerializedName(value = "location")
    public String location;

    @SerializedName(value = "status")
    public String status;

    @SerializedName(value = "admin")
    public String admin;

    @SerializedName(value = "ip")
    public String ip;

    @SerializedName(value = "phone_cc")
    public String phoneCc;

    @SerializedName(value = "phone_number")
    public String phoneNumber;

    @SerializedName(value = "created_at")
    public String createdAt;

    @SerializedName(value = "updated_at")
    public String updatedAt;

    @SerializedName(value = "last_active")
    public String lastActive;

    public String getId() {
        return id;
    }

    /**
     * Takes over every field that the other user has; fields it lacks keep their value.
     */
    public void updateUser(User user) {
        if (user == null) {
            return;
        }
        id = user.id != null ? user.id : id;
        userName = user.userName != null ? user.userName : userName;
        fullName = user.fullName != null ? user.fullName : fullName;
        avatar = user.avatar != null ? user.avatar : avatar;
        phone = user.phone != null ? user.phone : phone;
        location = user.location != null ? user.location : location;
        status = user.status != null ? user.status : status;
        admin = user.admin != null ? user.admin : admin;
        ip = user.ip != null ? user.ip : ip;
        phoneCc = user.phoneCc != null ? user.phoneCc : phoneCc;
        phoneNumber = user.phoneNumber != null ? user.phoneNumber : phoneNumber;
        createdAt = user.createdAt != null ? user.createdAt : createdAt;
        updatedAt = user.updatedAt != null ? user.updatedAt : updatedAt;
        lastActive = user.lastActive != null ? user.lastActive : lastActive;
    }

    @Override
    public String toString() {
        return "User{id='" + id + "', userName='" + userName + "', fullName='" + fullName + "'}";
    }
}
