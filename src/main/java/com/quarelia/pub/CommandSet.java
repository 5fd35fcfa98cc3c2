package com.quarelia.pub;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.TransferHandler;

/**
 * The commands that the menus of a main window run on what has the focus in it: each command is the name of an
 * action in the action maps of the focused component and its parents (cut, copy and paste are those of
 * {@link TransferHandler}), and the default command is the default button of the window.
 */
public class CommandSet {

	/** The names of the commands that the menus run. */
	public static class Commands {
		public final String cutCommand = (String) TransferHandler.getCutAction().getValue(Action.NAME);
		public final String copyCommand = (String) TransferHandler.getCopyAction().getValue(Action.NAME);
		public final String pasteCommand = (String) TransferHandler.getPasteAction().getValue(Action.NAME);
		public final String shareCommand = "share";
		public final String deleteCommand = "delete";
	}

	private static final Commands COMMANDS = new Commands();

	private final ActionContext frame;

	public CommandSet(final ActionContext frame) {
		this.frame = frame;
	}

	public Commands getCommands() {
		return COMMANDS;
	}

	/**
	 * Runs the command of the given name on the focused component of the window: the first action of that name in
	 * the action maps of the component and its parents.
	 *
	 * @return whether an enabled action of that name was found and run
	 */
	public boolean execute(final String command) {
		for (Component c = frame.getMostRecentFocusOwner(); c != null; c = c.getParent()) {
			if (!(c instanceof JComponent)) {
				continue;
			}
			final Action action = ((JComponent) c).getActionMap().get(command);
			if (action != null && action.isEnabled()) {
				action.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, command));
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the default command of the window: its default button, if it has one that is enabled.
	 */
	public void runDefault() {
		final JRootPane rootPane = frame.getRootPane();
		final JButton button = rootPane == null ? null : rootPane.getDefaultButton();
		if (button != null && button.isEnabled()) {
			button.doClick();
		}
	}
}
