/*
 * Lists the two storage modes, INLINE and EXTERNAL.
 */
package com.calroto.sdk.cache;

public enum StorageMode {
    INLINE,
    EXTERNAL
}
