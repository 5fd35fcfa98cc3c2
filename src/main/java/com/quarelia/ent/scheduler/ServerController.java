package com.quarelia.ent.scheduler;

import com.quarelia.bean.FieldBinding;

/**
 * The editor binding of an optional field of a scheduler configuration; the configuration is its argument.
 */
class ServerController extends FieldBinding {

	ServerController(SchedulerConfig owner) {
		this.required = false;
		this.kind = 1;
		this.argument = owner;
	}
}
