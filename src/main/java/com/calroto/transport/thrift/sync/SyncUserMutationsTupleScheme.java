package com.calroto.transport.thrift.sync;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;

import java.util.BitSet;

/**
 * The tuple form carries no field ids, so field order and the one-bit set width must match between
 * write and read.
 */
class SyncUserMutationsTupleScheme extends TupleScheme<SyncUserMutations> {
    @Override
    public void write(TProtocol prot, SyncUserMutations struct) throws TException {
        // prot must be a TTupleProtocol, else ClassCastException.
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // Ids are written without presence bits and without validate, so both must be non-null
        // here.
        oprot.writeBinary(struct.userId);
        oprot.writeBinary(struct.streamId);
        BitSet optionals = new BitSet();
        if (struct.isSetSeq()) {
            optionals.set(0);
        }
        oprot.writeBitSet(optionals, 1);
        if (struct.isSetSeq()) {
            oprot.writeI32(struct.seq);
        }
    }

    @Override
    public void read(TProtocol prot, SyncUserMutations struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        struct.userId = iprot.readBinary();
        struct.setUserIdIsSet(true);
        struct.streamId = iprot.readBinary();
        struct.setStreamIdIsSet(true);
        // Bit 0 is seq, matching the bit set in a.
        BitSet incoming = iprot.readBitSet(1);
        if (incoming.get(0)) {
            struct.seq = iprot.readI32();
            struct.setSeqIsSet(true);
        }
    }
}
