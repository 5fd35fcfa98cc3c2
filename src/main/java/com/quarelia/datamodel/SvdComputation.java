/*
 * Runs a singular value decomposition of the source's data matrix and stores the singular values,
 * left vectors and right vectors as the three result matrices.
 */
package com.quarelia.datamodel;

import cern.colt.matrix.tdouble.algo.decomposition.DenseDoubleSingularValueDecomposition;

class SvdComputation extends AbstractDataMatrix {
	
	final ValueSourceHolder source;
	
	SvdComputation(final ValueSourceHolder source) {
		super();
		this.source = source;
	}
	
	@Override
	public void run() {
		// Reads source.data at the moment run is called, using the shared algebra instance on
		// ValueSourceHolder.
		final DenseDoubleSingularValueDecomposition decomposition = ValueSourceHolder.algebra.svd(source.data);
		
		new DenseMatrix2(decomposition.getS().toArray());
		this.valueMatrix = new DenseMatrix2(decomposition.getS().toArray());
		this.xMatrix = new DenseMatrix2(decomposition.getU().toArray());
		this.weightMatrix = new DenseMatrix2(decomposition.getV().toArray());
	}

}
