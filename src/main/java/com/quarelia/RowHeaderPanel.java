package com.quarelia;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A one-row text field of a given width in columns, whose preferred size sets the size of
 * the rows beside it; tells its change listeners of each edit.
 */
public class RowHeaderPanel extends JTextField {

	public RowHeaderPanel(final int columns) {
		super(columns);
	}

	public void addChangeListener(final ChangeListener listener) {
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(final DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(RowHeaderPanel.this));
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(RowHeaderPanel.this));
			}

			@Override
			public void changedUpdate(final DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(RowHeaderPanel.this));
			}
		});
	}
}
