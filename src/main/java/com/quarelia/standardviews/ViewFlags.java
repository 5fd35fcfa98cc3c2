package com.quarelia.standardviews;

/**
 * Shared flags of the standard views' builders, panels and items, each in its normal-use state until something
 * sets it: the toggle off, the titles active, the flag count zero, the flag table and the marker unset (null).
 */
public class ViewFlags {

	private static boolean toggle;

	private static boolean active = true;

	private static int count;

	private static String[] flags;

	private static String marker;

	private static com.quarelia.bean.BeanRef[] beans;

	private ViewFlags() {
	}

	/**
	 * The flags of a results chart (ResultsView), each kept per view: whether the set of rows in none of the chosen
	 * columns is counted and coloured with the others, whether the columns' labels are drawn, and whether empty sets
	 * fade out.
	 */
	public static final ViewOptions.Toggle HIGHLIGHT = new ViewOptions.Toggle("view.results.highlight", true);
	public static final ViewOptions.Toggle LABELS = new ViewOptions.Toggle("view.results.labels", true);
	public static final ViewOptions.Toggle FADE = new ViewOptions.Toggle("view.results.fade", true);

	/** The shared bean table that the label layer tests: unset (null) in normal use. */
	public static com.quarelia.bean.BeanRef[] getBeans() {
		return beans;
	}

	/** The shared toggle that the selection panel flips as it builds. */
	public static boolean get() {
		return toggle;
	}

	public static void set(boolean value) {
		ViewFlags.toggle = value;
	}

	/** Whether the settings panels draw their section titles as active. */
	public static boolean isActive() {
		return active;
	}

	/** The shared flag count that sized panels test: zero in normal use. */
	public static int computeFlags() {
		return count;
	}

	/** The shared flag table that renderers and items consult; none is set until one is. */
	public static String[] getFlags() {
		return flags;
	}

	/** The shared marker that the sub-forest builder tests; unset (null) until something sets it. */
	public static String getFlag() {
		return marker;
	}
}
