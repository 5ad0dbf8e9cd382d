package com.calroto.transport.thrift.sync;

import d.a.a.a.b_2;
import d.a.a.b.f;
import d.a.a.b.o;
import d.a.a.b.p;
import d.a.a.b.t;
import d.a.a.c.a_2;
import d.a.a.c.d_2;
import d.a.a.c_2;
import d.a.a.i;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Struct with two required byte-buffer ids and an optional int seq. An id counts as present only
 * while its buffer is non-null. seq needs a separate bit because an int has no unset value.
 */
public class SyncUserMutations implements c_2, Serializable, Cloneable, Comparable {
    static final t STRUCT_DESC = new t("SyncUserMutations");

    static final f USER_ID_FIELD_DESC = new f("user_id", (byte)11, (short)1);
    static final f STREAM_ID_FIELD_DESC = new f("stream_id", (byte)11, (short)2);
    static final f SEQ_FIELD_DESC = new f("seq", (byte)8, (short)3);

    /**
     * Keyed by the class that iprot.B() or oprot.B() returns. Only the two classes put in the
     * static block are present, and any other key makes get return null.
     */
    private static final Map<Class<? extends a_2>, d.a.a.c.b_2> SCHEMES = new HashMap<Class<? extends a_2>, d.a.a.c.b_2>();

    public ByteBuffer userId;
    public ByteBuffer streamId;
    public int seq;

    // isset id assignments
    private static final int __SEQ_ISSET_ID = 0;
    /**
     * Bit __SEQ_ISSET_ID records whether seq was set. Changing the bit never changes seq itself.
     */
    private byte __isset_bitfield = 0;

    /**
     * SEQ is the only optional field, the same one the tuple scheme encodes in its one-bit set.
     */
    private SyncUserMutations$_Fields optionals[] = {SyncUserMutations$_Fields.SEQ};

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException for a non-SyncUserMutations argument, and NullPointerException
        // for null because compareToStruct calls getClass on it.
        return compareToStruct((SyncUserMutations) other);
    }

    public boolean isSetUserId() {
        return this.userId != null;
    }

    /**
     * Passing true does nothing: an id is set only by holding a non-null buffer.
     */
    public void setUserIdIsSet(boolean value) {
        if (!value) {
            this.userId = null;
        }
    }

    public boolean isSetStreamId() {
        return this.streamId != null;
    }

    public void setStreamIdIsSet(boolean value) {
        if (!value) {
            this.streamId = null;
        }
    }

    public boolean isSetSeq() {
        return d.a.a.a_2.a(__isset_bitfield, __SEQ_ISSET_ID);
    }

    public void setSeqIsSet(boolean value) {
        __isset_bitfield = d.a.a.a_2.a(__isset_bitfield, __SEQ_ISSET_ID, value);
    }

    @Override
    public boolean equals(Object that) {
        return that != null && that instanceof SyncUserMutations ? isEqualTo((SyncUserMutations) that) : false;
    }

    /**
     * For each field, unset on both sides counts as equal and set on only one side as unequal. A
     * seq whose bit is clear is ignored even if the ints differ. ByteBuffer.equals compares only
     * the remaining bytes, so buffer positions affect the result.
     */
    public boolean isEqualTo(SyncUserMutations thatUserMutations) {
        if (thatUserMutations == null) {
            return false;
        } else {
            boolean userIdEquals = isSetUserId();
            boolean userIdEquals2 = thatUserMutations.isSetUserId();
            if (userIdEquals || userIdEquals2) {
                if (!userIdEquals || !userIdEquals2) {
                    return false;
                }

                if (!this.userId.equals(thatUserMutations.userId)) {
                    return false;
                }
            }

            boolean streamIdEquals = isSetStreamId();
            boolean streamIdEquals2 = thatUserMutations.isSetStreamId();
            if (streamIdEquals || streamIdEquals2) {
                if (!streamIdEquals || !streamIdEquals2) {
                    return false;
                }
                if (!this.streamId.equals(thatUserMutations.streamId)) {
                    return false;
                }
            }

            boolean seqEquals = isSetSeq();
            boolean seqEquals2 = thatUserMutations.isSetSeq();
            if (seqEquals || seqEquals2) {
                if (!seqEquals || !seqEquals2) {
                    return false;
                }

                if (this.seq != thatUserMutations.seq) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which stays consistent with isEqualTo for any field values.
        return 0;
    }

    /**
     * Fields compare in id order. Within a field, an unset value sorts before a set one, because
     * false orders before true.
     */
    public int compareToStruct(SyncUserMutations other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison;

        lastComparison = Boolean.valueOf(isSetUserId()).compareTo(other.isSetUserId());
        if (lastComparison != 0) {
            return lastComparison;
        }

        if (isSetUserId()) {
            lastComparison = d.a.a.d_2.a(this.userId, other.userId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }

        lastComparison = Boolean.valueOf(isSetStreamId()).compareTo(other.isSetStreamId());
        if (lastComparison != 0) {
            return lastComparison;
        }

        if (isSetStreamId()) {
            lastComparison = d.a.a.d_2.a(this.streamId, other.streamId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }

        lastComparison = Boolean.valueOf(isSetSeq()).compareTo(other.isSetSeq());
        if (lastComparison != 0) {
            return lastComparison;
        }

        if (isSetSeq()) {
            lastComparison = d.a.a.d_2.a(this.seq, other.seq);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }

        return 0;
    }

    @Override
    public void a(o iprot) throws i {
        // Reads this struct from iprot with whichever scheme its B() selects.
        SCHEMES.get(iprot.B()).b().b(iprot, this);
    }

    @Override
    public void b(o oprot) throws i {
        // Writes this struct to oprot with whichever scheme its B() selects.
        SCHEMES.get(oprot.B()).b().a(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SyncUserMutations");
        sb.append("(");

        sb.append("user_id:");
        if (this.userId == null) {
            sb.append("null");
        } else {
            // ByteBuffer.toString shows position, limit and capacity, not the id bytes.
            sb.append(this.userId);
        }

        sb.append(", ");
        sb.append("stream_id:");
        if (this.streamId == null) {
            sb.append("null");
        } else {
            sb.append(this.streamId);
        }

        if (isSetSeq()) {
            sb.append(", ");
            sb.append("seq:");
            sb.append(this.seq);
        }

        sb.append(")");

        return sb.toString();
    }

    /**
     * Only the two ids are required, so a missing seq passes.
     */
    public void validate() throws p {
        if (this.userId == null) {
            throw new p("Required field 'user_id' was not present! Struct: " + toString());
        }

        if (this.streamId == null) {
            throw new p("Required field 'stream_id' was not present! Struct: " + toString());
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // The checked i is wrapped so it fits the IOException contract of Java serialization.
            b(new d.a.a.b.d_2(new d.a.a.d.a_2(out)));
        } catch (i e) {
            throw new IOException(e);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            // Clear seq's bit first so that only a seq present in the stream marks it set.
            __isset_bitfield = 0;
            a(new d.a.a.b.d_2(new d.a.a.d.a_2(in)));
        } catch (i e) {
            throw new IOException(e);
        }
    }

    public static final Map<SyncUserMutations$_Fields, b_2> META_DATA_MAP;

    static {
        // Schemes are registered here, before any instance can be read or written.
        SCHEMES.put(d.a.a.c.c_2.class, new SyncUserMutationsStandardSchemeFactory());
        SCHEMES.put(d_2.class, new SyncUserMutationsTupleSchemeFactory());

        Map<SyncUserMutations$_Fields, b_2> tmpMap = new EnumMap<SyncUserMutations$_Fields, b_2>(SyncUserMutations$_Fields.class);
        tmpMap.put(SyncUserMutations$_Fields.USER_ID, new b_2("user_id", (byte) 1,
                new d.a.a.a.c_2((byte) 11, "UUID")));
        tmpMap.put(SyncUserMutations$_Fields.STREAM_ID, new b_2("stream_id", (byte) 1,
                new d.a.a.a.c_2((byte) 11, "UUID")));
        tmpMap.put(SyncUserMutations$_Fields.SEQ, new b_2("seq", (byte) 2,
                new d.a.a.a.c_2((byte) 8)));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        b_2.a(SyncUserMutations.class, META_DATA_MAP);
    }
}
