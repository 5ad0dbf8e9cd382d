package com.fenranor.mobile.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coordinates carried by a location message part: {"latitude":..,"longitude":..}.
 */
public class Location {

    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns null when the text is not a location JSON.
     */
    public static Location fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            return new Location(obj.getDouble("latitude"), obj.getDouble("longitude"));
        } catch (JSONException e) {
            return null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
