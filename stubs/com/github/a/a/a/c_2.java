// Stand-in for the app updater's update sources (c_2, as the app calls it).
package com.github.a.a.a;

public enum c_2 {
    GOOGLE_PLAY
}
