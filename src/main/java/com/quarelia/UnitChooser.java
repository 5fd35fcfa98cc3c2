package com.quarelia;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/** The drop-down of a dimension setting's unit (DimensionSettingsPanel): pixels or percent, pixels at first. */
class UnitChooser extends JComboBox<FileType> {

	private static final long serialVersionUID = 1L;

	UnitChooser() {
		super(FileType.values());
		setOpaque(false);
	}

	FileType getUnit() {
		return (FileType) getSelectedItem();
	}

	void setUnit(final FileType unit) {
		setSelectedItem(unit);
	}

	/** The listener told when the user chooses another unit. */
	void setListener(final ActionListener listener) {
		addActionListener(listener);
	}
}
