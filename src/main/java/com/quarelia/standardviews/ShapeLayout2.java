/*
 * Shape view that, when built, stores a predefined shape for each single slot of the column
 * subset, then updates the static counter in ShapeFactory.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Shape;
import java.util.Iterator;

class ShapeLayout2 extends AbstractShapeView {

	public ShapeLayout2(final ShapeFactory ss, final ColumnSubsets cs) {
		super(ss, cs);
		int counter = ShapeFactory.getCounter();
		if (cs.size > 0) {
			// The row is chosen by subset size minus one, e.g. size 3 uses SHAPE_SETS[2], and each
			// slot takes the entry at its own index.
			final Shape[] shapes = ShapeFactory.SHAPE_SETS[cs.size - 1];

			for (final Iterator iter = cs.iterateSingles(); iter.hasNext();) {
				final Slot solo = (Slot) iter.next();
				putShape(solo, shapes[solo.index]);
				// a zero counter stops after the first entry
				if (counter == 0) {
					break;
				}
			}

		}

		// The incremented counter is written back only when no registry instance exists.
		if (Bean.getRegistryInstance() == null) {
			counter++;
			ShapeFactory.setCounter(counter);
		}
	}
}
