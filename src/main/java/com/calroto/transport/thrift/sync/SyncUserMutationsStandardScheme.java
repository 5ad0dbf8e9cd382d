/*
 * Reads and writes SyncUserMutations as a field-tagged Thrift struct, where each field carries its
 * id and type byte and a stop marker ends the struct. Both directions call validate, so a struct
 * missing either id can neither be written nor returned from a read without a TProtocolException.
 * Reading validates only after all fields are consumed, while writing validates before emitting
 * anything.
 */
package com.calroto.transport.thrift.sync;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.TException;

class SyncUserMutationsStandardScheme extends StandardScheme {
    @Override
    public void write(TProtocol oprot, org.apache.thrift.TBase struct) throws TException {
        // The TBase argument is cast to SyncUserMutations; any other struct type throws
        // ClassCastException.
        writeValues(oprot, (SyncUserMutations) struct);
    }

    @Override
    public void read(TProtocol iprot, org.apache.thrift.TBase struct) throws TException {
        readValues(iprot, (SyncUserMutations) struct);
    }

    /**
     * Fields may arrive in any order. An unknown id, or a type byte other than the one in the
     * field's descriptor (11 for the ids, 8 for seq), goes to TProtocolUtil.skip, and the struct keeps its
     * previous value for that field.
     */
    public void readValues(TProtocol iprot, SyncUserMutations struct) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            // A field type of 0 ends the struct. Every other field is followed by iprot.readFieldEnd().
            if (schemeField.type == 0) { 
                break;
            }
            switch (schemeField.id) {
                case 1: // USER_ID
                    if (schemeField.type == 11) {
                        // The new buffer replaces any from an earlier occurrence of the same id,
                        // so the last occurrence wins.
                        struct.userId = iprot.readBinary();
                        struct.setUserIdIsSet(true);
                    } else { 
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                    case 2: // STREAM_ID
                        if (schemeField.type == 11) {
                            struct.streamId = iprot.readBinary();
                            struct.setStreamIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                        case 3: // SEQ
                            if (schemeField.type == 8) {
                                struct.seq = iprot.readI32();
                                struct.setSeqIsSet(true);
                            } else { 
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();

        struct.validate();
    }

    public void writeValues(TProtocol oprot, SyncUserMutations struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(SyncUserMutations.STRUCT_DESC);
        if (struct.userId != null) {
            oprot.writeFieldBegin(SyncUserMutations.USER_ID_FIELD_DESC);
            oprot.writeBinary(struct.userId);
            oprot.writeFieldEnd();
        }
        if (struct.streamId != null) {
            oprot.writeFieldBegin(SyncUserMutations.STREAM_ID_FIELD_DESC);
            oprot.writeBinary(struct.streamId);
            oprot.writeFieldEnd();
        }
        // seq is written only when its isset bit is on, so an unset seq sends no field and a
        // reader leaves its bit clear.
        if (struct.isSetSeq()) {
            oprot.writeFieldBegin(SyncUserMutations.SEQ_FIELD_DESC);
            oprot.writeI32(struct.seq);
            oprot.writeFieldEnd();
        }
        // The stop field is what readValues sees as type 0 to end its loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }
}
