/*
 * Loads a bundled JSON list of companion apps from the assets folder and parses it with Gson into
 * App entries. It returns those entries minus any whose identifier occurs inside the running app's
 * package name. Apps is only the wrapper matching the top-level "apps" array. Callers must handle
 * a null return, which happens when the asset cannot be read.
 */
package com.fenranor.mobile.providers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EcosystemProvider {

    private static final String ASSET_LOCATION = "ecosystem/app.json";

    /**
     * Reads the whole asset into a UTF-8 string and then filters it. An IOException is printed and
     * yields null rather than an empty list.
     */
    public static List<App> getAllApps(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(ASSET_LOCATION);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        // If the JSON has no "apps" key, the list keeps its empty default from the field
        // initializer, so the loop and removal below run on nothing.
        Apps apps = new Gson().fromJson(json, Apps.class);
        // Matches are gathered first and removed after the loop, because removing from the list
        // inside the for-each would throw ConcurrentModificationException.
        List<App> removalList = new ArrayList<>();

        // lets filter out the current app
        String packageId = context.getPackageName();
        List<App> availableApps = apps.getApp();
        for (App app : availableApps) {
            // The match is by substring, not equality. For example, identifier "fenranor.mobile"
            // matches package "com.fenranor.mobile" and that entry is dropped.
            if (packageId.contains(app.getIdentifier())) {
                removalList.add(app);
            }
        }

        // remove current app
        availableApps.removeAll(removalList);

        // The returned list is the same one held by the parsed Apps object, not a copy.
        return availableApps;
    }

    static class Apps {

        @Expose
        @SerializedName("apps")
        private List<App> apps = new ArrayList<>();

        private Apps() {
        }

        public List<App> getApp() {
            return apps;
        }

        public void setApp(List<App> app) {
            this.apps = app;
        }
    }

    public static class App {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("desc")
        private String desc;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("link")
        private String link;
        @Expose
        @SerializedName("identifier")
        private String identifier;

        public App(String name, String desc, String icon, String link, String identifier) {
            this.name = name;
            this.desc = desc;
            this.icon = icon;
            this.link = link;
            this.identifier = identifier;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getIdentifier() { return identifier; }
    }
}
