package com.quarelia.dm._legacy;

import com.quarelia.util.Strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds the display name that the composite metadata column shows (a hidden text of this class); as the editor item
 * of a block's context menu, opens the block's settings.
 */
class ServerController implements ActionListener {

	static final String DISPLAY_NAME = Strings.decode("");

	final ConnectorNode item;

	ServerController(ConnectorNode item) {
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		item.configure();
	}
}
