package com.calroto.sdk.internal.data;

/**
 * The participants, stored as their user ids.
 */
public class ParticipantsCodec implements FieldCodec {
}
