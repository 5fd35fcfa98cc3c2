/*
 * A unit of work that reports whether it is active and can be committed or rolled back.
 */
package com.quarelia;

public interface Transactional {
  public boolean isActive();
  public void commit();
  public void rollback();
}
