package com.quarelia.resman;

/** The names under which the resource manager knows the resources that it looks after. */
public final class ResourceNames {

	/** The name of the data manager's resource (DataManagerResource). */
	public static final String DATA_MANAGER = "data_manager";

	private ResourceNames() {
	}
}
