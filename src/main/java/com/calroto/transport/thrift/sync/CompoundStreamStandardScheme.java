package com.calroto.transport.thrift.sync;

import d.a.a.b.f;
import d.a.a.b.o;
import d.a.a.b.r;
import d.a.a.b.s;
import d.a.a.c.c_2;
import d.a.a.i;

import java.util.HashSet;

/**
 * Fields may arrive in any order. Unknown ids go to r.a, and reading stops when schemeField.b is
 * 0.
 */
class CompoundStreamStandardScheme extends c_2 {
    CompoundStreamStandardScheme() {
    }

    @Override
    public void a(o prot, d.a.a.c_2 struct) throws i {
        this.writeStruct(prot, (CompoundStream)struct);
    }

    @Override
    public void b(o prot, d.a.a.c_2 struct) throws i {
        this.readStruct(prot, (CompoundStream)struct);
    }

    public void readStruct(o iprot, CompoundStream struct) throws i {
        iprot.g();

        while(true) {
            f schemeField = iprot.i();
            if(schemeField.b == 0) {
                iprot.h();
                // Validation runs only once the whole struct has been read.
                struct.validate();
                return;
            }

            switch(schemeField.c) {
                case 1:
                    // A known id whose schemeField.b is not the expected value goes to r.a instead
                    // of being decoded.
                    if(schemeField.b == 12) {
                        struct.stream = new Stream();
                        struct.stream.a(iprot);
                        struct.setStreamIsSet(true);
                    } else {
                        r.a(iprot, schemeField.b);
                    }
                    break;
                case 2:
                    if(schemeField.b == 14) {
                        s set = iprot.o();
                        // Capacity is twice the declared count. Duplicate mutations in the input
                        // collapse, so the size can end below set.b.
                        struct.mutations = new HashSet(2 * set.b);

                        for(int index = 0; index < set.b; ++index) {
                            SyncUserMutation mutation = new SyncUserMutation();
                            mutation.a(iprot);
                            struct.mutations.add(mutation);
                        }

                        iprot.p();
                        struct.setMutationsIsSet(true);
                    } else {
                        r.a(iprot, schemeField.b);
                    }
                    break;
                default:
                    r.a(iprot, schemeField.b);
            }

            iprot.j();
        }
    }

    public void writeStruct(o oprot, CompoundStream struct) throws i {
        struct.validate();
        oprot.a(CompoundStream.STRUCT_DESC);
        // Unset fields are left out of the output entirely rather than written as null.
        if(struct.stream != null && struct.isSetStream()) {
            oprot.a(CompoundStream.STREAM_FIELD_DESC);
            struct.stream.b(oprot);
            oprot.b();
        }

        if(struct.mutations != null && struct.isSetMutations()) {
            oprot.a(CompoundStream.MUTATIONS_FIELD_DESC);
            // The count is taken from the set before the loop, so the set must not change while it
            // is written.
            oprot.a(new s((byte) 12, struct.mutations.size()));

            for(SyncUserMutation mutation : struct.mutations) {
                mutation.b(oprot);
            }

            oprot.f();
            oprot.b();
        }

        oprot.c();
        oprot.a();
    }
}
