package com.calroto.transport.thrift.sync;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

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
 * The stream part of a CompoundStream: a required binary stream id (a UUID).
 */
public class Stream implements TBase<Stream, Stream._Fields>, Serializable, Cloneable {
    static final TStruct STRUCT_DESC = new TStruct("Stream");
    static final TField ID_FIELD_DESC = new TField("id", (byte) 11, (short) 1);

    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public ByteBuffer id; // required

    public enum _Fields implements TFieldIdEnum {
        ID((short) 1, "id");

        private final short thriftId;
        private final String fieldName;

        _Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public static _Fields findByThriftId(int fieldId) {
            return fieldId == 1 ? ID : null;
        }

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }
    }

    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        SCHEMES.put(StandardScheme.class, new StreamStandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new StreamTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.ID, new FieldMetaData("id", (byte) 1, new FieldValueMetaData((byte) 11, "UUID")));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(Stream.class, metaDataMap);
    }

    public Stream() {
    }

    public Stream(Stream other) {
        if (other.id != null) {
            this.id = TBaseHelper.copyBinary(other.id);
        }
    }

    @Override
    public Stream deepCopy() {
        return new Stream(this);
    }

    @Override
    public void clear() {
        this.id = null;
    }

    public boolean isSetId() {
        return this.id != null;
    }

    public void setIdIsSet(boolean value) {
        if (!value) {
            this.id = null;
        }
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        return isSetId();
    }

    @Override
    public Object getFieldValue(_Fields field) {
        return this.id;
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
        this.id = (ByteBuffer) value;
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof Stream && deepEquals((Stream) that);
    }

    public boolean deepEquals(Stream that) {
        if (that == null) {
            return false;
        }
        if (this.isSetId() || that.isSetId()) {
            if (!(this.isSetId() && that.isSetId())) {
                return false;
            }
            if (!this.id.equals(that.id)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int compareTo(Stream other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = Boolean.valueOf(isSetId()).compareTo(other.isSetId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetId()) {
            return TBaseHelper.compareTo(this.id, other.id);
        }
        return 0;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Stream(id:");
        if (this.id == null) {
            sb.append("null");
        } else {
            TBaseHelper.toString(this.id, sb);
        }
        return sb.append(")").toString();
    }

    public void validate() throws TException {
        if (id == null) {
            throw new TProtocolException("Required field 'id' was not present! Struct: " + toString());
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException {
        try {
            read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private static class StreamStandardSchemeFactory implements SchemeFactory {
        @Override
        public StreamStandardScheme getScheme() {
            return new StreamStandardScheme();
        }
    }

    private static class StreamStandardScheme extends StandardScheme<Stream> {
        @Override
        public void read(TProtocol iprot, Stream struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                if (schemeField.id == 1 && schemeField.type == 11) {
                    struct.id = iprot.readBinary();
                } else {
                    TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, Stream struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(ID_FIELD_DESC);
            oprot.writeBinary(struct.id);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class StreamTupleSchemeFactory implements SchemeFactory {
        @Override
        public StreamTupleScheme getScheme() {
            return new StreamTupleScheme();
        }
    }

    private static class StreamTupleScheme extends TupleScheme<Stream> {
        @Override
        public void write(TProtocol prot, Stream struct) throws TException {
            ((TTupleProtocol) prot).writeBinary(struct.id);
        }

        @Override
        public void read(TProtocol prot, Stream struct) throws TException {
            struct.id = ((TTupleProtocol) prot).readBinary();
        }
    }
}
