/*
 * Stores IntRange values in a width-by-height array indexed [x][y]; coordinates outside it throw
 * ArrayIndexOutOfBoundsException.
 */
package com.quarelia.datamodel;

public class ValueGrid2 extends AbstractGrid<IntRange> {
	
	private final IntRange cells[][];

	public ValueGrid2(int width, int height) {
		super(width, height);
		cells = new IntRange[width][height];
	}
	
	@Override
	public void set(int x, int y, IntRange value) {
		cells[x][y] = value;
	}

	@Override
	public IntRange get(int x, int y) {
		return cells[x][y];
	}

	
}
