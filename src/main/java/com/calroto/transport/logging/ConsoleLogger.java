/*
 * Prints messages to standard output and exception stack traces to standard error, while
 * isLoggable ignores the level and returns only the flag fixed at construction.
 */
package com.calroto.transport.logging;

public class ConsoleLogger implements Logger {
  private boolean enabled;

  public ConsoleLogger(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean isLoggable(int level) {
    return enabled;
  }

  @Override
  public void info(String msg) {
    System.out.println(msg);
  }

  @Override
  public void error(String msg, Throwable error) {
    System.out.println(msg);
    error.printStackTrace();
  }

  @Override
  public void warn(String msg, Throwable error) {
    System.out.println(msg);
    error.printStackTrace();
  }
}
