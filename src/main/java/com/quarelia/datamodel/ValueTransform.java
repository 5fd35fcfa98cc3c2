/*
 * Transforms a DenseMatrix2 value and can reset its own state.
 */
package com.quarelia.datamodel;

public interface ValueTransform {
  DenseMatrix2 transform(DenseMatrix2 value);

  void reset();
}
