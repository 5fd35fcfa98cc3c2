package com.quarelia.dm._legacy;

/**
 * The update options of a node of the flow ({@link ConnectorNode#getOptions()}): the block whose updating they set
 * ({@link ScheduleOptionsPanel} edits its schedule); closing them shows the node again with the block's new setting.
 */
public class UpdateDialog {

	final ConnectorNode node;

	UpdateDialog(ConnectorNode node) {
		this.node = node;
	}

	/** The block of the node. */
	public BlockBase getTask() {
		return node.getBlock();
	}

	/** The options were applied: the node shows its block again. */
	public void close() {
		node.refresh();
	}
}
