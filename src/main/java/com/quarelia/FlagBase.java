package com.quarelia;

/**
 * The base of the kinds of file settings (the first type argument of {@link AbstractFileEditor} and
 * {@link FileResourceSetting}): a kind stands for the settings (T) that its editor (C) edits.
 */
public abstract class FlagBase<D extends FlagBase<D, T, C>, T, C> {

	/** Whether the settings of all kinds are switched off; they are not unless something switches them off. */
	private static volatile boolean disabled;

	public static boolean isDisabled() {
		return disabled;
	}
}
