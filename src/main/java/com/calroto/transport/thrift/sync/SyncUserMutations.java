/*
 * Holds one Thrift struct with two required binary ids and an optional 32-bit seq, and implements
 * TBase so the Thrift runtime can copy, compare, print and serialize it. Presence of the ids is
 * tracked by null checks, while seq is a primitive whose presence is kept in a one-bit bitfield.
 * read and write look up a scheme factory by the protocol's scheme class in a static map, then
 * delegate to the standard or tuple scheme type. Java serialization is routed through the same
 * write and read over a compact protocol.
 */
package com.calroto.transport.thrift.sync;

import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import org.apache.thrift.TBaseHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class SyncUserMutations implements TBase<SyncUserMutations, SyncUserMutations$_Fields>, Serializable, Cloneable {
    /**
     * Struct name handed to writeStructBegin by the standard scheme.
     */
    static final TStruct STRUCT_DESC = new TStruct("SyncUserMutations");

    /**
     * Type byte 11 is Thrift's string/binary type and 8 is i32; the standard scheme checks
     * incoming type bytes against these same values.
     */
    static final TField USER_ID_FIELD_DESC = new TField("user_id", (byte)11, (short)1);
    static final TField STREAM_ID_FIELD_DESC = new TField("stream_id", (byte)11, (short)2);
    static final TField SEQ_FIELD_DESC = new TField("seq", (byte)8, (short)3);

    /**
     * Keyed by the class that iprot.getScheme() or oprot.getScheme() returns. Only the two classes put in the
     * static block are present, and any other key makes get return null.
     */
    private static final Map<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory>();

    /**
     * A null buffer means the field is unset, and validate rejects that before any standard-scheme
     * write.
     */
    public ByteBuffer userId;
    public ByteBuffer streamId;
    /**
     * Meaningful only while the seq bit of __isset_bitfield is on; a value of 0 alone does not say
     * whether seq was received.
     */
    public int seq;

    // isset id assignments
    private static final int __SEQ_ISSET_ID = 0;
    /**
     * Bit 0 records whether seq is set; the copy constructor copies it and readObject resets it to
     * 0 before reading.
     */
    private byte __isset_bitfield = 0;

    private SyncUserMutations$_Fields optionals[] = {SyncUserMutations$_Fields.SEQ};

    public SyncUserMutations() {
    }

    /**
     * The id buffers are copied with TBaseHelper.copyBinary rather than by assigning the
     * references, and the bitfield is carried over so seq keeps its set state.
     */
    public SyncUserMutations(SyncUserMutations other) {
        if (other.userId != null) {
            this.userId = TBaseHelper.copyBinary(other.userId);
        }
        if (other.streamId != null) {
            this.streamId = TBaseHelper.copyBinary(other.streamId);
        }
        __isset_bitfield = other.__isset_bitfield;
        this.seq = other.seq;
    }

    @Override
    public SyncUserMutations deepCopy() {
        return new SyncUserMutations(this);
    }

    @Override
    public void clear() {
        // Resets every field to unset; seq is also zeroed, so a later getFieldValue on the unset
        // field shows 0.
        this.userId = null;
        this.streamId = null;
        setSeqIsSet(false);
        this.seq = 0;
    }

    @Override
    public SyncUserMutations$_Fields fieldForId(int fieldId) {
        return SyncUserMutations$_Fields.findByThriftId(fieldId);
    }

    @Override
    public boolean isSet(SyncUserMutations$_Fields field) {
        // The throw after the switch is reached only if a constant has no case.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case USER_ID:
            return isSetUserId();
        case STREAM_ID:
            return isSetStreamId();
        case SEQ:
            return isSetSeq();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(SyncUserMutations$_Fields field) {
        switch (field) {
        case USER_ID:
            return this.userId;
        case STREAM_ID:
            return this.streamId;
        case SEQ:
            // seq is boxed regardless of its isset bit, so an unset seq returns 0, not null.
            return Integer.valueOf(this.seq);
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(SyncUserMutations$_Fields field, Object value) {
        switch (field) {
        case USER_ID:
            // A null value clears the field: for the ids setUserIdIsSet(false) and
            // setStreamIdIsSet(false) null the buffer, while for SEQ only the bit is cleared and
            // the old int stays in place.
            if (value == null) {
                setUserIdIsSet(false);
            } else {
                this.userId = (ByteBuffer) value;
            }
            break;
        case STREAM_ID:
            if (value == null) {
                setStreamIdIsSet(false);
            } else {
                this.streamId = (ByteBuffer) value;
            }
            break;
        case SEQ:
            if (value == null) {
                setSeqIsSet(false);
            } else {
                // Unboxing cast; a value that is not an Integer throws ClassCastException.
                this.seq = (Integer) value;
                setSeqIsSet(true);
            }
            break;
        }
    }

    @Override
    public int compareTo(SyncUserMutations other) {
        return compareToStruct(other);
    }

    public boolean isSetUserId() {
        return this.userId != null;
    }

    /**
     * Only false has an effect, by nulling userId; true does nothing, since presence follows from
     * the buffer being non-null.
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

    /**
     * Reads bit 0 of the bitfield through EncodingUtils; for example, a bitfield of 1 gives true
     * and 0 gives false.
     */
    public boolean isSetSeq() {
        return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __SEQ_ISSET_ID);
    }

    public void setSeqIsSet(boolean value) {
        __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __SEQ_ISSET_ID, value);
    }

    @Override
    public boolean equals(Object that) {
        return that != null && that instanceof SyncUserMutations ? isEqualTo((SyncUserMutations) that) : false;
    }

    /**
     * For each field, both sides must agree on whether it is set, and when both are set their
     * values must be equal. Two structs with seq unset compare equal even if their seq ints
     * differ, since the value is then never looked at.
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

                // ByteBuffer.equals compares the remaining bytes between position and limit, not
                // buffer identity.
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
        return 0;
    }

    /**
     * Orders by class name when the classes differ. Otherwise, for each field in id order, it
     * compares set state first, with unset before set since Boolean false sorts below true, and
     * then compares the value; the first nonzero result wins.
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
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userId, other.userId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }

        lastComparison = Boolean.valueOf(isSetStreamId()).compareTo(other.isSetStreamId());
        if (lastComparison != 0) {
            return lastComparison;
        }

        if (isSetStreamId()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.streamId, other.streamId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }

        lastComparison = Boolean.valueOf(isSetSeq()).compareTo(other.isSetSeq());
        if (lastComparison != 0) {
            return lastComparison;
        }

        if (isSetSeq()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.seq, other.seq);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }

        return 0;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Reads this struct from iprot with whichever scheme its getScheme() selects.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Writes this struct to oprot with whichever scheme its getScheme() selects.
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * The two ids are always printed, as null when unset, while seq appears only when its bit is
     * set.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SyncUserMutations");
        sb.append("(");

        sb.append("user_id:");
        if (this.userId == null) {
            sb.append("null");
        } else {
            TBaseHelper.toString(this.userId, sb);
        }

        sb.append(", ");
        sb.append("stream_id:");
        if (this.streamId == null) {
            sb.append("null");
        } else {
            TBaseHelper.toString(this.streamId, sb);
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
     * Checks only the two required ids; seq is optional and never checked. The message embeds
     * toString so the partial struct shows in the error.
     */
    public void validate() throws TProtocolException {
        if (this.userId == null) {
            throw new TProtocolException("Required field 'user_id' was not present! Struct: " + toString());
        }

        if (this.streamId == null) {
            throw new TProtocolException("Required field 'stream_id' was not present! Struct: " + toString());
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // The checked TException is wrapped so it fits the IOException contract of Java serialization.
            write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            // The bitfield is zeroed here because Java deserialization does not run the field
            // initializers of a Serializable class, and read only turns bits on for fields it
            // finds.
            __isset_bitfield = 0;
            // TCompactProtocol reports StandardScheme, so this goes through the standard scheme,
            // which validates after reading.
            read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Read-only once the static block has run. Requirement bytes 1 and 2 are Thrift's required and
     * optional, matching which fields validate checks.
     */
    public static final Map<SyncUserMutations$_Fields, FieldMetaData> META_DATA_MAP;

    static {
        // Registers the two scheme factories that read and write look up by class; a protocol
        // reporting any other scheme class finds no entry.
        SCHEMES.put(org.apache.thrift.scheme.StandardScheme.class, new SyncUserMutationsStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new SyncUserMutationsTupleSchemeFactory());

        Map<SyncUserMutations$_Fields, FieldMetaData> tmpMap = new EnumMap<SyncUserMutations$_Fields, FieldMetaData>(SyncUserMutations$_Fields.class);
        // "UUID" is carried as a typedef label on binary type 11.
        tmpMap.put(SyncUserMutations$_Fields.USER_ID, new FieldMetaData("user_id", (byte) 1,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11, "UUID")));
        tmpMap.put(SyncUserMutations$_Fields.STREAM_ID, new FieldMetaData("stream_id", (byte) 1,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11, "UUID")));
        tmpMap.put(SyncUserMutations$_Fields.SEQ, new FieldMetaData("seq", (byte) 2,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 8)));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        // Publishes the map in the Thrift runtime's global metadata registry, keyed by this class.
        FieldMetaData.addStructMetaDataMap(SyncUserMutations.class, META_DATA_MAP);
    }
}
