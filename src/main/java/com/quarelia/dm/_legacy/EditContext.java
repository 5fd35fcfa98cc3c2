package com.quarelia.dm._legacy;

import com.quarelia.FontAwareButton2;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** One row of a {@link ValueListEditor}: the field in which the value is renamed and a button that removes it. */
class EditContext extends JPanel {
	final ValueListEditor editor;
	final String key;
	final ContextNameFilter view;

	EditContext(ValueListEditor editor, String key) {
		super(new BorderLayout());
		this.editor = editor;
		this.key = key;
		setOpaque(false);

		view = new ContextNameFilter(this);
		view.setPath(key);
		add(view, BorderLayout.CENTER);

		FontAwareButton2 removeButton = new FontAwareButton2("-");
		removeButton.addActionListener(new RemoveEntryListener(this, editor, key));
		add(removeButton, BorderLayout.EAST);
	}
}
