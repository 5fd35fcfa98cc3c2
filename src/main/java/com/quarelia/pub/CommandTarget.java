package com.quarelia.pub;

import javax.swing.JPanel;

/**
 * A panel that runs named commands: the target of a command button (CommandListener3), on which a tree spec runs the
 * button's command; a failing command is reported over this panel.
 */
public abstract class CommandTarget extends JPanel {

	/** Runs the named command on this panel. */
	public abstract void runCommand(String command) throws Exception;
}
