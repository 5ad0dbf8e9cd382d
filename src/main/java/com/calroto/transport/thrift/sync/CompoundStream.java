/*
 * Holds a Thrift struct with two optional fields, a Stream and a set of SyncUserMutations, and
 * implements TBase so generic Thrift code can copy, compare, read and write it. Presence means
 * non-null: the isSet methods test for null and setIsSet(false) clears the field, so there are no
 * separate presence bits. read and write pick a scheme from SCHEMES by the class the protocol's
 * getScheme() returns, and Java serialization goes through the same write and read over
 * TCompactProtocol. META_DATA_MAP registers the field types with FieldMetaData when the class
 * loads.
 */
package com.calroto.transport.thrift.sync;

import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundStream implements TBase<CompoundStream, CompoundStream$_Fields>, Serializable, Cloneable {
    static final TStruct STRUCT_DESC = new TStruct("CompoundStream");

    /**
     * Type byte 12 is Thrift's struct type and 14 its set type; ids 1 and 2 must match
     * CompoundStream$_Fields and the scheme switches.
     */
    static final TField STREAM_FIELD_DESC = new TField("stream",
            (byte) 12, (short) 1);
    static final TField MUTATIONS_FIELD_DESC = new TField("mutations",
            (byte) 14, (short) 2);

    private static final Map<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory>();

    public Stream stream;
    public Set<SyncUserMutations> mutations;


    private CompoundStream$_Fields[] fieldOrder = {
            CompoundStream$_Fields.STREAM,
            CompoundStream$_Fields.MUTATIONS
    };

    static {
        // Reads and writes look up their scheme here, keyed by the class that the protocol's getScheme()
        // returns.
        SCHEMES.put(org.apache.thrift.scheme.StandardScheme.class, new CompoundStreamStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new CompoundStreamTupleSchemeFactory());
    }

    public static final Map<CompoundStream$_Fields, FieldMetaData> META_DATA_MAP;

    static {
        Map<CompoundStream$_Fields, FieldMetaData> tmpMap = new EnumMap<CompoundStream$_Fields, FieldMetaData>(CompoundStream$_Fields.class);
        // Requirement byte 2 is Thrift's optional marker, which fits validate checking no field
        // for presence.
        tmpMap.put(CompoundStream$_Fields.STREAM, new FieldMetaData("stream", (byte) 2,
                new StructMetaData((byte) 12, Stream.class)));
        tmpMap.put(CompoundStream$_Fields.MUTATIONS, new FieldMetaData("mutations", (byte) 2,
                new org.apache.thrift.meta_data.SetMetaData((byte) 14, new StructMetaData((byte) 12, SyncUserMutations.class))));
        // The map is made read-only before it is registered, so every reader through FieldMetaData
        // sees the same fixed entries.
        META_DATA_MAP = Collections.unmodifiableMap((Map<CompoundStream$_Fields, FieldMetaData>) tmpMap);
        FieldMetaData.addStructMetaDataMap(CompoundStream.class, META_DATA_MAP);
    }

    public CompoundStream() {
    }

    /**
     * Deep copy: the stream goes through Stream's copy constructor and each mutation through
     * SyncUserMutations's, into a new HashSet sized to the source count; fields null in other stay
     * null here.
     */
    public CompoundStream(CompoundStream other) {
        if (other.stream != null) {
            this.stream = new Stream(other.stream);
        }
        if (other.mutations != null) {
            this.mutations = new java.util.HashSet<SyncUserMutations>(other.mutations.size());
            for (SyncUserMutations element : other.mutations) {
                this.mutations.add(new SyncUserMutations(element));
            }
        }
    }

    @Override
    public CompoundStream deepCopy() {
        return new CompoundStream(this);
    }

    @Override
    public void clear() {
        // Setting both to null is the same as unsetting them, since presence is tested as
        // non-null.
        this.stream = null;
        this.mutations = null;
    }

    @Override
    public CompoundStream$_Fields fieldForId(int fieldId) {
        return CompoundStream$_Fields.findByThriftId(fieldId);
    }

    @Override
    public boolean isSet(CompoundStream$_Fields field) {
        // A null field gets IllegalArgumentException; the IllegalStateException after the switch
        // is reached only by a constant that has no case.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case STREAM:
            return isSetStream();
        case MUTATIONS:
            return isSetMutations();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(CompoundStream$_Fields field) {
        // Unlike isSet, a null field here fails with the NullPointerException that a switch on a
        // null enum throws.
        switch (field) {
        case STREAM:
            return this.stream;
        case MUTATIONS:
            return this.mutations;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(CompoundStream$_Fields field, Object value) {
        switch (field) {
        case STREAM:
            if (value == null) {
                setStreamIsSet(false);
            } else {
                this.stream = (Stream) value;
            }
            break;
        case MUTATIONS:
            if (value == null) {
                setMutationsIsSet(false);
            } else {
                this.mutations = (Set<SyncUserMutations>) value;
            }
            break;
        }
    }

    @Override
    public int compareTo(CompoundStream other) {
        return this.compareToTyped(other);
    }

    public boolean isSetStream() {
        return this.stream != null;
    }

    /**
     * Only false has an effect; true changes nothing because presence comes from the reference,
     * which is why the readers assign the field before calling this with true.
     */
    public void setStreamIsSet(boolean value) {
        if(!value) {
            this.stream = null;
        }
    }

    public boolean isSetMutations() {
        return this.mutations != null;
    }

    public void setMutationsIsSet(boolean value) {
        if(!value) {
            this.mutations = null;
        }
    }

    public boolean equals(Object obj) {
        // Null and non-CompoundStream arguments give false without reaching deepEquals.
        return (obj == null || !(obj instanceof CompoundStream))?false:this.deepEquals((CompoundStream)obj);
    }

    /**
     * Each field must be either absent on both sides or present and equal; e.g. a stream set here
     * but null in that returns false before mutations are looked at. Stream is compared with its
     * deepEquals, mutations with Set.equals, which relies on the elements' equals and hashCode.
     */
    public boolean deepEquals(CompoundStream that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_stream = this.isSetStream();
            boolean that_present_stream = that.isSetStream();
            if(this_present_stream || that_present_stream) {
                if(!this_present_stream || !that_present_stream) {
                    return false;
                }

                if(!this.stream.deepEquals(that.stream)) {
                    return false;
                }
            }

            boolean this_present_mutations = this.isSetMutations();
            boolean that_present_mutations = that.isSetMutations();
            if(this_present_mutations || that_present_mutations) {
                if(!this_present_mutations || !that_present_mutations) {
                    return false;
                }

                if(!this.mutations.equals(that.mutations)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Every instance returns 0, which keeps equal objects at equal hashes whatever their contents.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders by class name when classes differ, then field by field in id order: first by whether
     * the field is set, unset before set since false compares below true, then by value through
     * TBaseHelper.compareTo; the first nonzero result wins. E.g. no stream here against a stream
     * in other gives -1 without looking at mutations.
     */
    public int compareToTyped(CompoundStream other) {
        int lastComparison = 0;
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            lastComparison = Boolean.valueOf(this.isSetStream()).compareTo(Boolean.valueOf(other.isSetStream()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetStream()) {
                    lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.stream, other.stream);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetMutations()).compareTo(Boolean.valueOf(other.isSetMutations()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetMutations()) {
                        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.mutations, other.mutations);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    // Reads this struct using the scheme matching the protocol
    @Override
    public void read(TProtocol iprot) throws TException {
        // A protocol whose getScheme() class is not a key in SCHEMES makes get return null, and
        // the call fails with NullPointerException.
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    // Writes this struct using the scheme matching the protocol
    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Unset fields are left out entirely, with ", " placed only between present ones; e.g. only
     * mutations set gives CompoundStream(mutations:[...]).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("CompoundStream(");
        boolean first = true;
        if(this.isSetStream()) {
            sb.append("stream:");
            if(this.stream == null) {
                sb.append("null");
            } else {
                sb.append(this.stream);
            }

            first = false;
        }

        if(this.isSetMutations()) {
            if(!first) {
                sb.append(", ");
            }

            sb.append("mutations:");
            if(this.mutations == null) {
                sb.append("null");
            } else {
                sb.append(this.mutations);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Both fields are optional, so no presence is checked; only a non-null stream is asked to
     * validate itself, and mutation elements are not visited here.
     */
    public void validate() throws TException {
        if(this.stream != null) {
            this.stream.validate();
        }

    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization stores the struct as Thrift compact-protocol bytes on the object
            // stream, with TException wrapped as IOException.
            this.write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Fields come back through read(...); any failure there surfaces as IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            // Deserialization runs no CompoundStream constructor or field initializer, so both
            // fields start null and only those present in the input get filled.
            this.read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

}
