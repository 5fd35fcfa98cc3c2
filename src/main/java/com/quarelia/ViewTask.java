/*
 * Task that applies one Action3 to the data table through applyChangeInternal, using the table as
 * its own target, this task's status node, the stored metadata holder and the component.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.BaseTask3;

class ViewTask extends BaseTask3 {

	final DataTable changeSet;

	final AbstractDatasetView owner;
	final Action3 executor;
	final ItemHolder2 metadata;
	final Component component;

	ViewTask(AbstractDatasetView view, DataTable data, Action3 action,
			ItemHolder2 metadata, Component component) {

		owner = view;
		changeSet = data;
		executor = action;
		this.metadata = metadata;
		this.component = component;

	}

	@Override
	public void run() {

		// The null and true arguments match those ForEachTask passes for each of its queued
		// changes.
		changeSet.applyChangeInternal(executor,
				changeSet, null, getStatus(), true, metadata,
				component);

	}

}
