/*
 * Parses a contact's phone with libphonenumber and keeps the country calling code and national
 * number under the "phone_cc" and "phone_number" JSON keys.
 */
package com.fenranor.mobile.core.bean;

import com.fenranor.mobile.core.contact.model.AgendaContactPhone;
import com.google.gson.annotations.SerializedName;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public class PhoneRequest {

    @SerializedName(value = "phone_cc")
    Integer phoneCC;

    @SerializedName(value = "phone_number")
    String phoneNumber;

    public PhoneRequest(AgendaContactPhone agendaContactPhone, String countryCode) throws NumberParseException {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String phone = agendaContactPhone.phone;
        // countryCode is the region used when the number has no international prefix; unparseable
        // input throws NumberParseException out of the constructor. Example: "06 12 34 56 78" with
        // "FR" gives 33 and "612345678", since the national number is a long.
        PhoneNumber phoneNumber = phoneUtil.parse(phone, countryCode);

        this.phoneCC = phoneNumber.getCountryCode();
        this.phoneNumber = String.valueOf(phoneNumber.getNationalNumber());
    }

    @Override
    public String toString() {
        return "{" +
                "phoneCC=" + phoneCC +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
