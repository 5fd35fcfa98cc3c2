/*
 * Factors the wrapped matrix into lower and upper triangular parts when initialized, exposing them
 * as the two fields.
 */
package com.quarelia.datamodel;

import cern.colt.matrix.tdouble.algo.decomposition.DenseDoubleLUDecomposition;

class LuDecomposition extends AbstractFieldHolder {

	final ValueSourceHolder matrix;

	LuDecomposition(ValueSourceHolder matrix) {
		this.matrix = matrix;
	}

	@Override
	public void initialize() {
		DenseDoubleLUDecomposition lu = ValueSourceHolder.algebra.lu(matrix.data);
		// The lower factor becomes the primary field and the upper factor the secondary.
		primaryField = new ValueSourceHolder(lu.getL());
		secondaryField = new ValueSourceHolder(lu.getU());
	}

}
