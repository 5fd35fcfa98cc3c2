package com.quarelia.pub;

import javax.swing.Action;

/**
 * The key under which a workspace binds an action in its window's input and action maps: one key per binding, so
 * that the workspace removes exactly the bindings it made when it closes.
 */
final class ActionKey {

	final Action action;

	ActionKey(final Action action) {
		this.action = action;
	}

	@Override
	public String toString() {
		final Object name = action == null ? null : action.getValue(Action.NAME);
		return name == null ? super.toString() : name.toString();
	}
}
