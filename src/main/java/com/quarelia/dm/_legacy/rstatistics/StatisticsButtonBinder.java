package com.quarelia.dm._legacy.rstatistics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Binds the run button of the statistics tool row: choosing it opens the selected item's editor, whose run action
 * runs it (StatisticsActionPanel.onEdit, as TaskRunner does after a new item).
 */
class StatisticsButtonBinder implements ActionListener {

	final StatisticsActionPanel owner;

	StatisticsButtonBinder(StatisticsActionPanel owner, AbstractButton button) {
		this.owner = owner;
		button.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onEdit();
	}
}
