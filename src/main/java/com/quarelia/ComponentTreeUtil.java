package com.quarelia;

import java.awt.Component;

/**
 * Work on a component together with all the components inside it; the work itself is {@link ComponentUtil}'s.
 */
public final class ComponentTreeUtil {

	private ComponentTreeUtil() {
	}

	/** Enables or disables the component and everything inside it (as {@link ComponentUtil#setEnabled(Component, boolean)}). */
	public static void setEnabledDeep(Component component, boolean enabled) {
		ComponentUtil.setEnabled(component, enabled);
	}
}
