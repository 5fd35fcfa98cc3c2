/*
 * Checked exception that wraps another exception. It has helpers that rethrow, and a class-wide
 * error code that decides the status code.
 */
package com.quarelia;

public class WrappedException extends Exception {
  static {
    // errorCode has no initializer, so the 22 set here stays after class setup.
    if (getErrorCode() == 0) {
      setErrorCode(22);
    }
  }

  private static int errorCode;

  public WrappedException(Exception e) {
    super(e);
    assert !(e instanceof com.quarelia.util.WrappedRuntimeException);
  }

  /**
   * Never returns normally. A RuntimeException or Error cause is rethrown; any other cause is
   * thrown inside an IllegalStateException.
   */
  public RuntimeException unwrapRuntime() {
    if (getCause() instanceof RuntimeException) throw (RuntimeException) getCause();
    if (getCause() instanceof Error) throw (Error) getCause();
    throw new IllegalStateException(getCause());
  }

  @com.quarelia.util.MethodMarker
  public static WrappedException wrap(Exception e) throws WrappedException {
    com.quarelia.util.ErrorReporter3.reportQuietly(e);
    if (e instanceof WrappedException) throw (WrappedException)e;
    throw new WrappedException(e);
  }

  public static void setErrorCode(int errorCode) {
    WrappedException.errorCode = errorCode;
  }

  public static int getErrorCode() {
    return WrappedException.errorCode;
  }

  public static int getStatusCode() {
    // An error code of 0 gives 64, and any other value gives 0.
    if (getErrorCode() == 0) return 64;
    return 0;
  }

}
