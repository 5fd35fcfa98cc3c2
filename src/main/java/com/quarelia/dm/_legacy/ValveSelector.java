package com.quarelia.dm._legacy;

import java.awt.Component;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Asks which of the dropped blocks to load, where more than one is offered.
 */
final class ValveSelector {

	private ValveSelector() {
	}

	/**
	 * Shows the blocks in a list, all selected, for the user to choose from.
	 *
	 * @return the chosen blocks in their given order, or null where the user cancels or chooses none
	 */
	static BlockBase[] select(final Component parent, final BlockBase[] blocks) {
		final JList<BlockBase> list = new JList<BlockBase>(blocks);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setSelectionInterval(0, blocks.length - 1);
		list.setVisibleRowCount(Math.min(blocks.length, 12));
		final int answer = JOptionPane.showConfirmDialog(parent, new JScrollPane(list), null,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) {
			return null;
		}
		final List<BlockBase> chosen = list.getSelectedValuesList();
		return chosen.isEmpty() ? null : chosen.toArray(new BlockBase[0]);
	}
}
