package com.calroto.sdk.internal.data;

/**
 * A value stored as it is.
 */
public class ValueCodec implements FieldCodec {
}
