package com.calroto.transport.thrift.sync;

import org.apache.thrift.scheme.SchemeFactory;

/**
 * Returns a new scheme on each call. SyncUserMutations registers it under org.apache.thrift.scheme.StandardScheme.
 */
class SyncUserMutationsStandardSchemeFactory implements SchemeFactory {
    @Override
    public SyncUserMutationsStandardScheme getScheme() {
        return new SyncUserMutationsStandardScheme();
    }
}
