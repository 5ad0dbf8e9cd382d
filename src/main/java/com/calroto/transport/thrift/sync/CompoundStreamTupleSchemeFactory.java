/*
 * Hands CompoundStream a new CompoundStreamTupleScheme on each getScheme() call, serving its
 * TupleScheme entry in SCHEMES.
 */
package com.calroto.transport.thrift.sync;

import org.apache.thrift.scheme.SchemeFactory;

class CompoundStreamTupleSchemeFactory implements SchemeFactory {
    CompoundStreamTupleSchemeFactory() {
    }

    @Override
    public CompoundStreamTupleScheme getScheme() {
        return new CompoundStreamTupleScheme();
    }
}
