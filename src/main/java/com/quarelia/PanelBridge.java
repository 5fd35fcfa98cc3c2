package com.quarelia;

import java.awt.Container;

/** The panel whose named components a script reads and sets (SetComponentValueTask). */
public class PanelBridge {

	final Container panel;

	public PanelBridge(Container panel) {
		this.panel = panel;
	}

	/** Lays the panel out anew, so that the components a script looks up are those it shows now. */
	static void refresh(PanelBridge bridge) {
		bridge.panel.validate();
	}
}
