/*
 * Interface for objects that report through isAvailable whether they are available.
 */
package com.quarelia.pub;

public interface Availability {
  boolean isAvailable();
}
