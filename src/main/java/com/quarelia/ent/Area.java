package com.quarelia.ent;

/**
 * The part of the server that a log belongs to, which decides who may read it (Condition2).
 */
enum Area {
	ADMIN_AREA,
	SCHEDULER_AREA
}
