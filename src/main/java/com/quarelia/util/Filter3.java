/*
 * Predicate that decides whether a given Task2 item is accepted.
 */
package com.quarelia.util;

public interface Filter3 {
  public boolean accept(Task2 item);
}
