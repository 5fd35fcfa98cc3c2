/*
 * Keeps its own references to the resizable covariance and mean matrices it hands to
 * RunningCovariance, so their sizes can be changed or narrowed to chosen indices after
 * construction.
 */
package com.quarelia.datamodel;

public class Bounds2 extends RunningCovariance {

	protected ResizableMatrix covMatrix;
	protected ResizableMatrix meanMatrix;

	/**
	 * The size comes from the input's row count before the input is set.
	 */
	public Bounds2(DenseMatrix2 input) {
		this(input.getRows());
		setInput(input);
	}
	
	public Bounds2() {
		this(0);
	}

	public Bounds2(int size) {
		this(new ResizableMatrix(size, size),
				new ResizableMatrix(1, size), 0);
	}

	public Bounds2(ResizableMatrix covMatrix, ResizableMatrix meanMatrix, long weight) {
		super(covMatrix, meanMatrix, weight);
		this.covMatrix = covMatrix;
		this.meanMatrix = meanMatrix;

	}
	
	public void setSize(int rows) {
		covMatrix.resize(rows, rows);
		meanMatrix.resize(rows, 0);
	}

	public void setValues(int[] rows) {
		// The same indices pick both rows and columns, keeping the covariance matrix square.
		covMatrix.select(rows, rows);
		meanMatrix.select(rows, null);
	}
	
}
