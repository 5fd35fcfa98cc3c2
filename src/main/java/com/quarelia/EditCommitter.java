package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * Commits the edits pending in the fields of a panel before an action of the panel leaves it.
 */
public final class EditCommitter {

	private EditCommitter() {
	}

	/** Commits the text being edited in each formatted field within the component; an unparsable text is not taken. */
	public static void commit(Component component) {
		if (component instanceof JFormattedTextField) {
			try {
				((JFormattedTextField) component).commitEdit();
			} catch (ParseException e) {
				// the field keeps its last valid value
			}
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				commit(child);
			}
		}
	}
}
