package com.quarelia.datamodel;

public class ValueGrid extends Grid<Cell2> {
	
	public ValueGrid(int width, int height) {
		super(new ItemGrid(width, height));
	}

	/**
	 * Collects every non-null cell value into a new map, keyed by the cell's key.
	 */
	public PairCountMap toMatrix() {
        final PairCountMap result = new PairCountMap();
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                final Double dVal = get(x, y);
                if (dVal != null) {
                	Cell2 c = cell(x, y);
                	result.set(c.getKey(), dVal.intValue());
                }
            }
        }
        return result;
    }

}
