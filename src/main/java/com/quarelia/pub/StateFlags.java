/*
 * Four boolean state queries, with DEFAULT as one shared AlwaysTrueFlags instance.
 */
package com.quarelia.pub;

public interface StateFlags {

	public static final StateFlags DEFAULT
	  = new AlwaysTrueFlags();

	public boolean isReady();

	public boolean isVisible();

	public boolean isActive();

	public boolean isLocked();
}
