package com.calroto.transport.thrift.identity;

import org.apache.thrift.TEnum;

/**
 * Wire values of Error.error_code.
 */
public enum ErrorCode implements TEnum {
  AT_UNSPECIFIED_ERROR(0);

  private final int value;

  ErrorCode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for a value that no constant carries.
   */
  public static ErrorCode findByValue(int value) {
    switch (value) {
      case 0:
        return AT_UNSPECIFIED_ERROR;
      default:
        return null;
    }
  }
}
