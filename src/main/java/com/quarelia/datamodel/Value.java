package com.quarelia.datamodel;

import org.jblas.DoubleMatrix;

/**
 * A matrix whose shape changes in place: rows and columns are removed by their indices with
 * {@link #select}, and new ones, filled with zeros, are appended with {@link #resize}.
 */
public class Value extends DenseMatrix2 {

	public Value(int rows, int columns) {
		super(rows, columns);
	}

	public Value(int rows, int columns, double[] data) {
		super(rows, columns, data);
	}

	/** A copy of the given matrix, which stays unchanged when this one changes. */
	public Value(DenseMatrix2 source) {
		super(source.matrix.dup());
	}

	/** Appends the given numbers of rows and columns, filled with zeros. */
	public void resize(int rows, int columns) {
		final DoubleMatrix grown = DoubleMatrix.zeros(this.matrix.rows + rows, this.matrix.columns + columns);
		for (int row = 0; row < this.matrix.rows; row++) {
			for (int column = 0; column < this.matrix.columns; column++) {
				grown.put(row, column, this.matrix.get(row, column));
			}
		}
		this.matrix = grown;
	}

	/** Removes the rows and the columns at the given indices; null removes none. */
	public void select(int[] rows, int[] columns) {
		final int[] keptRows = remaining(this.matrix.rows, rows);
		final int[] keptColumns = remaining(this.matrix.columns, columns);
		final DoubleMatrix selected = new DoubleMatrix(keptRows.length, keptColumns.length);
		for (int row = 0; row < keptRows.length; row++) {
			for (int column = 0; column < keptColumns.length; column++) {
				selected.put(row, column, this.matrix.get(keptRows[row], keptColumns[column]));
			}
		}
		this.matrix = selected;
	}

	/** The indices below count that are not among the removed ones, in order. */
	private static int[] remaining(int count, int[] removed) {
		final boolean[] drop = new boolean[count];
		if (removed != null) {
			for (int index : removed) {
				drop[index] = true;
			}
		}
		int kept = 0;
		for (boolean d : drop) {
			if (!d) kept++;
		}
		final int[] result = new int[kept];
		int next = 0;
		for (int index = 0; index < count; index++) {
			if (!drop[index]) result[next++] = index;
		}
		return result;
	}
}
