/*
 * Immutable pair that ties an int index to a numeric weight through public final fields.
 */
package com.quarelia.datamodel;

public class IndexedWeight<WEIGHT extends Number> {
  public final int index;

  public final WEIGHT weight;

  public IndexedWeight(int index, WEIGHT weight) {
    this.index = index;
    this.weight = weight;
  }
}
