package com.quarelia.dm._legacy.rstatistics;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The statistics menu's debug item: turns the trace of the R runs on or off ({@link RStatisticsRunner#setTraceLevel}). */
class DebugActionListener implements ActionListener {

	final RStatisticsMenu owner;
	final Component component;

	DebugActionListener(RStatisticsMenu owner, Component component) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		RStatisticsRunner.setTraceLevel(RStatisticsRunner.getTraceLevel() == 0 ? 1 : 0);
	}
}
