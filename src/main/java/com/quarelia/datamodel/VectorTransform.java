/*
 * Single operation that turns one DenseMatrix2 vector into another.
 */
package com.quarelia.datamodel;

public interface VectorTransform {
   DenseMatrix2 transform(DenseMatrix2 vector);
}
