/*
 * Checks that a copy made through applyParams holds its own aggregator for a view, so edits to the
 * copy leave the original untouched.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ValueOwnerTest {

	@Test
	void aCopyMadeWithCopyOptionsLeavesTheOriginalsValuesAsTheyAre() {
		final ValueOwner owner = new ValueOwner(null);
		final PanelDescriptor view = new PanelDescriptor();
		final CellPath<Object> path = new CellPath<Object>(null, null);
		final Aggregator<Object> values = new Aggregator<Object>();
		values.add(path, "before");
		owner.setAggregator(view, values);

		final ValueOwner copy = owner.applyParams(new CopyOptions());
		// Adding at the same path replaces the copy's value, as the next assert shows.
		copy.getAggregator(view).add(path, "after");

		assertEquals("after", copy.getAggregator(view).get(path));
		assertEquals("before", owner.getAggregator(view).get(path));
	}
}
