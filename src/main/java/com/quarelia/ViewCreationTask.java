package com.quarelia;

import java.awt.Component;

import com.quarelia.util.BaseTask3;

/**
 * Runs an action node's action on the table while its dialog shows (AbstractActionNode.prepareView): what the action
 * reports about its run goes into the holder, as {@link ViewTask} does for AbstractDatasetView.applyToView.
 */
class ViewCreationTask extends BaseTask3 {

	final AbstractActionNode owner;
	final Component component;
	final ItemHolder2 metadata;
	final DataTable2 table;

	ViewCreationTask(AbstractActionNode node, Component component, ItemHolder2 metadata, DataTable2 table) {

		owner = node;
		this.component = component;
		this.metadata = metadata;
		this.table = table;

	}

	@Override
	public void run() {

		((DataTable) table).applyChangeInternal(owner.createExecutor(),
				table, null, getStatus(), true, metadata,
				component);

	}

}
