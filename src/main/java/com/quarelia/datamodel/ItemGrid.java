/*
 * Stores Cell2 values in a width-by-height array indexed [x][y]; coordinates outside it throw
 * ArrayIndexOutOfBoundsException.
 */
package com.quarelia.datamodel;

public class ItemGrid extends AbstractGrid<Cell2> {
	
	private final Cell2 cells[][];

	public ItemGrid(int width, int height) {
		super(width, height);
		cells = new Cell2[width][height];
	}
	
	@Override
	public void set(int x, int y, Cell2 value) {
		cells[x][y] = value;
	}

	@Override
	public Cell2 get(int x, int y) {
		return cells[x][y];
	}

}
