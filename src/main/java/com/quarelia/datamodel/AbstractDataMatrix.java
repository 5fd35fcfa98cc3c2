/*
 * Base for task-backed matrices: the constructor calls run(), which must fill valueMatrix, before
 * subclass field initialisers have run, then clears tiny first-column values that getValues later
 * flattens.
 */
package com.quarelia.datamodel;

public abstract class AbstractDataMatrix implements Task {
	/**
	 * Values whose absolute size is below one millionth are replaced by exact zero.
	 */
	protected static final double EPSILON = 0.000001;
	
	public DenseMatrix2 xMatrix;
	public DenseMatrix2 valueMatrix;
	public DenseMatrix2 weightMatrix;
	
	public AbstractDataMatrix() {
		run();
		zeroSmallValues();
	}
	
	public double[] getValues() {
		return valueMatrix.toFlatArray();
	}
	
	// Replaces near-zero entries of the first column with exact zero
	private void zeroSmallValues() {
		for (int i = 0; i < valueMatrix.getColumns(); i++) {
			if (Math.abs(valueMatrix.get(i,0)) < EPSILON) {
				valueMatrix.put(i, 0, 0);
			}
		}
	}
}
