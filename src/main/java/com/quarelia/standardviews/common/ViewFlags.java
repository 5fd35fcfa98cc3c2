package com.quarelia.standardviews.common;

import com.quarelia.BooleanOption;

/**
 * Shared flags of the plot panels: a mode counter and a level, both zero in
 * normal use.
 */
public class ViewFlags {

	/** The developer flag that the inverse-visibility toggle of a view's context menu stands for. */
	public static final BooleanOption INVERSE = new BooleanOption("inverse", null, Boolean.FALSE);

	/** The developer flag that the visibility toggle of a view's context menu stands for. */
	public static final BooleanOption VISIBLE = new BooleanOption("visible", null, Boolean.FALSE);

	private static int mode;

	private static int level;

	private static int[] flags;

	private static String[] names;

	private ViewFlags() {
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		ViewFlags.mode = mode;
	}

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int level) {
		ViewFlags.level = level;
	}

	/** The shared flag table that the view builder consults; none is set until one is. */
	public static int[] get() {
		return flags;
	}

	/** The shared name table of the range updates; none is set until one is. */
	public static String[] current() {
		return names;
	}
}
