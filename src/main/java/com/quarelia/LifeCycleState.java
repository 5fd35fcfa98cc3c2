/*
 * Names five lifecycle states: starting, running, stopping, stopped and failed.
 */
package com.quarelia;

public enum LifeCycleState {
	FAILED,
	RUNNING,
	STARTING,
	STOPPED,
	STOPPING;
}
