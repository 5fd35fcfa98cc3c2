package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * What a {@link SchedulerAppActionExecutionRequest} asks of its action. No caller names a kind yet.
 */
public enum SchedulerActionRequestType {
	;

	private static Bean[] instances;

	/** The table that the request classes register while they load; null until one does. */
	public static Bean[] getInstances() {
		return instances;
	}

	public static void init(Bean[] table) {
		instances = table;
	}
}
