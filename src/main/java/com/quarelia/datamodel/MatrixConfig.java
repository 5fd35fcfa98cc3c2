package com.quarelia.datamodel;

/** Holds the matrix mode that {@link EigenDecomposition} reads. */
final class MatrixConfig {

	private static int mode;

	private MatrixConfig() {
	}

	static int getMode() {
		return mode;
	}
}
