/*
 * Implementers report through isValid whether they are in a valid state.
 */
package com.quarelia.util;

public interface Checkable {
  boolean isValid();
}
