package com.quarelia.standardviews;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.quarelia.pub.MenuAction;

/**
 * The map plug-in's action in a window's menus (MapViewPlugin.initUi): it shows the list of the maps
 * ({@link MapListPanel}), from which a map is opened in the plug-in's window.
 */
@SuppressWarnings("serial")
class MainAction extends MenuAction {

	final MapViewPlugin owner;

	MainAction(final MapViewPlugin owner) {
		super(owner.getProductType().getTitle());
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final MapListPanel panel = new MapListPanel(MapViewPlugin.mainWindow);
		JOptionPane.showMessageDialog(MapViewPlugin.mainWindow, panel, getText(), JOptionPane.PLAIN_MESSAGE);
	}
}
