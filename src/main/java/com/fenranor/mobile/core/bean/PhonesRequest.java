/*
 * Gson wrapper sending a list of PhoneRequest under "phones".
 */
package com.fenranor.mobile.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhonesRequest {

    @SerializedName(value = "phones")
    public List<PhoneRequest> phones;

}
