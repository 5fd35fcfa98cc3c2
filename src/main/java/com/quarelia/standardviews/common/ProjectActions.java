package com.quarelia.standardviews.common;

import com.quarelia.StringPreference;
import com.quarelia.util.SortableName;

/**
 * The size mode that the settings panel of a standard window applies: {@link #STANDARD} is the window's mode setting
 * ({@link LayoutMode#modeProperty}, which the panel's reset clears) and {@link #DEFAULT} the fixed size that the
 * panel's "fixed" choice applies to it.
 */
public final class ProjectActions {

	/** The size mode setting of a window. */
	public static final StringPreference STANDARD = LayoutMode.modeProperty;

	/** The fixed size mode. */
	public static final SortableName DEFAULT = LayoutMode.FIXED_SIZE;

	private ProjectActions() {
	}
}
