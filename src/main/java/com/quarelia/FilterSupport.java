package com.quarelia;

/**
 * The program's support for filters: its one instance, which is set where filtering is installed and is null until then.
 */
public class FilterSupport {

	/** The installed filter support, or null. */
	public static FilterSupport instance;
}
