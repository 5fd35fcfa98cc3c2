package com.quarelia.datamodel;

/** Supplies a computed result state that can be reset.
 */
public interface ResultSource {
 VectorStatsResult getState();
  public void reset();
}
