package com.quarelia;

/**
 * The categories that formula functions are listed under.
 */
public enum FunctionCategory {
	DATA,
	DATE,
	TEXT,
	GIS,
	MATHS_STATS,
	LOGICAL,
	SCRIPT;

	/** The beans registered with the categories, as a snapshot. */
	private static com.quarelia.bean.Bean[] all;

	public static com.quarelia.bean.Bean[] getAll() {
		return all;
	}

	public static void setAll(com.quarelia.bean.Bean[] beans) {
		all = beans;
	}
}
