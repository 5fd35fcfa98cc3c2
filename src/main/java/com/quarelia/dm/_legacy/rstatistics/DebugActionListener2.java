package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.ErrorInfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The statistics menu's second debug item: shows the R script that a chosen saved script runs. */
class DebugActionListener2 implements ActionListener {

	final RStatisticsMenu owner;
	final Component component;

	DebugActionListener2(RStatisticsMenu owner, Component component) {
		this.owner = owner;
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			final String script = StatisticsController.INSTANCE.describe();
			if (script != null) {
				RScriptType.INSTANCE.showMessage(component, script);
			}
		} catch (Exception ex) {
			ErrorInfo.show(component, ex);
		}
	}
}
