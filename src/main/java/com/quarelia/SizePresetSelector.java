package com.quarelia;

import java.awt.BorderLayout;
import java.util.ArrayList;

/**
 * The drop-down of the screenshot size presets of an {@link ExportOptionsPanel}: choosing another preset brings the
 * panel's rows up to date (the custom size fields show for {@link SizePreset#CUSTOM} only).
 */
class SizePresetSelector extends ChoiceSelector<Object> {

	final ExportOptionsPanel panel;

	SizePresetSelector(final ExportOptionsPanel panel) {
		super(null, new ArrayList<Object>(), false);
		this.panel = panel;
		this.comboBox = panel.createListCombo(new Object[0]);
		this.comboBox.addItemListener(e -> panel.refreshState());
		setLayout(new BorderLayout());
		setOpaque(false);
		add(this.comboBox, BorderLayout.CENTER);
	}
}
