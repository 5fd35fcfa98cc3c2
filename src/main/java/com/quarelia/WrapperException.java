/*
 * Checked exception that carries either a message or another exception as its cause.
 */
package com.quarelia;

public class WrapperException extends Exception{
  public WrapperException(String message) {
    super(message);
  }
  public WrapperException(Exception e) {
    super(e);
  }
}
