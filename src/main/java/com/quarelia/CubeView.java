package com.quarelia;

public class CubeView
{
	/** Cube view row of each base view row; -1 where the cube view leaves the row out. */
	int[] cubeRows = new int[0];

	/** Base view row of each cube view row, in the order the cube view shows them. */
	int[] rows = new int[0];

	/** Builds the cube view's rows from the base view rows it shows, in cube view order. */
	public void setRows(int[] baseRows) {
		rows = baseRows.clone();
		int count = 0;
		for (int row : rows) {
			if (row >= count)
				count = row + 1;
		}
		cubeRows = new int[count];
		java.util.Arrays.fill(cubeRows, -1);
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] >= 0)
				cubeRows[rows[i]] = i;
		}
	}

	/** The cube view row that shows the given base view row, or -1 where none does. */
	public int toCubeRow(int row) {
		return row < cubeRows.length ? cubeRows[row] : -1;
	}
}
