/*
 * Declares a tree score under a BoundMode, a per-sample weight and a size.
 */
package com.quarelia.datamodel;

public interface Scorer {

  public int score(DenseMatrix2 tree, BoundMode boundMode);

  public double weight(StandardisedBean sample);

  public int size();

}
