/*
 * On run, computes the jblas QR decomposition of the input matrix, storing Q as the primary result
 * and R as the secondary.
 */
package com.quarelia.datamodel;

import org.jblas.Decompose;
import org.jblas.DoubleMatrix;

class QrDecomposer extends PrimarySecondaryPair {

	final DenseMatrix2 input;
	
	QrDecomposer(DenseMatrix2 input) {
		this.input = input;
	}

	@Override
	public void run() {
		Decompose.QRDecomposition<DoubleMatrix> qr = Decompose.qr(input.matrix);
		this.primary = new DenseMatrix2(qr.q);
		this.secondary = new DenseMatrix2(qr.r);
	}

}
