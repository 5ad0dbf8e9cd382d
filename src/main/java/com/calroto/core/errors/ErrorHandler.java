package com.calroto.core.errors;

import com.calroto.sdk.exceptions.LayerObjectException;

/**
 * Receives errors about single objects that no caller is waiting for.
 */
public interface ErrorHandler {
    void report(LayerObjectException e);
}
