/*
 * Declares a single check that reports whether a stop has been requested.
 */
package com.quarelia.util;

public interface Stoppable {

  public boolean isStopRequested();
}
