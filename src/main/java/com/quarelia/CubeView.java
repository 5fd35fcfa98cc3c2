package com.quarelia;

public class CubeView
{
	/** Cube view row of each base view row; -1 where the cube view leaves the row out. */
	int[] cubeRows = new int[0];

	/** The cube view row that shows the given base view row, or -1 where none does. */
	public int toCubeRow(int row) {
		return row < cubeRows.length ? cubeRows[row] : -1;
	}
}
