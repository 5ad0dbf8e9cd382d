package com.calroto.transport.thrift.sync;

import org.apache.thrift.scheme.SchemeFactory;

/**
 * Returns a new scheme on each call. SyncUserMutations registers it under TupleScheme.
 */
class SyncUserMutationsTupleSchemeFactory implements SchemeFactory {
    @Override
    public SyncUserMutationsTupleScheme getScheme() {
        return new SyncUserMutationsTupleScheme();
    }
}
