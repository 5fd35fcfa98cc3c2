/*
 * Wraps a square matrix: fromMatrix stores the MatrixOps.cholesky result of its input and records
 * whether every stored entry is finite. That finite flag gates inverse2, validated and solveWith,
 * which return null when it is false. Matrices made by the size constructor, identity3 or unwrap
 * keep the flag at true. normalizedColumns does the per-column work for solveWith and can also be
 * called directly.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Throttle;

import java.util.Arrays;

public class Expression2 extends Value {
	
	private boolean finite = true;

	public static Expression2 fromMatrix(DenseMatrix2 matrix) {
		return new Expression2(matrix);
	}
	
	private Expression2(DenseMatrix2 matrix) {
		super(MatrixOps.cholesky(matrix));
		// A single NaN or infinite entry anywhere in the stored factor clears the flag for the
		// object's whole lifetime.
		if (Arrays.stream(toFlatArray()).anyMatch(d -> !Double.isFinite(d)))
			finite = false;
	}

	public Expression2(int size) {
		super(size, size);
	}
	
	public static Expression2 identity3(int size) {
		Expression2 e = new Expression2(size);
		e.matrix = DenseMatrix2.identity(size).matrix;
		return e;
	}

	public DenseMatrix2 inverse2() {
		if (!finite)
			return null;
		return this.diagonalColumn().elementSqrt().transposed();
	}
	
	public Expression2 validated() {
		return finite ? this : null;
	}
	
	public DenseMatrix2 solveWith(DenseMatrix2 m) {
		if (!finite)
			return null;
		return normalizedColumns(this, m);
	}

	public static DenseMatrix2 normalizedColumns(DenseMatrix2 m1, DenseMatrix2 m2) {
		double[] data = new double[m2.getColumns()];

		Throttle throttler = new Throttle();
		
		// One scalar is produced per column of m2, so the result is a column vector with
		// m2.getColumns() rows, and Throttle.tick runs once per column.
		for (int x = 0; x < m2.getColumns(); x++) {
			throttler.tick();
			
			DenseMatrix2 column = m2.getColumn(x);
			
			data[x] = column.divideByColumnVectorInPlace(m1).matrixMultiply(column.transposed()).scalarValue();
		}
				
		return new DenseMatrix2(m2.getColumns(), 1, data);
	}

	@Override
	public Expression2 unwrap() {
		// The copy is built through the size constructor, so its finite flag is true whatever this
		// one's is.
		Expression2 v = new Expression2(this.getRows());
		v.matrix = matrix.dup();
		return v;
	}
	
	public boolean isFinite() {
		return finite;
	}

	/** The diagonal of the matrix, as a row. */
	public DenseMatrix2 getDiagonal() {
		return this.diagonalColumn().transposed();
	}

	/** Sets the given row of the matrix to the values of the given row vector. */
	public void putRow(int row, DenseMatrix2 values) {
		this.matrix.putRow(row, values.matrix);
	}

}
