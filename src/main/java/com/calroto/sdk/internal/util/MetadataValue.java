package com.calroto.sdk.internal.util;

/**
 * A value put at a metadata key path.
 */
public interface MetadataValue {
    String getValue();
}
