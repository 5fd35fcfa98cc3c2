/*
 * Combines two `DenseMatrix2` operands into one result matrix.
 */
package com.quarelia.datamodel;

public interface MatrixCombiner {
	
	public DenseMatrix2 combine(DenseMatrix2 x1, DenseMatrix2 x2);
	
}
