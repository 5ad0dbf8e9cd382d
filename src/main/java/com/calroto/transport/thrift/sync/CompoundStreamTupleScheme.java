package com.calroto.transport.thrift.sync;

import d.a.a.b.o;
import d.a.a.b.s;
import d.a.a.b.u;
import d.a.a.c.d_2;
import d.a.a.i;

import java.util.BitSet;
import java.util.HashSet;

/**
 * Writes a two-bit presence mask, then only the present fields, without field ids. Writer and
 * reader must therefore use the same field order.
 */
class CompoundStreamTupleScheme extends d_2<CompoundStream> {
    CompoundStreamTupleScheme() {
    }

    /**
     * Unlike the standard scheme, neither direction calls validate.
     */
    public void a(o prot, CompoundStream struct) throws i {
        u oprot = (u) prot;
        // Bit 0: stream present, bit 1: mutations present
        BitSet optionals = new BitSet();
        if (struct.isSetStream()) {
            optionals.set(0);
        }

        if (struct.isSetMutations()) {
            optionals.set(1);
        }

        // The width 2 must match b(2) on the read side; adding a field means raising both.
        oprot.a(optionals, 2);
        if (struct.isSetStream()) {
            struct.stream.b(oprot);
        }

        if (struct.isSetMutations()) {
            // Only the count precedes the elements; the reader rebuilds s with 12 itself.
            // Duplicates collapse on read.
            oprot.a(struct.mutations.size());

            for (SyncUserMutation mutation : struct.mutations) {
                mutation.b(oprot);
            }
        }

    }

    public void b(o prot, CompoundStream struct) throws i {
        u iprot = (u) prot;
        BitSet incoming = iprot.b(2);
        if (incoming.get(0)) {
            struct.stream = new Stream();
            struct.stream.a(iprot);
            struct.setStreamIsSet(true);
        }

        if (incoming.get(1)) {
            s set = new s((byte) 12, iprot.t());
            struct.mutations = new HashSet(2 * set.b);

            for (int index = 0; index < set.b; ++index) {
                SyncUserMutation mutation = new SyncUserMutation();
                mutation.a(iprot);
                struct.mutations.add(mutation);
            }

            struct.setMutationsIsSet(true);
        }

    }
}
