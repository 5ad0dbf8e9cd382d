/*
 * Converts one object to another, failing with a checked MetaDataError.
 */
package com.fenranor.mobile.conversation.mapper;

import com.fenranor.mobile.conversation.error.MetaDataError;

public interface Mapper<T, R> {
    R map(T object) throws MetaDataError;
}
