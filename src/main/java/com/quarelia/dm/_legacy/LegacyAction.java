package com.quarelia.dm._legacy;

import com.quarelia.ActionOptions;

import java.awt.Component;

/**
 * An action of the data menus that runs on its own (it asks for its input in dialogs): the module that provides it
 * installs it as {@link #instance} at start, and it is run with {@link #check}.
 */
public abstract class LegacyAction {

	/** The installed action, set by the module that provides it. */
	protected static LegacyAction instance;

	/** Runs the action over the given parent component with the given options; true when it was handled. */
	public abstract boolean check(Component parent, ActionOptions options);
}
