package com.quarelia.dm._legacy;

import com.quarelia.FlagBase;

/**
 * The kind of the viewer's source settings: the {@link SourceConfig} that {@link ViewerPanel2} edits.
 */
public class ViewerModel extends FlagBase<ViewerModel, SourceConfig, ViewerPanel2> {

	public static final ViewerModel DEFAULT = new ViewerModel();

	/** The flag table that {@link ViewerPanel2} reads while it builds its folder editor; null unless set. */
	private static int[] flags;

	private ViewerModel() {
	}

	public static int[] getFlags() {
		return flags;
	}
}
