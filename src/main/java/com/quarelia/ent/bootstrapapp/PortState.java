package com.quarelia.ent.bootstrapapp;

/**
 * The steps of the first run, from the confirmation of the port to the end of the bootstrap app.
 */
public enum PortState {
	NEED_TO_CONFIRM_INSTANCE_PORT,
	CONFIRMED_DIFFERENT_PORT,
	NEED_TO_ACTIVATE,
	NOT_VALID_LICENSE,
	DONE,
	STOP_FOR_RESTART,
	TIMED_OUT
}
