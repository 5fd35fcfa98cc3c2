package com.quarelia.dm._legacy;

/**
 * The part of a block's view ({@link ConnectorNode}) that shows the tree of blocks that feed it: the column of its
 * input connectors, kept in step with the model ({@link ModelEventHandler}).
 */
class NodeTreePanel {

	final ConnectorNode host;

	NodeTreePanel(ConnectorNode host) {
		this.host = host;
	}

	/** Paints the connectors anew. */
	void refresh() {
		host.getInputPanel().repaint();
	}

	/** Makes the connectors anew for the block's inputs as they are now and lays the view out again. */
	void rebuild() {
		host.updatePorts();
		host.revalidate();
		host.repaint();
	}

	/** A change of the block's node: its connectors are painted anew. */
	void handleChange(ModelChangeEvent e) {
		refresh();
	}

	/** The block was set up anew: its connectors are made anew. */
	void reload() {
		rebuild();
	}

	/** The rows of the block's data changed: its connectors are painted anew. */
	void refreshRows() {
		refresh();
	}

	/** The links of the model changed: the connectors are made anew. */
	void refreshStructure() {
		rebuild();
	}
}
