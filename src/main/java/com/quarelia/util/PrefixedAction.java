package com.quarelia.util;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An action that a link in a dialog's text runs: {@link #formatTarget()} gives the link, whose target starts with
 * the prefix that the action's link handler answers to. The class also holds marker tables that some of the
 * link classes read: the flags are set normally (HyperlinkDispatcher asks every handler in turn only then), the
 * resource flags are unset.
 */
public abstract class PrefixedAction extends AbstractAction {

	private static int[] flags = new int[0];

	private static int[] resourceFlags;

	private final IdentifiedAction link;

	protected PrefixedAction(final String text) {
		super(text);
		link = new IdentifiedAction(this);
	}

	public static int[] getFlags() {
		return flags;
	}

	public static int[] getResourceFlags() {
		return resourceFlags;
	}

	/** The link (HTML) that runs this action, showing the action's name. */
	public String formatTarget() {
		final Object name = getValue(Action.NAME);
		return "<a href=\"" + link.idPrefix + "\">" + (name == null ? "" : name) + "</a>";
	}
}
