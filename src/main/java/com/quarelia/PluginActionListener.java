package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the plugin context to the session bridge when an action is performed.
 */
class PluginActionListener implements ActionListener {
	final ActionPlugin plugin;

	
	PluginActionListener(ActionPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void actionPerformed(ActionEvent ea) {
		plugin.bridge.invoke(plugin.context);
	}
	
}
