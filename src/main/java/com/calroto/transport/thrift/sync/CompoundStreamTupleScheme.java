/*
 * Reads and writes CompoundStream in Thrift's tuple form, which replaces per-field headers with a
 * leading presence bitset. write sets a bit for each non-null field, writes the two-bit set, then
 * the stream and a count followed by each mutation; read mirrors that order exactly, so both sides
 * must agree on bit positions and field order. Both methods cast the protocol to TTupleProtocol,
 * so any other protocol fails with ClassCastException.
 */
package com.calroto.transport.thrift.sync;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.TException;

import java.util.BitSet;
import java.util.HashSet;

class CompoundStreamTupleScheme extends TupleScheme<CompoundStream> {
    CompoundStreamTupleScheme() {
    }

    public void write(TProtocol prot, CompoundStream struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol) prot;
        // Bit 0: stream present, bit 1: mutations present
        BitSet optionals = new BitSet();
        if (struct.isSetStream()) {
            optionals.set(0);
        }

        if (struct.isSetMutations()) {
            optionals.set(1);
        }

        // The width 2 must match readBitSet(2) on the read side; adding a field means raising both.
        oprot.writeBitSet(optionals, 2);
        // Field values follow the bitset in id order; read consumes them in the same order.
        if (struct.isSetStream()) {
            struct.stream.write(oprot);
        }

        if (struct.isSetMutations()) {
            // Only the count precedes the elements; the reader rebuilds the TSet with 12 itself.
            // Duplicates collapse on read.
            oprot.writeI32(struct.mutations.size());

            for (SyncUserMutations mutation : struct.mutations) {
                mutation.write(oprot);
            }
        }

    }

    /**
     * Unlike the standard reader, this does not call validate, and a field whose bit is clear
     * keeps its previous value.
     */
    public void read(TProtocol prot, CompoundStream struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol) prot;
        BitSet incoming = iprot.readBitSet(2);
        if (incoming.get(0)) {
            struct.stream = new Stream();
            struct.stream.read(iprot);
            struct.setStreamIsSet(true);
        }

        if (incoming.get(1)) {
            // The count is the size that write put out; e.g. 3 means three SyncUserMutations
            // follow with no set header.
            TSet set = new TSet((byte) 12, iprot.readI32());
            struct.mutations = new HashSet(2 * set.size);

            for (int index = 0; index < set.size; ++index) {
                SyncUserMutations mutation = new SyncUserMutations();
                mutation.read(iprot);
                struct.mutations.add(mutation);
            }

            struct.setMutationsIsSet(true);
        }

    }
}
