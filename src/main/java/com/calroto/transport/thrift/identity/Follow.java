/*
 * Holds a binary user id and a provider user id string, both required, and converts them to and
 * from Thrift protocols. read and write look up a scheme by the protocol's scheme class. The
 * standard scheme writes tagged fields, skips unknown or mistyped ones on read, and checks both
 * fields with validate. The tuple scheme writes the two values back to back with no tags or
 * presence bits and checks nothing. Java serialization goes through write and read over the
 * compact protocol.
 */
package com.calroto.transport.thrift.identity;

import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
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
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class Follow implements TBase<Follow, Follow._Fields>, Serializable, Cloneable {
  static final TStruct STRUCT_DESC = new TStruct("Follow");

  /**
   * Both descriptors share one type code because the read switch accepts the same wire type for
   * the binary id and the string; ids 1 and 2 must agree with findByThriftId and the read cases.
   */
  static final TField USER_ID_FIELD_DESC = new TField("user_id", (byte)11, (short)1);
  static final TField PROVIDER_USER_ID_FIELD_DESC = new TField("provider_user_id", (byte)11, (short)2);

  /**
   * Keyed by the class the protocol reports; any class other than the two registered keys makes read
   * and write throw NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory> STRUCT_SCHEMES = new HashMap<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory>();

  /**
   * ByteBuffer.equals compares only the bytes from position to limit, so two Follows holding the
   * same id bytes at different buffer positions count as equal.
   */
  public ByteBuffer userId; // required
  /**
   * Required; null counts as unset and makes validate throw.
   */
  public String providerUserId; // required

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    USER_ID((short)1, "user_id"),
    PROVIDER_USER_ID((short)2, "provider_user_id");

    /**
     * Built once from all constants in the static block below, so findByName accepts wire names
     * such as "user_id", not constant names such as USER_ID.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant; for example, id 1 gives USER_ID and id 5 gives null.
      switch (fieldId) {
        case 1: // USER_ID
          return USER_ID;
        case 2: // PROVIDER_USER_ID
          return PROVIDER_USER_ID;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short thriftId;
    private final String fieldName;

    _Fields(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return thriftId;
    }

    public String getFieldName() {
      return fieldName;
    }
  }

  public static final Map<_Fields, FieldMetaData> metaDataMap;

  static {
    // Registers one factory per scheme class; these two keys are the only ones that read and write
    // can find.
    STRUCT_SCHEMES.put(org.apache.thrift.scheme.StandardScheme.class, new FollowStandardSchemeFactory());
    STRUCT_SCHEMES.put(TupleScheme.class, new FollowTupleSchemeFactory());
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // user_id keeps the declared type name "UUID" in its metadata, while the Java field holds it
    // as a raw buffer.
    tmpMap.put(_Fields.USER_ID, new FieldMetaData("user_id", (byte)1, new org.apache.thrift.meta_data.FieldValueMetaData((byte)11, "UUID")));
    tmpMap.put(_Fields.PROVIDER_USER_ID, new FieldMetaData("provider_user_id", (byte)1, new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Follow.class, metaDataMap);
  }

  /**
   * Leaves both required fields null, so a new Follow fails validate, and the tuple writer cannot
   * write it, until both fields are assigned.
   */
  public Follow() {
  }

  /** Returns true if field user_id is set (has been assigned a value) and false otherwise */
  public boolean isSetUserId() {
    return this.userId != null;
  }

  /**
   * Passing true changes nothing, because being set means being non-null; only false clears the
   * field.
   */
  public void setUserIdIsSet(boolean value) {
    if (!value) {
      this.userId = null;
    }
  }

  /** Returns true if field provider_user_id is set (has been assigned a value) and false otherwise */
  public boolean isSetProviderUserId() {
    return this.providerUserId != null;
  }

  /**
   * Same rule as setUserIdIsSet: only false has an effect, and it nulls the string.
   */
  public void setProviderUserIdIsSet(boolean value) {
    if (!value) {
      this.providerUserId = null;
    }
  }

  @Override
  public boolean equals(Object that) {
    if (that == null) return false;
    if (that instanceof Follow) return this.isEqualTo((Follow) that);
    return false;
  }

  /**
   * Compares fields in id order: a field absent on both sides matches, and a field absent on one
   * side fails. The user id comparison uses ByteBuffer.equals, which looks only at the remaining
   * bytes.
   */
  public boolean isEqualTo(Follow that) {
    if (that == null) return false;

    boolean this_present_userId = isSetUserId();
    boolean that_present_userId = true && that.isSetUserId();
    if (this_present_userId || that_present_userId) {
      if (!(this_present_userId && that_present_userId)) return false;
      if (!this.userId.equals(that.userId)) return false;
    }

    boolean this_present_providerUserId = isSetProviderUserId();
    boolean that_present_providerUserId = true && that.isSetProviderUserId();
    if (this_present_providerUserId || that_present_providerUserId) {
      if (!(this_present_providerUserId && that_present_providerUserId)) return false;
      if (!this.providerUserId.equals(that.providerUserId)) return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Every instance returns the same value, which agrees with isEqualTo for any pair.
    return 0;
  }

  public Follow(Follow other) {
    // userId goes through TBaseHelper.copyBinary instead of plain assignment, and is skipped when
    // null; the String is assigned directly, since Strings are immutable.
    if (other.userId != null) {
      this.userId = TBaseHelper.copyBinary(other.userId);
    }
    this.providerUserId = other.providerUserId;
  }

  @Override
  public Follow deepCopy() {
    return new Follow(this);
  }

  @Override
  public void clear() {
    // Both fields become null, so a cleared Follow fails validate until both are set again.
    this.userId = null;
    this.providerUserId = null;
  }

  @Override
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  @Override
  public boolean isSet(_Fields field) {
    // A null field throws IllegalArgumentException; the IllegalStateException at the end is
    // reached only by a constant that has no case.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case USER_ID:
      return isSetUserId();
    case PROVIDER_USER_ID:
      return isSetProviderUserId();
    }
    throw new IllegalStateException();
  }

  @Override
  public Object getFieldValue(_Fields field) {
    // A null field throws NullPointerException from the switch, not the IllegalArgumentException
    // that isSet throws.
    switch (field) {
    case USER_ID:
      return this.userId;
    case PROVIDER_USER_ID:
      return this.providerUserId;
    }
    throw new IllegalStateException();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    // A null value clears the field. USER_ID must be given a ByteBuffer, so passing a byte[]
    // throws ClassCastException at the cast.
    switch (field) {
    case USER_ID:
      if (value == null) {
        setUserIdIsSet(false);
      } else {
        this.userId = (ByteBuffer) value;
      }
      break;
    case PROVIDER_USER_ID:
      if (value == null) {
        setProviderUserIdIsSet(false);
      } else {
        this.providerUserId = (String) value;
      }
      break;
    }
  }

  public int compareTo(Follow other) {
    // Different classes are ordered by class name. Otherwise the fields are compared in id order,
    // presence first with unset before set, then by value through TBaseHelper.compareTo. For
    // example, a Follow missing userId sorts before one that has it, whatever the provider ids
    // are.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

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
    lastComparison = Boolean.valueOf(isSetProviderUserId()).compareTo(other.isSetProviderUserId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProviderUserId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.providerUserId, other.providerUserId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Reads this struct with the scheme matching the protocol.
  @Override
  public void read(TProtocol iprot) throws TException {
    STRUCT_SCHEMES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  // Writes this struct with the scheme matching the protocol.
  @Override
  public void write(TProtocol oprot) throws TException {
    STRUCT_SCHEMES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Follow(");

    // Both fields are printed even when null, since neither is optional.
    sb.append("user_id:");
    if (this.userId == null) {
      sb.append("null");
    } else {
      // Appends the remaining bytes as hex rather than the buffer's position, limit and capacity.
      TBaseHelper.toString(this.userId, sb);
    }
    sb.append(", ");
    sb.append("provider_user_id:");
    if (this.providerUserId == null) {
      sb.append("null");
    } else {
      sb.append(this.providerUserId);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TProtocolException {
    // check for required fields
    if (userId == null) {
      throw new TProtocolException("Required field 'user_id' was not present! Struct: " + toString());
    }
    if (providerUserId == null) {
      throw new TProtocolException("Required field 'provider_user_id' was not present! Struct: " + toString());
    }
  }

  /**
   * Java serialization goes through the struct encoding; the checked TException is wrapped because this
   * method is declared to throw only IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException {
    // Java deserialization runs no constructor of this class, so both fields start null here; the
    // stream must carry both fields, or validate inside read throws.
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class FollowStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    @Override
    public FollowStandardScheme getScheme() {
      // A new scheme is made on each call; the scheme keeps no state between calls.
      return new FollowStandardScheme();
    }
  }

  private static class FollowStandardScheme extends org.apache.thrift.scheme.StandardScheme {

    // Scheme entry point for writing.
    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
      write(oprot, (Follow) struct);
    }

    // Scheme entry point for reading.
    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
      read(iprot, (Follow) struct);
    }

    public void read(TProtocol iprot, Follow struct) throws TException {
      // Reads into the given struct without clearing it, so a Follow that already holds both
      // fields passes validate even if the stream carries only one of them.
      TField schemeField;
      iprot.readStructBegin();
      while (true) {
        schemeField = iprot.readFieldBegin();
        // Type 0 is the stop marker that write emits with writeFieldStop, and it ends the field
        // loop.
        if (schemeField.type == 0) {
          break;
        }
        // Dispatch is on the field id; a known id with an unexpected type, or an unknown id, goes
        // to TProtocolUtil.skip with the type and assigns nothing.
        switch (schemeField.id) {
          // Both cases accept the same wire type, so the id alone decides whether the value is
          // read as the ByteBuffer or as the String.
          case 1: // USER_ID
            if (schemeField.type == 11) {
              struct.userId = iprot.readBinary();
              struct.setUserIdIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // PROVIDER_USER_ID
            if (schemeField.type == 11) {
              struct.providerUserId = iprot.readString();
              struct.setProviderUserIdIsSet(true);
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
      // Validation runs after the struct end has been consumed, so a missing field throws with the
      // stream already past this struct.
      struct.validate();
    }

    public void write(TProtocol oprot, Follow struct) throws TException {
      // Validating first means that a missing field throws before any bytes reach the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.userId != null) {
        oprot.writeFieldBegin(USER_ID_FIELD_DESC);
        oprot.writeBinary(struct.userId);
        oprot.writeFieldEnd();
      }
      if (struct.providerUserId != null) {
        oprot.writeFieldBegin(PROVIDER_USER_ID_FIELD_DESC);
        oprot.writeString(struct.providerUserId);
        oprot.writeFieldEnd();
      }
      // The stop field is what ends the reader's loop over fields.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class FollowTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    @Override
    public FollowTupleScheme getScheme() {
      return new FollowTupleScheme();
    }
  }

  /**
   * Both fields are required, so the tuple form writes no presence bits, only the two values in a
   * fixed order.
   */
  private static class FollowTupleScheme extends TupleScheme<Follow> {

    // Writes the struct in tuple form.
    @Override
    public void write(TProtocol prot, Follow struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Runs without validate, so both values must be non-null here; the order, user id then
      // provider id, must match read below.
      oprot.writeBinary(struct.userId);
      oprot.writeString(struct.providerUserId);
    }

    // Reads the struct in tuple form.
    @Override
    public void read(TProtocol prot, Follow struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads in the writer's order; swapping these steps would put the provider id's bytes into
      // userId.
      struct.userId = iprot.readBinary();
      struct.setUserIdIsSet(true);
      struct.providerUserId = iprot.readString();
      struct.setProviderUserIdIsSet(true);
    }
  }

}
