package com.quarelia.util;

import java.lang.ref.WeakReference;

import javax.swing.Action;

/**
 * Holds the action of a link handler weakly, so that a registered handler does not keep its action (and the
 * dialog around it) alive; once the action is gone, {@link #get()} answers null and the handler unregisters.
 */
final class ActionHolder extends WeakReference<Action> {

	final LinkHandler handler;

	ActionHolder(final LinkHandler handler, final Action action) {
		super(action);
		this.handler = handler;
	}
}
