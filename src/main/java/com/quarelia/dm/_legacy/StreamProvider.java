package com.quarelia.dm._legacy;

import com.quarelia.FlagBase;

/**
 * The kind of the filter view's settings: the {@link FilterSettings} that {@link ViewerPanel3} edits.
 */
public class StreamProvider extends FlagBase<StreamProvider, FilterSettings, ViewerPanel3> {

	public static final StreamProvider FILTER = new StreamProvider();

	/** The one kind, as {@link ViewerPanel3} answers it. */
	public static final StreamProvider DEFAULT = FILTER;

	/** The flag table that {@link ViewerPanel3} reads while it builds its folder editor; null unless set. */
	private static int[] flags;

	private StreamProvider() {
	}

	public static int[] getFlags() {
		return flags;
	}
}
