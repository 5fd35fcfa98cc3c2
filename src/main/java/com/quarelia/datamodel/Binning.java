package com.quarelia.datamodel;

import com.quarelia.util.PairEntry;

/**
 * Splits the columns of a matrix into bins of even width; the work is {@link MatrixOps}'.
 */
final class Binning {

	private Binning() {
	}

	/** The bins of the matrix's columns and the edges between them, as {@link MatrixOps#binEvenlyWithEdges}. */
	static PairEntry<DenseMatrix2[], double[]> binEvenlyWithEdges(final DenseMatrix2 data, final int bins) {
		return MatrixOps.binEvenlyWithEdges(data, bins);
	}
}
