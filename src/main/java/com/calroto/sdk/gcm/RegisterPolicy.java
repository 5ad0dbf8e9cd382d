package com.calroto.sdk.gcm;

/**
 * Governs if/when new GCM registrations will be sent to Layer.
 *
 */
public enum RegisterPolicy {
    /**
     * Send the registration with each call to {@link com.calroto.sdk.gcm.GcmRegistrar#registerWithSender}, without regard to previous successful registrations
     */
    ALWAYS,
    /**
     * Send the registration with each call to {@link com.calroto.sdk.gcm.GcmRegistrar#registerWithSender} if the registration ID or app version has changed since the last register attempt
     */
    IF_CHANGED
}
