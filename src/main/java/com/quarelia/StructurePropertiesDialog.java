package com.quarelia;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JScrollPane;

import com.quarelia.util.Messages;

/**
 * The properties of a view structure (the results menu's properties item): the structure's nodes, by index.
 */
public final class StructurePropertiesDialog {

	private StructurePropertiesDialog() {
	}

	/** Shows the nodes of the structure, with the given one (where there is one) selected. */
	public static void showDialog(Component parent, ProjectModel4 structure, IndexedEntry selected) {
		final JList<IndexedEntry> nodes = new JList<IndexedEntry>(structure.getNodes().values().toArray(new IndexedEntry[0]));
		if (selected != null) {
			nodes.setSelectedValue(selected, true);
		}
		MessageDialogs.showPanel(parent, Messages.get("Properties"), new JScrollPane(nodes));
	}
}
