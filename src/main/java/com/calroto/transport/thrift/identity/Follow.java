package com.calroto.transport.thrift.identity;

import d.a.a.a.b_2;
import d.a.a.b.f;
import d.a.a.b.o;
import d.a.a.b.p;
import d.a.a.b.r;
import d.a.a.b.t;
import d.a.a.b.u;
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
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Struct with two required fields, a byte-buffer user id and a provider user id string; both wire
 * forms and Java serialization go through the schemes below.
 */
public class Follow implements c_2, Serializable, Cloneable, Comparable {
  static final t STRUCT_DESC = new t("Follow");

  /**
   * Ids 1 and 2 and type byte 11 must stay in step with the _Fields ids and the checks in
   * FollowStandardScheme.read.
   */
  static final f USER_ID_FIELD_DESC = new f("user_id", (byte)11, (short)1);
  static final f PROVIDER_USER_ID_FIELD_DESC = new f("provider_user_id", (byte)11, (short)2);

  /**
   * Keyed by the class the protocol reports; any class other than the two registered keys makes a
   * and b throw NullPointerException.
   */
  private static final Map<Class<? extends a_2>, d.a.a.c.b_2> STRUCT_SCHEMES = new HashMap<Class<? extends a_2>, d.a.a.c.b_2>();

  public ByteBuffer userId; // required
  public String providerUserId; // required

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum _Fields {
    USER_ID((short)1, "user_id"),
    PROVIDER_USER_ID((short)2, "provider_user_id");

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Runs after every constant is built, so findByName sees all field names.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Must list every constant; a new field needs a case here and in the read loop.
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

  public static final Map<_Fields, b_2> metaDataMap;

  static {
    STRUCT_SCHEMES.put(d.a.a.c.c_2.class, new FollowStandardSchemeFactory());
    STRUCT_SCHEMES.put(d_2.class, new FollowTupleSchemeFactory());
    Map<_Fields, b_2> tmpMap = new EnumMap<_Fields, b_2>(_Fields.class);
    // Both fields pass 1, the value Error uses for its required field; only user_id carries the
    // extra "UUID" argument.
    tmpMap.put(_Fields.USER_ID, new b_2("user_id", (byte)1, new d.a.a.a.c_2((byte)11, "UUID")));
    tmpMap.put(_Fields.PROVIDER_USER_ID, new b_2("provider_user_id", (byte)1, new d.a.a.a.c_2((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    b_2.a(Follow.class, metaDataMap);
  }

  /**
   * Leaves both fields null, so a fresh Follow fails validate until both are assigned.
   */
  public Follow() {
  }

  /** Returns true if field user_id is set (has been assigned a value) and false otherwise */
  public boolean isSetUserId() {
    return this.userId != null;
  }

  /**
   * Presence is derived from non-null, so true changes nothing; only false clears the field.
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

  public boolean isEqualTo(Follow that) {
    if (that == null) return false;

    boolean this_present_userId = isSetUserId();
    boolean that_present_userId = true && that.isSetUserId();
    if (this_present_userId || that_present_userId) {
      if (!(this_present_userId && that_present_userId)) return false;
      // ByteBuffer.equals compares only the remaining bytes, so equal content at different
      // positions compares unequal.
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

  /**
   * Every instance hashes to 0, which stays consistent with isEqualTo for any field values.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public int compareTo(Object other) {
    // Throws ClassCastException for a non-Follow and NullPointerException for null.
    return compareTo((Follow) other);
  }

  public int compareTo(Follow other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean order puts unset before set, so a Follow without a user id sorts first.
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
    lastComparison = Boolean.valueOf(isSetProviderUserId()).compareTo(other.isSetProviderUserId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProviderUserId()) {
      lastComparison = d.a.a.d_2.a(this.providerUserId, other.providerUserId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Reads this struct with the scheme matching the protocol.
  @Override
  public void a(o iprot) throws i {
    STRUCT_SCHEMES.get(iprot.B()).b().b(iprot, this);
  }

  // Writes this struct with the scheme matching the protocol.
  @Override
  public void b(o oprot) throws i {
    STRUCT_SCHEMES.get(oprot.B()).b().a(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Follow(");

    sb.append("user_id:");
    if (this.userId == null) {
      sb.append("null");
    } else {
      // ByteBuffer.toString shows position, limit and capacity, not the bytes.
      sb.append(this.userId);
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

  /**
   * user_id is checked first, so a struct missing both reports only user_id.
   */
  public void validate() throws p {
    // check for required fields
    if (userId == null) {
      throw new p("Required field 'user_id' was not present! Struct: " + toString());
    }
    if (providerUserId == null) {
      throw new p("Required field 'provider_user_id' was not present! Struct: " + toString());
    }
  }

  /**
   * Java serialization goes through the struct encoding; the checked i is wrapped because this
   * method is declared to throw only IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      b(new d.a.a.b.d_2(new d.a.a.d.a_2(out)));
    } catch (i te) {
      throw new IOException(te);
    }
  }

  /**
   * Java deserialization skips the Follow constructor, so both fields are null here until decoded.
   */
  private void readObject(ObjectInputStream in) throws IOException {
    try {
      a(new d.a.a.b.d_2(new d.a.a.d.a_2(in)));
    } catch (i te) {
      throw new IOException(te);
    }
  }

  private static class FollowStandardSchemeFactory implements d.a.a.c.b_2 {
    @Override
    public a_2 b() {
      return getScheme();
    }

    public FollowStandardScheme getScheme() {
      return new FollowStandardScheme();
    }
  }

  private static class FollowStandardScheme extends d.a.a.c.c_2 {

    // Scheme entry point for writing.
    @Override
    public void a(o oprot, c_2 struct) throws i {
      write(oprot, (Follow) struct);
    }

    // Scheme entry point for reading.
    @Override
    public void b(o iprot, c_2 struct) throws i {
      read(iprot, (Follow) struct);
    }

    public void read(o iprot, Follow struct) throws i {
      f schemeField;
      iprot.g();
      while (true) {
        schemeField = iprot.i();
        // A field type of 0 ends the loop.
        if (schemeField.b == 0) {
          break;
        }
        // Dispatch is on the field id; a known id with an unexpected type, or an unknown id, goes
        // to r.a with the type and assigns nothing.
        switch (schemeField.c) {
          case 1: // USER_ID
            if (schemeField.b == 11) {
              struct.userId = iprot.x();
              struct.setUserIdIsSet(true);
            } else {
              r.a(iprot, schemeField.b);
            }
            break;
          case 2: // PROVIDER_USER_ID
            if (schemeField.b == 11) {
              struct.providerUserId = iprot.w();
              struct.setProviderUserIdIsSet(true);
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
      // Checking only after the loop lets fields arrive in any order and rejects input missing
      // either one.
      struct.validate();
    }

    public void write(o oprot, Follow struct) throws i {
      // Validating first means a missing field throws before anything is written.
      struct.validate();

      oprot.a(STRUCT_DESC);
      if (struct.userId != null) {
        oprot.a(USER_ID_FIELD_DESC);
        oprot.a(struct.userId);
        oprot.b();
      }
      if (struct.providerUserId != null) {
        oprot.a(PROVIDER_USER_ID_FIELD_DESC);
        oprot.a(struct.providerUserId);
        oprot.b();
      }
      oprot.c();
      oprot.a();
    }

  }

  private static class FollowTupleSchemeFactory implements d.a.a.c.b_2 {
    @Override
    public a_2 b() {
      return getScheme();
    }

    public FollowTupleScheme getScheme() {
      return new FollowTupleScheme();
    }
  }

  private static class FollowTupleScheme extends d_2<Follow> {

    // Writes the struct in tuple form.
    @Override
    public void a(o prot, Follow struct) throws i {
      // Both fields are required, so tuple form writes them back to back with no presence bits;
      // the reader must take them in the same order.
      u oprot = (u) prot;
      // Unlike the standard scheme's write, this path does not call validate.
      oprot.a(struct.userId);
      oprot.a(struct.providerUserId);
    }

    // Reads the struct in tuple form.
    @Override
    public void b(o prot, Follow struct) throws i {
      u iprot = (u) prot;
      struct.userId = iprot.x();
      struct.setUserIdIsSet(true);
      struct.providerUserId = iprot.w();
      struct.setProviderUserIdIsSet(true);
    }
  }

}
