package com.calroto.transport.thrift.sync;

import d.a.a.c.b_2;

/**
 * Returns a new scheme on each call. SyncUserMutations registers it under d.a.a.c.c_2.
 */
class SyncUserMutationsStandardSchemeFactory implements b_2 {
    @Override
    public SyncUserMutationsStandardScheme b() {
        return new SyncUserMutationsStandardScheme();
    }
}
