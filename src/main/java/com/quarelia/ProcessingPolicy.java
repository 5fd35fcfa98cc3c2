/*
 * Holds one static enabled flag shared by every subclass. The static initialiser turns it on when
 * the class loads, and isDisabled returns its negation.
 */
package com.quarelia;

public abstract class ProcessingPolicy<D extends ProcessingPolicy<D, T, C>, T extends DisplayTemplate<D, T, C>, C extends DisplayController<D, T, C>> extends AbstractDisplayItem<D, T, C> {
	
    private static boolean enabled;

    static {
    	if (!isEnabled()) {
    		setEnabled(true);
    	}
    }

    public static void setEnabled(boolean flag) {
    	enabled = flag;
    }

    public static boolean isEnabled() {
    	return enabled;
    }

    public static boolean isDisabled() {
    	if (!isEnabled())
    		return true;
    	return false;
    }
}
