/*
 * Forwards every static log call to one shared Logger, which starts as a ConsoleLogger whose
 * isLoggable returns false until setLogger replaces it for all callers.
 */
package com.calroto.transport.logging;

public class TransportLog {
  private static Logger logger = new ConsoleLogger(false);

  public static void setLogger(Logger newLogger) {
    logger = newLogger;
  }

  public static boolean isLoggable(int level) {
    return logger.isLoggable(level);
  }

  public static void info(String msg) {
    logger.info(msg);
  }

  public static void error(String msg, Throwable error) {
    logger.error(msg, error);
  }

  public static void warn(String msg, Throwable error) {
    logger.warn(msg, error);
  }
}
