package com.quarelia;

/**
 * Where custom block code may run.
 */
public enum ExecutionEnvironment {
	DISABLED,
	DOCKER,
	HOST_UNRESTRICTED;
}
