package com.calroto.transport.thrift.sync;

import d.a.a.c.a_2;
import d.a.a.c.b_2;

class CompoundStreamStandardSchemeFactory implements b_2 {
    CompoundStreamStandardSchemeFactory() {
    }

    /**
     * Returns a new scheme on every call; nothing is cached.
     */
    public a_2 b() {
        return this.getScheme();
    }

    public CompoundStreamStandardScheme getScheme() {
        return new CompoundStreamStandardScheme();
    }
}
