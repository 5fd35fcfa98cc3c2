/*
 * Exception for client-side errors; only code in this package can construct it.
 */
package com.quarelia.datamodel;


public final class ClientException extends BaseException {
  private static final long serialVersionUID = 1L;

  ClientException(String message) {
    super(message);
  }
}
