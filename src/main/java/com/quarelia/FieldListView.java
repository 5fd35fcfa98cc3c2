package com.quarelia;

import javax.swing.JMenuItem;

/** The list of a {@link FieldChooser}'s fields, opened from a button: picking a field selects it in the chooser. */
public class FieldListView extends TriangleMenuButton {

	final FieldChooser chooser;

	FieldListView(FieldChooser chooser, StyledButton button) {
		super(button);
		this.chooser = chooser;
	}

	@Override
	protected void populate() {
		removeAll();
		if (chooser.items == null)
			return;
		for (final Object item : chooser.items) {
			final LabeledItem li = BaseSelector.resolve(item, null);
			final JMenuItem menuItem = chooser.createMenuItem(li.key);
			menuItem.addActionListener(e -> chooser.setSelectedValue(chooser.toValue(item)));
			add(menuItem);
		}
	}
}
