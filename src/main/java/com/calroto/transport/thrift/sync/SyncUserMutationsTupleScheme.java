package com.calroto.transport.thrift.sync;

import d.a.a.b.o;
import d.a.a.b.p;
import d.a.a.b.u;
import d.a.a.c.d_2;

import java.util.BitSet;

/**
 * The tuple form carries no field ids, so field order and the one-bit set width must match between
 * a and b.
 */
class SyncUserMutationsTupleScheme extends d_2<SyncUserMutations> {
    @Override
    public void a(o prot, SyncUserMutations struct) throws d.a.a.d.d_2 {
        // prot must be a u, else ClassCastException.
        u oprot = (u) prot;
        // Ids are written without presence bits and without validate, so both must be non-null
        // here.
        oprot.a(struct.userId);
        oprot.a(struct.streamId);
        BitSet optionals = new BitSet();
        if (struct.isSetSeq()) {
            optionals.set(0);
        }
        oprot.a(optionals, 1);
        if (struct.isSetSeq()) {
            oprot.a(struct.seq);
        }
    }

    @Override
    public void b(o prot, SyncUserMutations struct) throws p, d.a.a.d.d_2 {
        u iprot = (u) prot;
        struct.userId = iprot.x();
        struct.setUserIdIsSet(true);
        struct.streamId = iprot.x();
        struct.setStreamIdIsSet(true);
        // Bit 0 is seq, matching the bit set in a.
        BitSet incoming = iprot.b(1);
        if (incoming.get(0)) {
            struct.seq = iprot.t();
            struct.setSeqIsSet(true);
        }
    }
}
