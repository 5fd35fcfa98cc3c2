/*
 * Shared constants: four ascending level numbers from 1 to 4, and named boolean flags where
 * DISABLED is the negation of ENABLED.
 */
package com.quarelia;

public interface LevelFlags {

	public static final int LEVEL_LOW = 1;
	public static final int LEVEL_MEDIUM = 2;
	public static final int LEVEL_HIGH = 3;
	public static final int LEVEL_MAX = 4;
	
	public static final boolean ENABLED = true;
	public static final boolean DISABLED = !ENABLED;

}
