package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.Task5;

/**
 * Computes the results of the items of an {@link ItemListPanel}: each item panel of its container is evaluated in
 * turn (see {@link ItemPanel3#evaluate}); an item that gives no result adds none.
 */
public class ResultsTask extends Task5<List<DataTable>, ActionException> {

	final ItemListPanel owner;

	public ResultsTask(final ItemListPanel owner) {
		this.owner = owner;
	}

	@Override
	public List<DataTable> call() throws ActionException {
		final List<DataTable> results = new ArrayList<DataTable>();
		for (Component comp : owner.itemContainer.getComponents()) {
			if (comp instanceof ItemPanel3) {
				final DataTable result = ((ItemPanel3) comp).evaluate(getStatus());
				if (result != null) {
					results.add(result);
				}
			}
		}
		return results;
	}
}
