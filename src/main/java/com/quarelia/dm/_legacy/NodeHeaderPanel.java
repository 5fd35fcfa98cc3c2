package com.quarelia.dm._legacy;

/**
 * The header of a block's view ({@link ConnectorNode}): its title row ({@link DatasetRowPanel}), kept in step with
 * the model ({@link ModelEventHandler}).
 */
class NodeHeaderPanel {

	/** The view that the header heads. */
	final ConnectorNode view;

	NodeHeaderPanel(ConnectorNode view) {
		this.view = view;
	}

	/** Shows the state of the block's data again: the buttons of the title row. */
	void refresh() {
		view.header.updateButtons();
	}

	/** A change of the block's node: the title row shows its status where the change touches it. */
	void handleChange(ModelChangeEvent e) {
		view.header.updateFromStatus(e);
	}

	/** The block was set up anew: the title row shows its status and buttons again. */
	void reload() {
		view.header.refreshStatus();
	}

	/**
	 * The model's parameters changed (the event's title and description: the new and the former name of a renamed
	 * one): the title row shows the block's status again, whose text may name them.
	 */
	void setDetails(String newName, String fromName) {
		view.header.refreshStatus();
	}
}
