package com.calroto.transport.model;

/**
 * A stored mutation of a stream.
 */
public interface Mutation {
}
