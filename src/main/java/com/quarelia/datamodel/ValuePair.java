package com.quarelia.datamodel;

/** Provides lower and upper bounds. */
public interface ValuePair extends CentreProvider {

	DenseMatrix2 getLowerBound();
	
	DenseMatrix2 getUpperBound();
}
