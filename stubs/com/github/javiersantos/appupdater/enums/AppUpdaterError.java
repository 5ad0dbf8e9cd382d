// Stand-in for the app updater's error kinds.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    /** The installed version name could not be read. */
    VERSION_NOT_FOUND
}
