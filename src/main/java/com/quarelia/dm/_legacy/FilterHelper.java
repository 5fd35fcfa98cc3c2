package com.quarelia.dm._legacy;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The search field of a {@link ParameterPanel}: it shows only the parameter rows whose name contains the text
 * typed into it, each time the text or the rows change.
 */
class FilterHelper implements DocumentListener {

	final ParameterPanel panel;
	final JTextField field = new JTextField();

	FilterHelper(final ParameterPanel panel) {
		this.panel = panel;
	}

	/** Puts the field above the parameter rows and follows its text. */
	void init() {
		field.getDocument().addDocumentListener(this);
		panel.add(field, BorderLayout.NORTH);
	}

	/** Shows the rows whose name contains the field's text (all of them while it is empty). */
	void apply() {
		final String text = field.getText().trim().toLowerCase(Locale.ROOT);
		for (final ValueEditorPanel2 row : panel.table.getItems()) {
			final String name = row.getParameterName();
			row.setVisible(text.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(text)));
		}
		panel.table.revalidate();
		panel.table.repaint();
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		apply();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		apply();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		apply();
	}
}
