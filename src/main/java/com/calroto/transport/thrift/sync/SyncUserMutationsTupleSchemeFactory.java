package com.calroto.transport.thrift.sync;

import d.a.a.c.b_2;

/**
 * Returns a new scheme on each call. SyncUserMutations registers it under d_2.
 */
class SyncUserMutationsTupleSchemeFactory implements b_2 {
    @Override
    public SyncUserMutationsTupleScheme b() {
        return new SyncUserMutationsTupleScheme();
    }
}
