/*
 * Exception that carries only a message, handed on to ContextException.
 */
package com.quarelia.pub;

import com.quarelia.util.ContextException;

public class ErrorMessage extends ContextException {
  public ErrorMessage(String msg) {
    super(msg);
  }
}
