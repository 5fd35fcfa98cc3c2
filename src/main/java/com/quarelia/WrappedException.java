package com.quarelia;

public class WrappedException extends Exception {

  public WrappedException(Exception e) {
    super(e);
    assert !(e instanceof com.quarelia.util.WrappedRuntimeException);
  }

  public RuntimeException unwrapRuntime() {
    if (getCause() instanceof RuntimeException) throw (RuntimeException) getCause();
    if (getCause() instanceof Error) throw (Error) getCause();
    throw new IllegalStateException(getCause());
  }

}
