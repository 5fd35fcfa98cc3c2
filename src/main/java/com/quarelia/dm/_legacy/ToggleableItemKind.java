/*
 * Abstract item-kind base that adds one static on/off flag shared by every subclass; isDisabled
 * simply returns the negation of isEnabled.
 */
package com.quarelia.dm._legacy;

public abstract class ToggleableItemKind<
	D extends ToggleableItemKind<D, S, C>,
	S extends Session2<D, S, C>,
	C extends ContextBase<D, S, C>
> extends AbstractBase<D, S, C> {
	public static void setEnabled(boolean enabled) {
		ToggleableItemKind.enabled = enabled;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static boolean isDisabled() {
		if (!isEnabled()) return true;
		return false;
	}
	
	private static boolean enabled = false;
	static {
		if (!isDisabled()) setEnabled(true);
	}
}
