package com.calroto.transport.thrift.sync;

/**
 * What a mutation applies to.
 */
public interface MutationTarget {
}
