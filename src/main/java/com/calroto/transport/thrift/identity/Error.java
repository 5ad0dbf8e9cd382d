/*
 * Holds an error code and an optional message and converts them to and from Thrift protocols. read
 * and write look up a scheme by the protocol's scheme class. The standard scheme writes tagged
 * fields and, on read, skips unknown or mistyped ones. The tuple scheme writes the code, a one-bit
 * presence set, then the message. A field counts as set exactly when it is non-null, and the IsSet
 * setters can only clear a field. The standard scheme calls validate on both read and write; the
 * tuple scheme calls it on neither.
 */
package com.calroto.transport.thrift.identity;

import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;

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

public class Error implements TBase<Error, Error._Fields>, Serializable, Cloneable {
  static final TStruct STRUCT_DESC = new TStruct("Error");

  /**
   * Each descriptor carries the wire name, type code and id; ids 1 and 2 must agree with
   * findByThriftId and with the cases in the standard read switch.
   */
  static final TField ERROR_CODE_FIELD_DESC = new TField("error_code", (byte)8, (short)1);
  static final TField ERROR_MESSAGE_FIELD_DESC = new TField("error_message", (byte)11, (short)2);

  /**
   * Keyed by the class the protocol reports; any class other than the two registered keys makes read
   * and write throw NullPointerException.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> STRUCT_SCHEMES = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();

  /**
   * The no-arg constructor gives this field a default code, but clear, setErrorCodeIsSet(false) or
   * a null setFieldValue can make it null, and then validate and both write paths fail.
   */
  public ErrorCode errorCode; // required
  /**
   * Null means absent; neither scheme writes anything for a null message.
   */
  public String errorMessage; // optional

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    ERROR_CODE((short)1, "error_code"),
    ERROR_MESSAGE((short)2, "error_message");

    /**
     * Built once from all constants in the static block below, so findByName accepts wire names
     * such as "error_code", not constant names such as ERROR_CODE.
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
      // Maps a wire id to its constant; for example, id 2 gives ERROR_MESSAGE and id 3 gives null.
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
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  static {
    // Registers one factory per scheme class; these two keys are the only ones that read and write
    // can find.
    STRUCT_SCHEMES.put(org.apache.thrift.scheme.StandardScheme.class, new ErrorStandardSchemeFactory());
    STRUCT_SCHEMES.put(TupleScheme.class, new ErrorTupleSchemeFactory());
    // EnumMap keeps the entries in constant order; the map is then made read-only and registered
    // under Error.class for lookups through FieldMetaData.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.ERROR_CODE, new FieldMetaData("error_code", (byte)1, new EnumMetaData((byte)16, ErrorCode.class)));
    tmpMap.put(_Fields.ERROR_MESSAGE, new FieldMetaData("error_message", (byte)2, new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Error.class, metaDataMap);
  }

  public Error() {
    // Starts with a default code so that a fresh instance already passes validate; the message
    // stays null, meaning absent.
    this.errorCode = ErrorCode.AT_UNSPECIFIED_ERROR;

  }

  /** Returns true if field error_code is set (has been assigned a value) and false otherwise */
  public boolean isSetErrorCode() {
    return this.errorCode != null;
  }

  /**
   * Passing true changes nothing, because being set means being non-null; only false clears the
   * field, so the read paths' calls with true after assigning have no effect.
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

  /**
   * Compares fields in id order: a field absent on both sides matches, and a field absent on one
   * side fails. For example, two Errors with the same code where only one has a message are
   * unequal.
   */
  public boolean isEqualTo(Error that) {
    if (that == null) return false;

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

  @Override
  public int hashCode() {
    // Every instance returns the same value, which agrees with isEqualTo for any pair.
    return 0;
  }

  public Error(Error other) {
    // Copies both references directly, so deepCopy yields a new Error holding the same code
    // constant and the same message String.
    this.errorCode = other.errorCode;
    this.errorMessage = other.errorMessage;
  }

  @Override
  public Error deepCopy() {
    return new Error(this);
  }

  @Override
  public void clear() {
    // Unlike the no-arg constructor, this leaves errorCode null, so a cleared Error fails validate
    // until a code is set again.
    this.errorCode = null;
    this.errorMessage = null;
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
    case ERROR_CODE:
      return isSetErrorCode();
    case ERROR_MESSAGE:
      return isSetErrorMessage();
    }
    throw new IllegalStateException();
  }

  @Override
  public Object getFieldValue(_Fields field) {
    // A null field throws NullPointerException from the switch, not the IllegalArgumentException
    // that isSet throws.
    switch (field) {
    case ERROR_CODE:
      return this.errorCode;
    case ERROR_MESSAGE:
      return this.errorMessage;
    }
    throw new IllegalStateException();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    // A null value clears the field instead of storing null; a value of the wrong class throws
    // ClassCastException at the cast.
    switch (field) {
    case ERROR_CODE:
      if (value == null) {
        setErrorCodeIsSet(false);
      } else {
        this.errorCode = (ErrorCode) value;
      }
      break;
    case ERROR_MESSAGE:
      if (value == null) {
        setErrorMessageIsSet(false);
      } else {
        this.errorMessage = (String) value;
      }
      break;
    }
  }

  public int compareTo(Error other) {
    // Different classes are ordered by class name. Otherwise the fields are compared in id order,
    // presence first and then value, with unset before set because Boolean false compares below
    // true. For example, an Error with a null code compared against one that has a code returns -1
    // without looking at the messages.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetErrorCode()).compareTo(other.isSetErrorCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorCode()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.errorCode, other.errorCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetErrorMessage()).compareTo(other.isSetErrorMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetErrorMessage()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.errorMessage, other.errorMessage);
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
    StringBuilder sb = new StringBuilder("Error(");

    // error_code is always printed, as null when absent, while error_message is added only when
    // set.
    sb.append("error_code:");
    if (this.errorCode == null) {
      sb.append("null");
    } else {
      sb.append(this.errorCode);
    }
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

  public void validate() throws TProtocolException {
    // check for required fields
    if (errorCode == null) {
      throw new TProtocolException("Required field 'error_code' was not present! Struct: " + toString());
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
    // Java deserialization runs no constructor of this class, so errorCode starts null here
    // instead of holding the default; a stream without field 1 therefore fails validate inside
    // read.
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class ErrorStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    @Override
    public ErrorStandardScheme getScheme() {
      // A new scheme is made on each call; the scheme keeps no state between calls.
      return new ErrorStandardScheme();
    }
  }

  private static class ErrorStandardScheme extends org.apache.thrift.scheme.StandardScheme {

    // Scheme entry point for writing.
    @Override
    public void write(TProtocol oprot, TBase struct) throws TException {
      write(oprot, (Error) struct);
    }

    // Scheme entry point for reading.
    @Override
    public void read(TProtocol iprot, TBase struct) throws TException {
      read(iprot, (Error) struct);
    }

    public void read(TProtocol iprot, Error struct) throws TException {
      // Reads into the given struct without clearing it, so fields missing from the stream keep
      // their current values. For example, for an Error from the no-arg constructor, a stream
      // carrying only field 2 keeps the default code and passes validate.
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
          case 1: // ERROR_CODE
            if (schemeField.type == 8) {
              // The wire carries the code's integer value; ErrorCode.findByValue maps it back to
              // the constant that write obtained from getValue.
              struct.errorCode = ErrorCode.findByValue(iprot.readI32());
              struct.setErrorCodeIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // ERROR_MESSAGE
            if (schemeField.type == 11) {
              struct.errorMessage = iprot.readString();
              struct.setErrorMessageIsSet(true);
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
      // Validation runs after the struct end has been consumed, so a missing code throws with the
      // stream already past this struct.
      struct.validate();
    }

    public void write(TProtocol oprot, Error struct) throws TException {
      // Validating first means that a missing code throws before any bytes reach the protocol.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null fields are left out rather than written empty, which is what lets the reader treat an
      // absent message as unset.
      if (struct.errorCode != null) {
        oprot.writeFieldBegin(ERROR_CODE_FIELD_DESC);
        oprot.writeI32(struct.errorCode.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.errorMessage != null) {
        if (struct.isSetErrorMessage()) {
          oprot.writeFieldBegin(ERROR_MESSAGE_FIELD_DESC);
          oprot.writeString(struct.errorMessage);
          oprot.writeFieldEnd();
        }
      }
      // The stop field is what ends the reader's loop over fields.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class ErrorTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    @Override
    public ErrorTupleScheme getScheme() {
      return new ErrorTupleScheme();
    }
  }

  /**
   * The tuple form carries no field ids or types, so reader and writer must keep the same order:
   * code, presence bits, then the message if present.
   */
  private static class ErrorTupleScheme extends TupleScheme<Error> {

    // Writes the struct in tuple form.
    @Override
    public void write(TProtocol prot, Error struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // error_code is written with no presence bit and without validate, so it must be non-null
      // when this runs.
      oprot.writeI32(struct.errorCode.getValue());
      BitSet optionals = new BitSet();
      if (struct.isSetErrorMessage()) {
        optionals.set(0);
      }
      // One bit covers the one optional field. For example, an Error with a message writes bit 0
      // set followed by the string, and one without a message writes bit 0 clear and nothing after
      // it.
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetErrorMessage()) {
        oprot.writeString(struct.errorMessage);
      }
    }

    // Reads the struct in tuple form.
    @Override
    public void read(TProtocol prot, Error struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.errorCode = ErrorCode.findByValue(iprot.readI32());
      struct.setErrorCodeIsSet(true);
      // Reads the same one-bit width that the writer used; with any other width, the string that
      // follows would be read from the wrong place.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.errorMessage = iprot.readString();
        struct.setErrorMessageIsSet(true);
      }
    }
  }

}
