package com.calroto.transport.thrift.sync;

import d.a.a.a.b_2;
import d.a.a.a.g;
import d.a.a.b.f;
import d.a.a.b.o;
import d.a.a.b.t;
import d.a.a.c.a_2;
import d.a.a.c.d_2;
import d.a.a.c_2;
import d.a.a.i;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds an optional stream and an optional set of mutations. A null field counts as unset
 * everywhere: in presence checks, equality, ordering and both encodings.
 */
public class CompoundStream implements c_2, Serializable, Cloneable, Comparable {
    static final t STRUCT_DESC = new t("CompoundStream");

    static final f STREAM_FIELD_DESC = new f("stream",
            (byte) 12, (short) 1);
    static final f MUTATIONS_FIELD_DESC = new f("mutations",
            (byte) 14, (short) 2);

    private static final Map<Class<? extends a_2>, d.a.a.c.b_2> SCHEMES = new HashMap<Class<? extends a_2>, d.a.a.c.b_2>();

    public Stream stream;
    public Set<SyncUserMutation> mutations;


    private CompoundStream$_Fields[] fieldOrder = {
            CompoundStream$_Fields.STREAM,
            CompoundStream$_Fields.MUTATIONS
    };

    static {
        // Reads and writes look up their scheme here, keyed by the class that the protocol's B()
        // returns.
        SCHEMES.put(d.a.a.c.c_2.class, new CompoundStreamStandardSchemeFactory());
        SCHEMES.put(d_2.class, new CompoundStreamTupleSchemeFactory());
    }

    public static final Map<CompoundStream$_Fields, b_2> META_DATA_MAP;

    static {
        Map<CompoundStream$_Fields, b_2> tmpMap = new EnumMap<CompoundStream$_Fields, b_2>(CompoundStream$_Fields.class);
        tmpMap.put(CompoundStream$_Fields.STREAM, new b_2("stream", (byte) 2,
                new g((byte) 12, Stream.class)));
        tmpMap.put(CompoundStream$_Fields.MUTATIONS, new b_2("mutations", (byte) 2,
                new d.a.a.a.f((byte) 14, new g((byte) 12, SyncUserMutation.class))));
        // Read-only view, so callers cannot alter the map registered on the next line.
        META_DATA_MAP = Collections.unmodifiableMap((Map<CompoundStream$_Fields, b_2>) tmpMap);
        b_2.a(CompoundStream.class, META_DATA_MAP);
    }

    public CompoundStream() {
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException when other is not a CompoundStream.
        return this.compareToTyped((CompoundStream) other);
    }

    public boolean isSetStream() {
        return this.stream != null;
    }

    /**
     * Passing true does nothing; a field becomes set only by assigning it a non-null value.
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
        return (obj == null || !(obj instanceof CompoundStream))?false:this.deepEquals((CompoundStream)obj);
    }

    /**
     * Two unset fields match, but one set and one unset do not. Mutations use Set.equals, so order
     * is ignored; stream uses its own deepEquals.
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
     * A constant value keeps the equals contract for every pair of equal instances.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Unset sorts before set (false before true). Stream decides first, then mutations. Example:
     * unset stream against set stream gives -1.
     */
    public int compareToTyped(CompoundStream other) {
        int lastComparison = 0;
        // Objects of different classes are ordered by class name before any field is compared.
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            lastComparison = Boolean.valueOf(this.isSetStream()).compareTo(Boolean.valueOf(other.isSetStream()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetStream()) {
                    lastComparison = d.a.a.d_2.a(this.stream, other.stream);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetMutations()).compareTo(Boolean.valueOf(other.isSetMutations()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetMutations()) {
                        lastComparison = d.a.a.d_2.a(this.mutations, other.mutations);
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
    public void a(o iprot) throws i {
        SCHEMES.get(iprot.B()).b().b(iprot, this);
    }

    // Writes this struct using the scheme matching the protocol
    @Override
    public void b(o oprot) throws i {
        SCHEMES.get(oprot.B()).b().a(oprot, this);
    }

    /**
     * Unset fields are left out, so an empty instance prints "CompoundStream()".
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
     * Only stream is checked; a null stream or null mutations passes.
     */
    public void validate() {
        if(this.stream != null) {
            this.stream.validate();
        }

    }

    /**
     * Replaces default serialization with the struct's own write path. The library exception is
     * rethrown as IOException with the cause kept.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.b(new d.a.a.b.d_2(new d.a.a.d.a_2(out)));
        } catch (i e) {
            throw new IOException(e);
        }
    }

    /**
     * Fields come back through a(...); any failure there surfaces as IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            this.a(new d.a.a.b.d_2(new d.a.a.d.a_2(in)));
        } catch (i e) {
            throw new IOException(e);
        }
    }

}
