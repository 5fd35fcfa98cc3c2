package com.quarelia.dm._legacy;

import com.quarelia.ConfigFileReader;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.res.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action of the browse button of an {@link ExportOutputPanel}: writes a new output definitions template
 * ({@link ExportOutputPanel#exportData}) and makes it the panel's command file.
 */
class OverlayView implements ActionListener {

	final ExportOutputPanel owner;

	OverlayView(ExportOutputPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Resource template = ExportOutputPanel.exportData(owner, owner.project);
			if (template != null) {
				owner.commandFileEditor.setSettings(new ConfigFileReader(template));
			}
		} catch (Exception ex) {
			ErrorInfo.report(owner, ex);
		}
	}
}
