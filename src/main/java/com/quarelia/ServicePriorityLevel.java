package com.quarelia;

/**
 * The priority that a user gives the requests to a model service.
 */
public enum ServicePriorityLevel {
	PRIORITY,
	NORMAL,
	LOW
}
