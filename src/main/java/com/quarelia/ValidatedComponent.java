package com.quarelia;

/**
 * A part of an editor whose settings are checked before they are taken: it knows the editor that it works for
 * (its parent) and checks its settings in {@link #validate()}.
 */
public abstract class ValidatedComponent {

	/** The editor that the part works for. */
	protected final Callback4 parent;

	protected ValidatedComponent(Callback4 parent) {
		this.parent = parent;
	}

	/** Checks the part's settings; throws where they may not be taken. */
	protected abstract void validate() throws ValidationException;
}
