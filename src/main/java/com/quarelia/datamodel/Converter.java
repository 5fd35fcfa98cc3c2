/*
 * Single-method contract turning a ModelInput into a DenseMatrix2.
 */
package com.quarelia.datamodel;

public interface Converter {
	DenseMatrix2 convert(ModelInput input);
}
