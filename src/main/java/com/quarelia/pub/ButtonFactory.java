package com.quarelia.pub;

import com.quarelia.StyledButton;

/**
 * Makes the embedded viewer that a window's menu shows for the window's view. A plug-in that provides such a viewer
 * sets {@link #instance}; while none is set, windows show no embedded viewer.
 */
public abstract class ButtonFactory {

	public static ButtonFactory instance = null;

	/** The embedded viewer of the window's view. */
	public abstract StyledButton create(MinorWindow window);
}
