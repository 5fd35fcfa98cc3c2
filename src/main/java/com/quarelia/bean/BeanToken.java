package com.quarelia.bean;

/**
 * A token that marks the bean run that is active; the standard views keep a table of them and
 * check whether one is active while they build their labels.
 */
public final class BeanToken {

	/** The token of the active run, or null while none is active. */
	private static BeanToken active;

	public BeanToken() {
	}

	/**
	 * Returns the token of the active run, or null while none is active.
	 */
	public static BeanToken getActive() {
		return active;
	}
}
