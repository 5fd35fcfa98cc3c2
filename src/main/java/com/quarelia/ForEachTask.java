/*
 * Task that applies each queued change to the table inside one beginUpdate/endUpdate bracket, so
 * the updater sees them as a single batch.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import com.quarelia.bean.Bean;
import com.quarelia.util.BaseTask3;

class ForEachTask extends BaseTask3 {

	final ArrayList items;

	final DataTable owner;
	final Component parent;

	ForEachTask(DataTable data, ArrayList values, Component component) {

		owner = data;
		items = values;
		parent = component;

	}

	@Override
	public void run() {

		Bean[] updates = ValueType.getCachedBeans();

		owner.getUpdater().beginUpdate();
		try {

			Iterator i = items.iterator();
			while (i.hasNext()) {

				// Each element must be a ChangedVariable; any other element fails with
				// ClassCastException.
				ChangedVariable var = (ChangedVariable) i.next();
				owner.applyChangeInternal(var.toEntry(),
						owner, null, getStatus(), true,
						new ItemHolder2(), parent);
				// When getCachedBeans returned null, only the first change is applied before the
				// loop stops.
				if (updates == null)
					break;

			}

		} finally {
			// endUpdate sits in finally so the bracket is closed even when applying a change
			// throws.
			owner.getUpdater().endUpdate();
		}

	}

}
