/*
 * Swing action for one window that dismisses any open menu first and otherwise hides and disposes
 * the window.
 */
package com.quarelia;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class CloseWindowAction extends AbstractAction 
{
  final Window window;
	
	CloseWindowAction(final String commandKey, final Window window)
	{
		super(commandKey);
		this.window = window;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
    final MenuElement[] pathToRootMenuItem = MenuSelectionManager.defaultManager().getSelectedPath();
    // A non-empty selected path means a menu is open; clearing it leaves the window showing, so
    // closing takes a second press.
    if (pathToRootMenuItem.length > 0) {
      MenuSelectionManager.defaultManager().clearSelectedPath();
    } else {
      window.setVisible(false);
      window.dispose();
    }
	}
}
