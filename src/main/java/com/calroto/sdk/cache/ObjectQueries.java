package com.calroto.sdk.cache;

/**
 * The owner of the progress callbacks of a content transfer.
 */
public interface ObjectQueries {
}
