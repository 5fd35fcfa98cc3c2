package com.quarelia.util.res;

/**
 * A handle on a component of a window, through which the program's mouse handling is put on it
 * (ClickListenerInstaller.apply).
 */
public interface ComponentHandle {

	/** Puts the click listeners on the component and the components it holds; with force, again where they are on it. */
	void install(boolean force);
}
