package com.calroto.transport.thrift.sync;

import d.a.a.c.a_2;
import d.a.a.c.b_2;

class CompoundStreamTupleSchemeFactory implements b_2 {
    CompoundStreamTupleSchemeFactory() {
    }

    /**
     * Returns a new scheme on every call; nothing is cached.
     */
    public a_2 b() {
        return this.getScheme();
    }

    public CompoundStreamTupleScheme getScheme() {
        return new CompoundStreamTupleScheme();
    }
}
