// Stand-in for the app updater's error kinds (a_2, as the app calls it).
package com.github.a.a.a;

public enum a_2 {
    /** The installed version name could not be read. */
    VERSION_NOT_FOUND
}
