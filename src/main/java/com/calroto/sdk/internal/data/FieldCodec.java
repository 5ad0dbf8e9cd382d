package com.calroto.sdk.internal.data;

/**
 * How a field's value is stored.
 */
public interface FieldCodec {
}
