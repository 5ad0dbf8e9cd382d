/*
 * Reads and writes CompoundStream in Thrift's field-tagged form, where each field carries its id
 * and type byte. readStruct loops over fields until the stop marker, decodes ids 1 and 2 into the
 * struct and validates at the end; writeStruct validates first, then emits only non-null fields in
 * id order, then a stop. The TBase read and write overrides only cast and delegate, and
 * CompoundStream reaches this class through its standard factory in SCHEMES.
 */
package com.calroto.transport.thrift.sync;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.TException;

import java.util.HashSet;

/**
 * Fields may arrive in any order. Unknown ids go to TProtocolUtil.skip, and reading stops when schemeField.type is
 * 0.
 */
class CompoundStreamStandardScheme extends StandardScheme {
    CompoundStreamStandardScheme() {
    }

    @Override
    public void write(TProtocol prot, org.apache.thrift.TBase struct) throws TException {
        this.writeStruct(prot, (CompoundStream)struct);
    }

    @Override
    public void read(TProtocol prot, org.apache.thrift.TBase struct) throws TException {
        this.readStruct(prot, (CompoundStream)struct);
    }

    /**
     * Nothing is cleared first, so a field missing from the input keeps whatever value the struct
     * already held.
     */
    public void readStruct(TProtocol iprot, CompoundStream struct) throws TException {
        iprot.readStructBegin();

        while(true) {
            TField schemeField = iprot.readFieldBegin();
            if(schemeField.type == 0) {
                iprot.readStructEnd();
                // validate runs only after the stop field, once every field in the input has been
                // read.
                struct.validate();
                return;
            }

            switch(schemeField.id) {
                case 1:
                    // A known id whose schemeField.type is not the expected value goes to TProtocolUtil.skip instead
                    // of being decoded.
                    if(schemeField.type == 12) {
                        struct.stream = new Stream();
                        struct.stream.read(iprot);
                        struct.setStreamIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if(schemeField.type == 14) {
                        TSet set = iprot.readSetBegin();
                        // Capacity is twice the declared count. Duplicate mutations in the input
                        // collapse, so the size can end below set.size.
                        struct.mutations = new HashSet(2 * set.size);

                        for(int index = 0; index < set.size; ++index) {
                            SyncUserMutations mutation = new SyncUserMutations();
                            mutation.read(iprot);
                            struct.mutations.add(mutation);
                        }

                        iprot.readSetEnd();
                        struct.setMutationsIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
            }

            // readFieldEnd follows each field, whether decoded or skipped, so the protocol is
            // positioned for the next readFieldBegin.
            iprot.readFieldEnd();
        }
    }

    /**
     * validate runs before anything is written, so a failing stream leaves the output untouched.
     */
    public void writeStruct(TProtocol oprot, CompoundStream struct) throws TException {
        struct.validate();
        oprot.writeStructBegin(CompoundStream.STRUCT_DESC);
        // Unset fields are omitted rather than written as nulls; e.g. a struct holding only
        // mutations produces just field 2 followed by the stop.
        if(struct.stream != null && struct.isSetStream()) {
            oprot.writeFieldBegin(CompoundStream.STREAM_FIELD_DESC);
            struct.stream.write(oprot);
            oprot.writeFieldEnd();
        }

        if(struct.mutations != null && struct.isSetMutations()) {
            oprot.writeFieldBegin(CompoundStream.MUTATIONS_FIELD_DESC);
            // The header carries element type 12 and the current size, which the reader uses as
            // its loop count.
            oprot.writeSetBegin(new TSet((byte) 12, struct.mutations.size()));

            for(SyncUserMutations mutation : struct.mutations) {
                mutation.write(oprot);
            }

            oprot.writeSetEnd();
            oprot.writeFieldEnd();
        }

        // The stop field is what ends the reader's loop; without it readStruct would run past this
        // struct.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }
}
