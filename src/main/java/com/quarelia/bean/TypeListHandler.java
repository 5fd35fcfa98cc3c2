package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Activating a type in the list of bean types (a double click or Enter) chooses it: the dialog that shows the list is
 * closed with its first button, the one that accepts the selected type.
 */
class TypeListHandler implements ActionListener {

	final ObjectPicker owner;
	final JList list;

	TypeListHandler(final ObjectPicker owner, final JList list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.list.getSelectedIndex() < 0) {
			return;
		}
		final JOptionPane pane = (JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, this.list);
		if (pane == null) {
			return;
		}
		final Object[] options = pane.getOptions();
		pane.setValue(options != null && options.length > 0 ? options[0] : Integer.valueOf(JOptionPane.OK_OPTION));
	}
}
