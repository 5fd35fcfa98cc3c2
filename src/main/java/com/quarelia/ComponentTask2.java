/*
 * Task that captures a column index, its name and a component, and later passes all three to
 * removeColumn on the stored table.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.BaseTask3;

class ComponentTask2 extends BaseTask3 {

	final int index;
	final OrderedName item;
	final Component component;

	final DataTable owner;

	ComponentTask2(DataTable data, int i, OrderedName name, Component values) {

		owner = data;
		index = i;
		item = name;
		component = values;

	}

	@Override
	public void run() {

		owner.removeColumn(index, item,
				component);

	}

}
