package com.quarelia;

/**
 * The shared int[] marker that the parallel exclusion loops read (ExclusionTask): null on
 * the plain path, where each loop runs through all its items (they stop at the first item
 * when it is set).
 */
public class IntPool {

	private static int[] flags;

	public static int[] acquire() {
		return flags;
	}
}
