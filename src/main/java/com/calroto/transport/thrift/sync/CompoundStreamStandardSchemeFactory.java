/*
 * Hands CompoundStream a new CompoundStreamStandardScheme on each getScheme() call, serving its
 * StandardScheme entry in SCHEMES.
 */
package com.calroto.transport.thrift.sync;

import org.apache.thrift.scheme.SchemeFactory;

class CompoundStreamStandardSchemeFactory implements SchemeFactory {
    CompoundStreamStandardSchemeFactory() {
    }

    @Override
    public CompoundStreamStandardScheme getScheme() {
        return new CompoundStreamStandardScheme();
    }
}
