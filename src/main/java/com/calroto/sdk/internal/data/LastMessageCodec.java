package com.calroto.sdk.internal.data;

/**
 * The last message, stored by its id.
 */
public class LastMessageCodec implements FieldCodec {
}
