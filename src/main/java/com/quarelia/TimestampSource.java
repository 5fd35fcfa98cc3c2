/*
 * Supplies the current time as a long; the unit is left to implementations.
 */
package com.quarelia;

public interface TimestampSource {
  long currentTime();
}
