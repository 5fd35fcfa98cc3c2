/*
 * Shared do-nothing ResultCallback2 whose accept discards the request; callers use INSTANCE.
 */
package com.quarelia;

public class NoOpListener implements ResultCallback2 {

  private NoOpListener() { }

  public static final ResultCallback2 INSTANCE = new NoOpListener();

  @Override
  public void accept(RequestBuilder r) {
    // NOP: Ignore
  }

}
