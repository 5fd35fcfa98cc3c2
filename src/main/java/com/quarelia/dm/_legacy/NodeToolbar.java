package com.quarelia.dm._legacy;

/**
 * The tool bar of a block's view ({@link ConnectorNode}): the buttons of its title row and the preview of its data
 * that they show, kept in step with the model ({@link ModelEventHandler}).
 */
class NodeToolbar {

	final ConnectorNode host;

	NodeToolbar(ConnectorNode host) {
		this.host = host;
	}

	/** A change of the block's node: the buttons show what they can do now. */
	void handleChange(ModelChangeEvent e) {
		host.header.updateButtons();
	}

	/** The columns of the block's data were reordered: the preview shows them again. */
	void refreshColumns() {
		host.header.refreshPreview();
	}

	/** The block was set up anew: its buttons and preview are shown again. */
	void reload() {
		host.header.updateButtons();
		host.header.refreshPreview();
	}
}
