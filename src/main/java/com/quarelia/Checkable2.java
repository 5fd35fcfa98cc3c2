/*
 * Contract for objects that can say whether they are ready.
 */
package com.quarelia;

public interface Checkable2 {
  boolean isReady();
}
