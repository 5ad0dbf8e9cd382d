package com.calroto.transport.util;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Parses an endpoint; a malformed one is a programming error and throws IllegalArgumentException.
     */
    public static URL toUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid endpoint: " + url, e);
        }
    }
}
