/*
 * Closes any open Swing menus on each action by clearing the default selection path.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuSelectionManager;

class ClearMenuSelectionListener2 implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}
}
