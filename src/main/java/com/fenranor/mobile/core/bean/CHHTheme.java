/*
 * Carries a theme's id, name, pattern image, cover and colour strings, and moves them between
 * Android components as a Parcel. Both filling constructors and setId recompute the drawable name,
 * while the no-arg constructor leaves it null until setId runs. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them: the int id first, then eleven strings.
 */
package com.fenranor.mobile.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.DecimalFormat;

/**
 * Parcelable theme. drawableName is never written to the parcel; it is always derived from id, on
 * construction and in setId.
 */
// Parcelable.getStability() of newer frameworks is no theme data: kept out of the stored JSON.
@JsonIgnoreProperties({"stability"})
public class CHHTheme implements Parcelable {

    public static final String PATTERN_PREFIX = "pattern_";
    // A DecimalFormat pattern of three zero digits: it pads shorter numbers to three digits but
    // never cuts longer ones.
    public static final String PATTERN_DECIMAL_FORMAT = "000";
    private int id;
    private String name;
    private String patternImage;
    private String cover;
    private String tintColor;
    private String mediumTintColor;
    private String lightTintColor;
    private String ultraLightTintColor;
    private String complementaryColor;
    private String accentColor;
    private String mediumAccentColor;
    private String lightAccentColor;
    // Null after the no-arg constructor until setId is called; it has no setter of its own.
    private String drawableName;

    // Leaves every field null or zero, drawableName included, so a theme filled through setters
    // needs setId before getDrawableName returns a name.
    public CHHTheme(){}

    public CHHTheme(int id, String name, String patternImage, String cover, String tintColor, String mediumTintColor, String lightTintColor, String ultraLightTintColor, String complementaryColor, String accentColor, String mediumAccentColor, String lightAccentColor) {
        this.id = id;
        this.name = name;
        this.patternImage = patternImage;
        this.cover = cover;
        this.tintColor = tintColor;
        this.mediumTintColor = mediumTintColor;
        this.lightTintColor = lightTintColor;
        this.ultraLightTintColor = ultraLightTintColor;
        this.complementaryColor = complementaryColor;
        this.accentColor = accentColor;
        this.mediumAccentColor = mediumAccentColor;
        this.lightAccentColor = lightAccentColor;

        drawableName = generateDrawableName();
    }

    // Reads in the order writeToParcel writes: id as an int, then eleven strings; changing the
    // order on one side shifts every later field on the other.
    public CHHTheme(Parcel in) {
        id = in.readInt();
        name = in.readString();
        patternImage = in.readString();
        cover = in.readString();
        tintColor = in.readString();
        mediumTintColor = in.readString();
        lightTintColor = in.readString();
        ultraLightTintColor = in.readString();
        complementaryColor = in.readString();
        accentColor = in.readString();
        mediumAccentColor = in.readString();
        lightAccentColor = in.readString();

        // The parcel holds no drawable name, so without this line an unparcelled theme would have
        // it null.
        drawableName = generateDrawableName();
    }

    // Static CREATOR field as the Parcelable contract requires; newArray returns an array of nulls
    // of the requested size.
    public static final Parcelable.Creator<CHHTheme> CREATOR = new Parcelable.Creator<CHHTheme>() {
        @Override
        public CHHTheme createFromParcel(Parcel in) {
            return new CHHTheme(in);
        }

        @Override
        public CHHTheme[] newArray(int size) {
            return new CHHTheme[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, as no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the read order of CHHTheme(Parcel); keep both in step when a field is
        // added.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(patternImage);
        dest.writeString(cover);
        dest.writeString(tintColor);
        dest.writeString(mediumTintColor);
        dest.writeString(lightTintColor);
        dest.writeString(ultraLightTintColor);
        dest.writeString(complementaryColor);
        dest.writeString(accentColor);
        dest.writeString(mediumAccentColor);
        dest.writeString(lightAccentColor);
    }

    public void setId(int id) {
        this.id = id;

        // Keeps drawableName matched to the new id, e.g. setId(7) makes it "pattern_007".
        drawableName = generateDrawableName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatternImage(String patternImage) {
        this.patternImage = patternImage;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    public void setMediumTintColor(String mediumTintColor) {
        this.mediumTintColor = mediumTintColor;
    }

    public void setLightTintColor(String lightTintColor) {
        this.lightTintColor = lightTintColor;
    }

    public void setUltraLightTintColor(String ultraLightTintColor) {
        this.ultraLightTintColor = ultraLightTintColor;
    }

    public void setComplementaryColor(String complementaryColor) {
        this.complementaryColor = complementaryColor;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public void setMediumAccentColor(String mediumAccentColor) {
        this.mediumAccentColor = mediumAccentColor;
    }

    public void setLightAccentColor(String lightAccentColor) {
        this.lightAccentColor = lightAccentColor;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPatternImage() {
        return patternImage;
    }

    public String getCover() {
        return cover;
    }

    public String getTintColor() {
        return tintColor;
    }

    public String getMediumTintColor() {
        return mediumTintColor;
    }

    public String getLightTintColor() {
        return lightTintColor;
    }

    public String getUltraLightTintColor() {
        return ultraLightTintColor;
    }

    public String getComplementaryColor() {
        return complementaryColor;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getMediumAccentColor() {
        return mediumAccentColor;
    }

    public String getLightAccentColor() {
        return lightAccentColor;
    }

    public String getDrawableName(){
        return drawableName;
    }

    // Examples: id 42 gives "pattern_042", 1234 gives "pattern_1234", and -5 gives "pattern_-005",
    // since DecimalFormat puts the minus sign before the padded digits.
    private String generateDrawableName() {
        // int to string with zero padded-left decimal format
        return PATTERN_PREFIX + new DecimalFormat(PATTERN_DECIMAL_FORMAT).format(id);
    }


}
