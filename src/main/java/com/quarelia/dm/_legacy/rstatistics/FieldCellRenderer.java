package com.quarelia.dm._legacy.rstatistics;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders an {@link OptionSummary} of the option list: its macro name on its colour, its description and value as
 * the tool tip.
 */
@SuppressWarnings("serial")
class FieldCellRenderer extends DefaultListCellRenderer {

	private final FieldList list;

	FieldCellRenderer(final FieldList list) {
		this.list = list;
	}

	@Override
	public Component getListCellRendererComponent(final JList<?> jlist, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		super.getListCellRendererComponent(jlist, value, index, isSelected, cellHasFocus);
		if (value instanceof OptionSummary) {
			final OptionSummary summary = (OptionSummary) value;
			setText(summary.displayName);
			setToolTipText(summary.description == null ? summary.value
					: summary.value == null ? summary.description : summary.description + " (" + summary.value + ")");
			if (!isSelected && summary.color != null) {
				setBackground(summary.color);
			}
		}
		setFont(list.getFont());
		return this;
	}
}
