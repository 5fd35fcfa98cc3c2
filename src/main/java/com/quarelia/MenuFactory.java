/*
 * Abstract menu factory, reached through a static instance, that builds menus for a component or a
 * workspace.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JMenu;

import com.quarelia.pub.WorkspacePanel;

public abstract class MenuFactory {
	public static MenuFactory instance;

	public abstract JMenu createMenu(Component parent);

	public abstract JMenu createMenu(WorkspacePanel ws);
}
