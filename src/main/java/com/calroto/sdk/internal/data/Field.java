package com.calroto.sdk.internal.data;

/**
 * A stored field: its key, the codec of its value (null when stored as is) and whether it is
 * indexed.
 */
public interface Field {
    String getKey();

    FieldCodec getCodec();

    boolean isIndexed();
}
