package com.calroto.transport.thrift.sync;

import d.a.a.b.f;
import d.a.a.b.o;
import d.a.a.b.r;
import d.a.a.c.c_2;
import d.a.a.i;

class SyncUserMutationsStandardScheme extends c_2 {
    @Override
    public void a(o oprot, d.a.a.c_2 struct) throws i {
        writeValues(oprot, (SyncUserMutations) struct);
    }

    @Override
    public void b(o iprot, d.a.a.c_2 struct) throws i {
        readValues(iprot, (SyncUserMutations) struct);
    }

    /**
     * Fields may arrive in any order. An unknown id, or a type byte other than the one in the
     * field's descriptor (11 for the ids, 8 for seq), goes to r.a, and the struct keeps its
     * previous value for that field.
     */
    public void readValues(o iprot, SyncUserMutations struct) throws i {
        iprot.g();
        while (true) {
            f schemeField = iprot.i();
            // A b of 0 ends the struct. Every other field is followed by iprot.j().
            if (schemeField.b == 0) { 
                break;
            }
            switch (schemeField.c) {
                case 1: // USER_ID
                    if (schemeField.b == 11) {
                        struct.userId = iprot.x();
                        struct.setUserIdIsSet(true);
                    } else { 
                        r.a(iprot, schemeField.b);
                    }
                    break;
                    case 2: // STREAM_ID
                        if (schemeField.b == 11) {
                            struct.streamId = iprot.x();
                            struct.setStreamIdIsSet(true);
                        } else { 
                            r.a(iprot, schemeField.b);
                        }
                        break;
                        case 3: // SEQ
                            if (schemeField.b == 8) {
                                struct.seq = iprot.t();
                                struct.setSeqIsSet(true);
                            } else { 
                                r.a(iprot, schemeField.b);
                            }
                            break;
                        default:
                            r.a(iprot, schemeField.b);
            }
            iprot.j();
        }
        iprot.h();

        // Required ids are checked only after the whole struct is read, so a field that arrives
        // late still counts. On failure, fields already read stay assigned.
        struct.validate();
    }

    public void writeValues(o oprot, SyncUserMutations struct) throws i {
        // Validating first means nothing is written when an id is missing.
        struct.validate();

        oprot.a(SyncUserMutations.STRUCT_DESC);
        if (struct.userId != null) {
            oprot.a(SyncUserMutations.USER_ID_FIELD_DESC);
            oprot.a(struct.userId);
            oprot.b();
        }
        if (struct.streamId != null) {
            oprot.a(SyncUserMutations.STREAM_ID_FIELD_DESC);
            oprot.a(struct.streamId);
            oprot.b();
        }
        // seq is left out entirely when its bit is clear, whatever the int holds.
        if (struct.isSetSeq()) {
            oprot.a(SyncUserMutations.SEQ_FIELD_DESC);
            oprot.a(struct.seq);
            oprot.b();
        }
        oprot.c();
        oprot.a();
    }
}
