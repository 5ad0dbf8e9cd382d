package com.calroto.sdk.sync;

import android.net.Uri;

import com.calroto.sdk.query.Queryable;

/**
 * What the client offers its helpers: object lookup, background work and push registration.
 */
public interface Defaults {
    /**
     * The mime types whose content is cached unless the settings say otherwise.
     */
    String[] DEFAULT_TYPES = {"text/plain"};

    Queryable get(Uri id);

    void runInBackground(Runnable runnable);

    void sendGcmRegistrationId(String registrationId);
}
