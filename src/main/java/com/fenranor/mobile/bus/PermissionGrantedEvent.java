package com.fenranor.mobile.bus;

/**
 * Posted when every permission asked with requestCode was granted.
 */
public class PermissionGrantedEvent {
    public final int requestCode;

    public PermissionGrantedEvent(int requestCode) {
        this.requestCode = requestCode;
    }
}
