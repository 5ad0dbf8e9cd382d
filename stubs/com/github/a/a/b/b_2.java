// Stand-in for the app updater's update description (b_2, as the app calls it).
package com.github.a.a.b;

public class b_2 {

    private final String latestVersion;

    public b_2(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /** getLatestVersion(). */
    public String a() {
        return latestVersion;
    }
}
