package com.calroto.transport.logging;

/**
 * Sink behind TransportLog; each implementation decides what a level means in isLoggable.
 */
public interface Logger {
  void info(String msg);

  void error(String msg, Throwable error);

  boolean isLoggable(int level);

  void warn(String msg, Throwable error);
}
