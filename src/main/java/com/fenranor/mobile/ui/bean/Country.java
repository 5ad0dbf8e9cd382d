package com.fenranor.mobile.ui.bean;

/**
 * A country with its telephone country code.
 */
public class Country {

    private final String name;
    private final String countryCode;

    public Country(String name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
