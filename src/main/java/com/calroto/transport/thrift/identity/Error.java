package com.calroto.transport.thrift.identity;

import d.a.a.a.a_2;
import d.a.a.a.b_2;
import d.a.a.b.f;
import d.a.a.b.o;
import d.a.a.b.p;
import d.a.a.b.r;
import d.a.a.b.t;
import d.a.a.b.u;
import d.a.a.c.d_2;
import d.a.a.c_2;
import d.a.a.i;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Struct with a required error code and an optional message; both wire forms and Java
 * serialization go through the schemes registered below.
 */
public class Error implements c_2, Serializable, Cloneable, Comparable {
  static final t STRUCT_DESC = new t("Error");

  /**
   * Ids 1 and 2 and type bytes 8 and 11 must stay in step with the _Fields ids and the type checks
   * in ErrorStandardScheme.read.
   */
  static final f ERROR_CODE_FIELD_DESC = new f("error_code", (byte)8, (short)1);
  static final f ERROR_MESSAGE_FIELD_DESC = new f("error_message", (byte)11, (short)2);

  /**
   * Keyed by the class the protocol reports; any class other than the two registered keys makes a
   * and b throw NullPointerException.
   */
  private static final Map<Class<? extends d.a.a.c.a_2>, d.a.a.c.b_2> STRUCT_SCHEMES = new HashMap<Class<? extends d.a.a.c.a_2>, d.a.a.c.b_2>();

  public ErrorCode errorCode; // required
  public String errorMessage; // optional

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum _Fields {
    ERROR_CODE((short)1, "error_code"),
    ERROR_MESSAGE((short)2, "error_message");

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
        case 1: // ERROR_CODE
          return ERROR_CODE;
        case 2: // ERROR_MESSAGE
          return ERROR_MESSAGE;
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

  private _Fields optionals[] = {_Fields.ERROR_MESSAGE};
  public static final Map<_Fields, b_2> metaDataMap;

  static {
    STRUCT_SCHEMES.put(d.a.a.c.c_2.class, new ErrorStandardSchemeFactory());
    STRUCT_SCHEMES.put(d_2.class, new ErrorTupleSchemeFactory());
    Map<_Fields, b_2> tmpMap = new EnumMap<_Fields, b_2>(_Fields.class);
    // The second argument is 1 for the field marked required and 2 for error_message, the one
    // listed in optionals.
    tmpMap.put(_Fields.ERROR_CODE, new b_2("error_code", (byte)1, new a_2((byte)16, ErrorCode.class)));
    tmpMap.put(_Fields.ERROR_MESSAGE, new b_2("error_message", (byte)2, new d.a.a.a.c_2((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    b_2.a(Error.class, metaDataMap);
  }

  /**
   * Defaulting the code lets a fresh Error pass validate and be written without setting anything.
   */
  public Error() {
    this.errorCode = ErrorCode.AT_UNSPECIFIED_ERROR;

  }

  /** Returns true if field error_code is set (has been assigned a value) and false otherwise */
  public boolean isSetErrorCode() {
    return this.errorCode != null;
  }

  /**
   * Presence is derived from non-null, so true changes nothing; only false clears the field.
   */
  public void setErrorCodeIsSet(boolean value) {
    if (!value) {
      this.errorCode = null;
    }
  }

  /** Returns true if field error_message is set (has been assigned a value) and false otherwise */
  public boolean isSetErrorMessage() {
    return this.errorMessage != null;
  }

  public void setErrorMessageIsSet(boolean value) {
    if (!value) {
      this.errorMessage = null;
    }
  }

  @Override
  public boolean equals(Object that) {
    if (that == null) return false;
    if (that instanceof Error) return this.isEqualTo((Error) that);
    return false;
  }

  public boolean isEqualTo(Error that) {
    if (that == null) return false;

    // A field unset on both sides counts as equal; set on only one side makes them unequal.
    boolean this_present_errorCode = isSetErrorCode();
    boolean that_present_errorCode = true && that.isSetErrorCode();
    if (this_present_errorCode || that_present_errorCode) {
      if (!(this_present_errorCode && that_present_errorCode)) return false;
      if (!this.errorCode.equals(that.errorCode)) return false;
    }

    boolean this_present_errorMessage = isSetErrorMessage();
    boolean that_present_errorMessage = true && that.isSetErrorMessage();
    if (this_present_errorMessage || that_present_errorMessage) {
      if (!(this_present_errorMessage && that_present_errorMessage)) return false;
      if (!this.errorMessage.equals(that.errorMessage)) return false;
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
    // Throws ClassCastException for a non-Error and NullPointerException for null.
    return compareTo((Error) other);
  }

  public int compareTo(Error other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean order puts unset before set, so with equal codes an Error without a message sorts
    // first.
    lastComparison = Boolean.valueOf(isSetErrorCode()).compareTo(other.isSetErrorCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorCode()) {
      lastComparison = d.a.a.d_2.a(this.errorCode, other.errorCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetErrorMessage()).compareTo(other.isSetErrorMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorMessage()) {
      lastComparison = d.a.a.d_2.a(this.errorMessage, other.errorMessage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  // Reads this struct with the scheme matching the protocol.
  @Override
  public void a(o iprot) throws i {
    // The factory builds a new scheme instance on every call.
    STRUCT_SCHEMES.get(iprot.B()).b().b(iprot, this);
  }

  // Writes this struct with the scheme matching the protocol.
  @Override
  public void b(o oprot) throws i {
    STRUCT_SCHEMES.get(oprot.B()).b().a(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Error(");

    sb.append("error_code:");
    if (this.errorCode == null) {
      sb.append("null");
    } else {
      sb.append(this.errorCode);
    }
    // error_message is left out of the text entirely when unset.
    if (isSetErrorMessage()) {
      sb.append(", ");
      sb.append("error_message:");
      if (this.errorMessage == null) {
        sb.append("null");
      } else {
        sb.append(this.errorMessage);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws p {
    // check for required fields
    if (errorCode == null) {
      throw new p("Required field 'error_code' was not present! Struct: " + toString());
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
   * Java deserialization skips the Error constructor, so errorCode is null here until the decoded
   * value is assigned.
   */
  private void readObject(ObjectInputStream in) throws IOException {
    try {
      a(new d.a.a.b.d_2(new d.a.a.d.a_2(in)));
    } catch (i te) {
      throw new IOException(te);
    }
  }

  private static class ErrorStandardSchemeFactory implements d.a.a.c.b_2 {
    @Override
    public d.a.a.c.a_2 b() {
      return getScheme();
    }

    public ErrorStandardScheme getScheme() {
      return new ErrorStandardScheme();
    }
  }

  private static class ErrorStandardScheme extends d.a.a.c.c_2 {

    // Scheme entry point for writing.
    @Override
    public void a(o oprot, c_2 struct) throws i {
      write(oprot, (Error) struct);
    }

    // Scheme entry point for reading.
    @Override
    public void b(o iprot, c_2 struct) throws i {
      read(iprot, (Error) struct);
    }

    public void read(o iprot, Error struct) throws i {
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
          case 1: // ERROR_CODE
            if (schemeField.b == 8) {
              // If findByValue yields null, validate after the loop rejects the struct.
              struct.errorCode = ErrorCode.findByValue(iprot.t());
              struct.setErrorCodeIsSet(true);
            } else {
              r.a(iprot, schemeField.b);
            }
            break;
          case 2: // ERROR_MESSAGE
            if (schemeField.b == 11) {
              struct.errorMessage = iprot.w();
              struct.setErrorMessageIsSet(true);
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
      // Checking only after the loop lets fields arrive in any order.
      struct.validate();
    }

    public void write(o oprot, Error struct) throws i {
      // Validating first means a null errorCode throws before anything is written.
      struct.validate();

      oprot.a(STRUCT_DESC);
      // Null fields are left out of the output rather than written empty.
      if (struct.errorCode != null) {
        oprot.a(ERROR_CODE_FIELD_DESC);
        oprot.a(struct.errorCode.getValue());
        oprot.b();
      }
      if (struct.errorMessage != null) {
        if (struct.isSetErrorMessage()) {
          oprot.a(ERROR_MESSAGE_FIELD_DESC);
          oprot.a(struct.errorMessage);
          oprot.b();
        }
      }
      oprot.c();
      oprot.a();
    }

  }

  private static class ErrorTupleSchemeFactory implements d.a.a.c.b_2 {
    @Override
    public d.a.a.c.a_2 b() {
      return getScheme();
    }

    public ErrorTupleScheme getScheme() {
      return new ErrorTupleScheme();
    }
  }

  private static class ErrorTupleScheme extends d_2<Error> {

    // Writes the struct in tuple form.
    @Override
    public void a(o prot, Error struct) throws i {
      // Tuple form has no field headers: the code, a one-bit presence set, then the message only
      // if bit 0 is set. The reader must take the same order.
      u oprot = (u) prot;
      // Dereferenced without a check and without validate, so errorCode must be non-null before a
      // tuple write.
      oprot.a(struct.errorCode.getValue());
      BitSet optionals = new BitSet();
      if (struct.isSetErrorMessage()) {
        optionals.set(0);
      }
      oprot.a(optionals, 1);
      if (struct.isSetErrorMessage()) {
        oprot.a(struct.errorMessage);
      }
    }

    // Reads the struct in tuple form.
    @Override
    public void b(o prot, Error struct) throws i {
      u iprot = (u) prot;
      struct.errorCode = ErrorCode.findByValue(iprot.t());
      struct.setErrorCodeIsSet(true);
      // The bit count 1 must match the count passed on the write side.
      BitSet incoming = iprot.b(1);
      if (incoming.get(0)) {
        struct.errorMessage = iprot.w();
        struct.setErrorMessageIsSet(true);
      }
    }
  }

}
