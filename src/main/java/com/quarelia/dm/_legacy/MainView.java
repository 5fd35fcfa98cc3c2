package com.quarelia.dm._legacy;

import javax.swing.JTable;

/**
 * The data view of a block's panel ({@link ResizablePanel} in its scroll mode): the rows that the block's node
 * produced last, in a table.
 */
class MainView extends JTable {

	private final ConnectorNode view;

	/** The node whose data is shown. */
	private ModelNode node;

	MainView(ConnectorNode view) {
		this.view = view;
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/** Shows the data of the given node; of the view's own node where it is null. */
	public void attach(ModelNode node) {
		this.node = node != null ? node : view.getNode();
		onChange();
	}

	/** Shows the rows that the node holds now. */
	public void onChange() {
		setModel(new PreviewTable.RowsModel(node == null ? null : node.getValue()));
	}
}
